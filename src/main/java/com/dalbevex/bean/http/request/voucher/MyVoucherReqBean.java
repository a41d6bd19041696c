/*
 * Pages through the user's vouchers filtered by a status string, unlike the investment list, whose
 * status is an int.
 */
package com.dalbevex.bean.http.request.voucher;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 优惠券的REQ封装类
 */
public class MyVoucherReqBean extends BaseRequestBean {

    //状态：1.未使用 2.已使用
    public String voucherStatus;
    //起始页码
    public int curPage;
    //每页大小
    public int pageSize;

    public MyVoucherReqBean(Context context) throws Exception {
        super(context);
        super.transType = "MyVoucher";
    }
}
