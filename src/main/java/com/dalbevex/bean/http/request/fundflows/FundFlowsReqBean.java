/*
 * Request for paged fund-flow records. The header comes from the base constructor and transType is
 * "FundFlows"; curPage, pageSize and transactionType stay 0 until set, so an unset filter already
 * means all.
 */
package com.dalbevex.bean.http.request.fundflows;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 资金流水的REQ封装类
 */
public class FundFlowsReqBean extends BaseRequestBean {
    //起始页码
    public int curPage;
    //每页大小
    public int pageSize;
    //交易类型筛选，0为全部
    public int transactionType;

    public FundFlowsReqBean(Context context) throws Exception {
        super(context);
        super.transType = "FundFlows";
    }
}
