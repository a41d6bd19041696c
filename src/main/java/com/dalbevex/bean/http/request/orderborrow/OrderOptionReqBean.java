/*
 * Sends no parameters of its own; it only asks, through its transaction code, which terms are
 * available before ordering.
 */
package com.dalbevex.bean.http.request.orderborrow;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 下单借款之前查询可选期限的REQ封装类
 */
public class OrderOptionReqBean extends BaseRequestBean {
    public OrderOptionReqBean(Context context) throws Exception {
        super(context);
        super.transType = "MarkBorrowAgo";
    }
}
