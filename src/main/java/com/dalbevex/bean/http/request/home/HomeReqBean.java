/*
 * Home screen request that carries only the shared header, with transType set to "Home" once the
 * base constructor has filled it.
 */
package com.dalbevex.bean.http.request.home;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 首页的REQ封装类
 */
public class HomeReqBean extends BaseRequestBean {
    public HomeReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Home";
    }
}
