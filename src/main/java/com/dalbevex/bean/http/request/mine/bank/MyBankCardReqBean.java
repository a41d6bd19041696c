/*
 * Request for the user's bank cards. It carries the shared header alone, with transType set to
 * "MyBankCard" once the base constructor finishes.
 */
package com.dalbevex.bean.http.request.mine.bank;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 我的银行卡的REQ封装类
 */
public class MyBankCardReqBean extends BaseRequestBean {
    public MyBankCardReqBean(Context context) throws Exception {
        super(context);
        super.transType = "MyBankCard";
    }
}
