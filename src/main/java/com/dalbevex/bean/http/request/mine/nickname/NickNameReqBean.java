/*
 * Holds the new nickname for an update request; its constructor tags the request with a fixed
 * transaction code.
 */
package com.dalbevex.bean.http.request.mine.nickname;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 用户修改昵称的参数封装
 */
public class NickNameReqBean extends BaseRequestBean {
    //昵称
    public String shortName;

    public NickNameReqBean(Context context) throws Exception {
        super(context);
        super.transType = "UpdateShortName";
    }
}
