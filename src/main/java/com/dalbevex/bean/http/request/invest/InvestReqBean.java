/*
 * Investment request. The base constructor builds the signed header, then transType becomes
 * "Invest"; money, borrowId and voucherId stay null until the caller sets them.
 */
package com.dalbevex.bean.http.request.invest;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 投资的REQ封装类
 */
public class InvestReqBean extends BaseRequestBean {
    //投资金额
    public String money;
    //项目id
    public String borrowId;
    //卡券id
    public String voucherId;

    public InvestReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Invest";
    }
}
