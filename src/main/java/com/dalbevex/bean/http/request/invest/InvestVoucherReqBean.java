/*
 * Request for the vouchers usable on an investment. It has the shared header with transType
 * "InvestVoucher", plus the project id and the amount, both as strings.
 */
package com.dalbevex.bean.http.request.invest;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 投资可用卡券的REQ封装类
 */
public class InvestVoucherReqBean extends BaseRequestBean {
    //项目id
    public String borrowId;
    //投资金额
    public String investMoney;

    public InvestVoucherReqBean(Context context) throws Exception {
        super(context);
        super.transType = "InvestVoucher";
    }
}
