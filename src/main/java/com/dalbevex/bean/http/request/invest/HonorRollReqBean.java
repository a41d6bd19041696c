/*
 * Request for a project's honour roll. The header comes from the base constructor, transType is
 * "HonorRoll", and the caller sets the project's borrowId.
 */
package com.dalbevex.bean.http.request.invest;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 项目详情-荣誉榜的REQ封装类
 */
public class HonorRollReqBean extends BaseRequestBean {
    //项目id
    public String borrowId;

    public HonorRollReqBean(Context context) throws Exception {
        super(context);
        super.transType = "HonorRoll";
    }
}
