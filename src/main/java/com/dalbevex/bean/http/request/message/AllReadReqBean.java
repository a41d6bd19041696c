/*
 * Request that marks all messages read. It carries only the shared header, with transType set to
 * "AllRead" after the base constructor.
 */
package com.dalbevex.bean.http.request.message;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 消息全部已读的REQ封装类
 */
public class AllReadReqBean extends BaseRequestBean {
    public AllReadReqBean(Context context) throws Exception {
        super(context);
        super.transType = "AllRead";
    }
}
