/*
 * Request for the user's information. It carries only the shared header, with transType set to
 * "MyMessage" after the base constructor runs.
 */
package com.dalbevex.bean.http.request.mine.message;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 我的信息的REQ封装类
 */
public class MyMessageReqBean extends BaseRequestBean {
    public MyMessageReqBean(Context context) throws Exception {
        super(context);
        super.transType = "MyMessage";
    }
}
