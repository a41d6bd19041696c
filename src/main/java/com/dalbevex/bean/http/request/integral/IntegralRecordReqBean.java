/*
 * Paged request for points history. The base constructor supplies the header, transType becomes
 * "IntegralRecord", and curPage and pageSize start at 0.
 */
package com.dalbevex.bean.http.request.integral;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 积分商城-积分记录的REQ封装类
 */
public class IntegralRecordReqBean extends BaseRequestBean {
    //起始页码
    public int curPage;
    //每页大小
    public int pageSize;

    public IntegralRecordReqBean(Context context) throws Exception {
        super(context);
        super.transType = "IntegralRecord";
    }
}
