/*
 * Asks for the result of a payment transaction, identified by its order number and its transaction
 * category.
 */
package com.dalbevex.bean.http.request.sina;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 查询新浪支付交易结果
 */
public class SinaStatusReqBean extends BaseRequestBean {
    //订单号
    public String orderId;
    //交易类型
    public String transCategory;

    public SinaStatusReqBean(Context context) throws Exception {
        super(context);
        super.transType = "QuerySinaResult";
    }
}
