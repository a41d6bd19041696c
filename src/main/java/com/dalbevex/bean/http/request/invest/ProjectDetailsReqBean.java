/*
 * Request for a project's details. The base constructor fills the header, then transType is set to
 * "ProjectDetails"; the caller supplies borrowId.
 */
package com.dalbevex.bean.http.request.invest;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 项目详情的REQ封装类
 */
public class ProjectDetailsReqBean extends BaseRequestBean {
    //项目id
    public String borrowId;

    public ProjectDetailsReqBean(Context context) throws Exception {
        super(context);
        super.transType = "ProjectDetails";
    }
}
