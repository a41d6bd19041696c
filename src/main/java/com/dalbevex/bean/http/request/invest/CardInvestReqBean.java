/*
 * Paged request for projects a voucher can be used on. It has the shared header and transType
 * "CardInvest"; the caller fills curPage, pageSize and voucherId.
 */
package com.dalbevex.bean.http.request.invest;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 卡券可投资项目列表的REQ封装类
 */
public class CardInvestReqBean extends BaseRequestBean {
    //起始页码
    public int curPage;
    //每页大小
    public int pageSize;
    //卡券id
    public String voucherId;

    public CardInvestReqBean(Context context) throws Exception {
        super(context);
        super.transType = "CardInvest";
    }
}
