/*
 * Names what is shared by id and category, both strings, for the share transaction set in the
 * constructor.
 */
package com.dalbevex.bean.http.request.share;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 分享接口
 */
public class ShareReqBean extends BaseRequestBean {
    //分享id
    public String shareId;
    //分享类型
    public String category;

    public ShareReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Share";
    }
}
