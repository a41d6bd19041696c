/*
 * Carries the same address fields as the add request plus the id of the address being changed, all
 * held as strings.
 */
package com.dalbevex.bean.http.request.receiptaddress;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 更新收货地址信息的REQ封装类
 */
public class UpdateReqBean extends BaseRequestBean {
    //收货地址ID
    public String receiptAddressId;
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

    public UpdateReqBean(Context context) throws Exception {
        super(context);
        // Assigned after super(context) returns, overriding whatever the base constructor set.
        super.transType = "UpdateReceiptAddress";
    }
}
