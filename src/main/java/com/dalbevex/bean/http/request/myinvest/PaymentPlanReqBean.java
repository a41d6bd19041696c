/*
 * Names one investment and its loan by string id; together they pick which repayment plan this
 * request asks for.
 */
package com.dalbevex.bean.http.request.myinvest;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 我的投资还款计划详情的REQ封装类
 */
public class PaymentPlanReqBean extends BaseRequestBean {

    //投资id
    public String investId;
    //借款id
    public String borrowId;

    public PaymentPlanReqBean(Context context) throws Exception {
        super(context);
        super.transType = "MyBorrowPaymentPlan";
    }
}
