/*
 * Request to change the bound phone number. It has the shared header, transType "UpdateMobile",
 * and the new number with its verification code, both set by the caller.
 */
package com.dalbevex.bean.http.request.mine.mobile;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 用户更换手机号的参数封装
 */
public class UpdateMobileReqBean extends BaseRequestBean {
    //新手机号
    public String newMobile;
    //发送到新手机号的验证码
    public String msgCode;

    public UpdateMobileReqBean(Context context) throws Exception {
        super(context);
        super.transType = "UpdateMobile";
    }
}
