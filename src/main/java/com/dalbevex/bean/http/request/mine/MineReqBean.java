/*
 * Account overview request with only the shared header; its transType is set to "Mine" after the
 * base constructor.
 */
package com.dalbevex.bean.http.request.mine;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 我的账户的REQ封装类
 */
public class MineReqBean extends BaseRequestBean {
    public MineReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Mine";
    }
}
