/*
 * Carries the verification code, the new login password and a numeric message type, used when
 * changing the login password.
 */
package com.dalbevex.bean.http.request.reset;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 修改登录密码的REQ请求封装类
 */
public class ResetLoginReqBean extends BaseRequestBean {
    //验证码
    public String msgCode;
    //新密码
    public String password;
    //密码类型
    public int msgType;

    public ResetLoginReqBean(Context context) throws Exception {
        super(context);
        super.transType = "LoginPassword";
    }
}
