/*
 * Holds a new delivery address for the add transaction: area id, detailed address, phone,
 * receiver, status and postcode, all kept as strings.
 */
package com.dalbevex.bean.http.request.receiptaddress;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 添加收货地址的REQ
 */
public class AddReqBean extends BaseRequestBean {
    //areaID
    public String areaId;
    //详细地址
    public String detailAddress;
    //手机号
    public String mobileNo;
    //收件人
    public String receiver;
    //状态
    public String status;
    //邮编
    public String zipCode;

    public AddReqBean(Context context) throws Exception {
        super(context);
        super.transType = "AddReceiptAddress";
    }
}
