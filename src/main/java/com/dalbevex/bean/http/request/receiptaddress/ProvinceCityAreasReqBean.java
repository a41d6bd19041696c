/*
 * Has no fields of its own; its transaction code alone asks for the linked province, city and area
 * data.
 */
package com.dalbevex.bean.http.request.receiptaddress;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 省市区联动的REQ封装类
 */
public class ProvinceCityAreasReqBean extends BaseRequestBean {
    public ProvinceCityAreasReqBean(Context context) throws Exception {
        super(context);
        super.transType = "ProvinceCityAreas";
    }
}
