/*
 * Confirms a placed loan order by pairing the id returned from that order with the trade password
 * the user entered.
 */
package com.dalbevex.bean.http.request.orderborrow;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 下单借款-输入交易密码的REQ封装类
 */
public class OrderPasswordReqBean extends BaseRequestBean {
    //下单借款成功返回的id
    public String markBorrowId;
    //交易密码
    public String markBorrowPwd;

    public OrderPasswordReqBean(Context context) throws Exception {
        super(context);
        super.transType = "MarkBorrowPwd";
    }
}
