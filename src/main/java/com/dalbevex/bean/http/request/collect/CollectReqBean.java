/*
 * Request for the favourites list. It carries only the shared header, with transType set to
 * "Collect" after the base constructor runs.
 */
package com.dalbevex.bean.http.request.collect;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 我的收藏的REQ封装类
 */
public class CollectReqBean extends BaseRequestBean {
    public CollectReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Collect";
    }
}
