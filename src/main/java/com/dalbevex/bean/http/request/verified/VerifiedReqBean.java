/*
 * Has no fields of its own; its transaction code asks whether the user is already real-name
 * verified.
 */
package com.dalbevex.bean.http.request.verified;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 实名认证-查询是否已实名认证的REQ封装类
 */
public class VerifiedReqBean extends BaseRequestBean {
    public VerifiedReqBean(Context context) throws Exception {
        super(context);
        super.transType = "IsVerified";
    }
}
