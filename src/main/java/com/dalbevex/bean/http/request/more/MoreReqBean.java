/*
 * Carries no fields of its own; it only tags the base request with the more-screen transaction
 * code.
 */
package com.dalbevex.bean.http.request.more;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 更多界面的REQ封装类
 */
public class MoreReqBean extends BaseRequestBean {
    public MoreReqBean(Context context) throws Exception {
        super(context);
        super.transType = "More";
    }
}
