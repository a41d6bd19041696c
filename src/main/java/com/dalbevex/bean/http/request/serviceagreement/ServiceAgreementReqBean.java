/*
 * Has no fields of its own; its transaction code alone asks for the service agreement text.
 */
package com.dalbevex.bean.http.request.serviceagreement;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 服务协议的REQ封装类
 */
public class ServiceAgreementReqBean extends BaseRequestBean {
    public ServiceAgreementReqBean(Context context) throws Exception {
        super(context);
        super.transType = "ServiceAgreement";
    }
}
