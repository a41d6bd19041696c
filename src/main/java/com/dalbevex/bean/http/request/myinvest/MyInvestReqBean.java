/*
 * Pages through the user's investments filtered by status; the status, page number and page size
 * are set by the caller after construction.
 */
package com.dalbevex.bean.http.request.myinvest;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 我的投资的REQ封装类
 */
public class MyInvestReqBean extends BaseRequestBean {

    //投标状态：1.还款中，2.已还清
    public int investStatus;
    //起始页码
    public int curPage;
    //每页大小
    public int pageSize;

    public MyInvestReqBean(Context context) throws Exception {
        super(context);
        super.transType = "MyInvest";
    }
}
