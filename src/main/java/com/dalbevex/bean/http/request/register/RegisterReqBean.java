/*
 * Carries the verification code, login password and invite code needed to register; the
 * constructor then tags it with the register code.
 */
package com.dalbevex.bean.http.request.register;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 注册的参数封装REQ类
 */
public class RegisterReqBean extends BaseRequestBean {
    //验证码
    public String msgCode;
    //登录密码
    public String password;
    //邀请码
    public String inviteCode;

    public RegisterReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Register";
    }
}
