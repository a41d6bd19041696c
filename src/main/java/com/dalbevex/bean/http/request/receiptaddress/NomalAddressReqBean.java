/*
 * Has no fields of its own; its transaction code alone asks for the default delivery address.
 */
package com.dalbevex.bean.http.request.receiptaddress;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 默认收货地址的REQ封装类
 */
public class NomalAddressReqBean extends BaseRequestBean {
    public NomalAddressReqBean(Context context) throws Exception {
        super(context);
        super.transType = "DefaultReceiptAddress";
    }
}
