/*
 * Request for one points-mall item's details. The base constructor fills the header, then
 * transType becomes "CommodityDetails"; the caller supplies commodityId.
 */
package com.dalbevex.bean.http.request.integral;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 积分商城-商品详情的REQ封装类
 */
public class CommodityDetailsReqBean extends BaseRequestBean {
    //商品id
    public String commodityId;

    public CommodityDetailsReqBean(Context context) throws Exception {
        super(context);
        super.transType = "CommodityDetails";
    }
}
