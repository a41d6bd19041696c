/*
 * Carries the withdrawal amount as a string; the constructor fixes the transaction code that
 * selects withdrawal.
 */
package com.dalbevex.bean.http.request.withdrawals;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 提现信息封装REQ类
 */
public class WithdrawalsReqBean extends BaseRequestBean {
    //提现金额
    public String money;

    public WithdrawalsReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Draw";
    }
}
