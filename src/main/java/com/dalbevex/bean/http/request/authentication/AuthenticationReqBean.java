/*
 * Request for submitting real-name verification. The base constructor fills and signs the header,
 * then transType becomes "Authentication"; realName and certNo stay null until the caller sets
 * them.
 */
package com.dalbevex.bean.http.request.authentication;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 实名认证-提交认证信息的REQ封装类
 */
public class AuthenticationReqBean extends BaseRequestBean {
    //真实姓名
    public String realName;
    //身份证号
    public String certNo;

    public AuthenticationReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Authentication";
    }
}
