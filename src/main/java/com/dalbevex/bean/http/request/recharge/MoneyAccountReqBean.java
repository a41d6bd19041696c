/*
 * Has no fields of its own; its transaction code asks for account details needed before a
 * recharge.
 */
package com.dalbevex.bean.http.request.recharge;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 充值-金额账户信息的REQ封装类
 */
public class MoneyAccountReqBean extends BaseRequestBean {
    public MoneyAccountReqBean(Context context) throws Exception {
        super(context);
        super.transType = "RechargeAgo";
    }
}
