/*
 * Response payload holding a request URL and a return URL, the same shape as RechargeResBean.
 */
package com.dalbevex.bean.http.response.withdrawals;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class WithdrawalsResBean extends BaseResponseBean {

    public String requestUrl;
    public String returnUrl;
}
