/*
 * Has no fields of its own; its transaction code alone asks for the user's list of delivery
 * addresses.
 */
package com.dalbevex.bean.http.request.receiptaddress;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 我的收货地址列表的REQ封装类
 */
public class ReceiptAddressReqBean extends BaseRequestBean {
    public ReceiptAddressReqBean(Context context) throws Exception {
        super(context);
        super.transType = "ReceiptAddress";
    }
}
