/*
 * Paged request for notices or messages, with the shared header and transType "Message". msgType,
 * curPage and pageSize are all 0 until set, so msgType defaults to notices.
 */
package com.dalbevex.bean.http.request.message;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 消息/公告列表的REQ封装类
 */
public class MessageReqBean extends BaseRequestBean {
    //类型：0.公告 1.消息
    public int msgType;
    //起始页码
    public int curPage;
    //每页大小
    public int pageSize;

    public MessageReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Message";
    }
}
