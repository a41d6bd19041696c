/*
 * Paged request for a project's investment records. It has the shared header and transType
 * "InvestRecord"; the caller assigns borrowId, curPage and pageSize after construction.
 */
package com.dalbevex.bean.http.request.invest;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 项目详情-投资记录的REQ封装类
 */
public class InvestRecordReqBean extends BaseRequestBean {
    //项目id
    public String borrowId;
    //起始页码
    public int curPage;
    //每页大小
    public int pageSize;

    public InvestRecordReqBean(Context context) throws Exception {
        super(context);
        super.transType = "InvestRecord";
    }
}
