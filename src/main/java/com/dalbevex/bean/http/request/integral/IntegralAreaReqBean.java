/*
 * Paged request for the points-area listing. It has the shared header, transType "IntegralArea",
 * and the commodityType filter plus curPage and pageSize, which the caller fills after
 * construction.
 */
package com.dalbevex.bean.http.request.integral;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 积分商城-积分专区的REQ封装类
 */
public class IntegralAreaReqBean extends BaseRequestBean {
    //商品类型：COMMODITY或空
    public String commodityType;
    //起始页码
    public int curPage;
    //每页大小
    public int pageSize;

    public IntegralAreaReqBean(Context context) throws Exception {
        super(context);
        super.transType = "IntegralArea";
    }
}
