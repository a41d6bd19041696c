/*
 * Request to exchange points for an item. After the base constructor fills the signed header,
 * transType is set to "Exchange"; the item id, item type, delivery address id and message all stay
 * null for the caller to set.
 */
package com.dalbevex.bean.http.request.integral;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 积分商城-兑换商品的REQ封装类
 */
public class ExchangeReqBean extends BaseRequestBean {
    //商品id
    public String commodityId;
    //商品类型
    public String commodityType;
    //收货地址id
    public String receiptAddressId;
    //留言
    public String leaveMsg;

    public ExchangeReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Exchange";
    }
}
