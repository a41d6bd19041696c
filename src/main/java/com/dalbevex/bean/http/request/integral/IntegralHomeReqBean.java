/*
 * Points-mall home request that carries only the shared header, with transType set to
 * "IntegralHome" after the base constructor.
 */
package com.dalbevex.bean.http.request.integral;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 积分商城首页的REQ封装类
 */
public class IntegralHomeReqBean extends BaseRequestBean {
    public IntegralHomeReqBean(Context context) throws Exception {
        super(context);
        super.transType = "IntegralHome";
    }
}
