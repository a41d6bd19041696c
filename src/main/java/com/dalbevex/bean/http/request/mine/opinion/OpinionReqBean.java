/*
 * Holds the feedback text to submit; its constructor runs the base setup with the context, then
 * fixes the transaction code.
 */
package com.dalbevex.bean.http.request.mine.opinion;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 意见反馈的REQ封装类
 */
public class OpinionReqBean extends BaseRequestBean {
    //反馈内容
    public String content;

    public OpinionReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Feedback";
    }
}
