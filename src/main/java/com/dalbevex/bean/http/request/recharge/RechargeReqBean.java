/*
 * Carries the amount for the final recharge as a string, tagged with the recharge transaction code
 * by the constructor.
 */
package com.dalbevex.bean.http.request.recharge;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 最终充值的REQ封装类
 */
public class RechargeReqBean extends BaseRequestBean {
    //充值金额
    public String money;

    public RechargeReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Recharge";
    }
}
