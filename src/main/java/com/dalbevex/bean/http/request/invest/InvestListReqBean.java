/*
 * Paged, filtered request for the investment list. After the base header is built, transType
 * becomes "InvestList". The three filters start at 0, which their field comments define as all;
 * curPage and pageSize must still be set.
 */
package com.dalbevex.bean.http.request.invest;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 投资列表的REQ封装类
 */
public class InvestListReqBean extends BaseRequestBean {
    //借款时限，0为全部
    public int borrowDuration;
    //年化利率，0为全部
    public int borrowRaise;
    //借款类型，0为全部
    public int borrowType;
    //起始页码
    public int curPage;
    //每页大小
    public int pageSize;

    public InvestListReqBean(Context context) throws Exception {
        super(context);
        super.transType = "InvestList";
    }
}
