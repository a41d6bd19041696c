/*
 * Login request. The base constructor fills the header, taking mobile from the stored phone
 * number, then transType becomes "Login"; the caller sets password.
 */
package com.dalbevex.bean.http.request.login;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 登录的参数封装REQ类，手机号用父类的mobile
 */
public class LoginReqBean extends BaseRequestBean {
    //登录密码
    public String password;

    public LoginReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Login";
    }
}
