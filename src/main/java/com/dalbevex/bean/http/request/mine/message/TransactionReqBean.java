/*
 * Transaction-password request. The base constructor builds the header, transType becomes
 * "Transaction", and operType chooses the operation, defaulting to 0 when left unset.
 */
package com.dalbevex.bean.http.request.mine.message;

import android.content.Context;

import com.dalbevex.bean.http.request.BaseRequestBean;

/**
 * 交易密码操作的REQ封装类
 */
public class TransactionReqBean extends BaseRequestBean {
    //操作类型：0.设置 1.修改 2.找回
    public int operType;

    public TransactionReqBean(Context context) throws Exception {
        super(context);
        super.transType = "Transaction";
    }
}
