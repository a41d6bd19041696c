/*
 * Names one delivery address by id for removal; the id is a string set by the caller after
 * construction.
 */
package com.dalbevex.bean.http.request.receiptaddress;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 删除收货地址的req封装类
 */
public class DeleteReqBean extends BaseRequestBean {

    //待删除地址id
    public String receiptAddressId;

    public DeleteReqBean(Context context) throws Exception {
        super(context);
        super.transType = "DeleteReceiptAddress";
    }
}
