/*
 * Request for the project information shown before investing. It has the shared header, transType
 * "ProjectMessage", and a borrowId that the caller assigns.
 */
package com.dalbevex.bean.http.request.invest;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 投资前项目信息的REQ封装类
 */
public class ProjectMessageReqBean extends BaseRequestBean {
    //项目id
    public String borrowId;

    public ProjectMessageReqBean(Context context) throws Exception {
        super(context);
        super.transType = "ProjectMessage";
    }
}
