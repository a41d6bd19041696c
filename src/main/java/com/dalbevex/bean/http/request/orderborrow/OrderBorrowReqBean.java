/*
 * Gathers a loan order's choices, type and term ids, amount, duration, daily rate, day count and
 * remark, all held as strings.
 */
package com.dalbevex.bean.http.request.orderborrow;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 下单借款的REQ封装类
 */
public class OrderBorrowReqBean extends BaseRequestBean {
    //借款类型id
    public String borrowTypeId;
    //借款期限id
    public String deadlineId;
    //借款金额
    public String borrowMoney;
    //期限
    public String borrowDuration;
    //日利率
    public String borrowRate;
    //借款类型名称
    public String borrowTypeName;
    //日(用于显示耗时多少天)
    public String day;
    //周期类型
    public String durType;
    //备注
    public String remark;

    /**
     * Declares Exception, so every caller must catch or rethrow it before filling in the order
     * fields.
     */
    public OrderBorrowReqBean(Context context) throws Exception {
        super(context);
        super.transType = "MarkBorrow";
    }
}
