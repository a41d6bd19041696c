/*
 * Request that marks one item read. After the base header, transType becomes "Read"; msgType picks
 * notice or message, and messageId names the item.
 */
package com.dalbevex.bean.http.request.message;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 消息已读的REQ封装类
 */
public class ReadReqBean extends BaseRequestBean {
    //类型：0.公告 1.消息
    public int msgType;
    //消息id
    public String messageId;

    public ReadReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Read";
    }
}
