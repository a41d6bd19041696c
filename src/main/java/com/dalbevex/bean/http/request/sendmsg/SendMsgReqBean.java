/*
 * Requests a text message whose purpose is chosen by the integer message type the caller sets.
 */
package com.dalbevex.bean.http.request.sendmsg;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 一般发送短信的REQ封装
 */
public class SendMsgReqBean extends BaseRequestBean {
    //消息类型
    public int msgType;

    public SendMsgReqBean(Context context) throws Exception {
        super(context);
        super.transType = "SendMsg";
    }
}
