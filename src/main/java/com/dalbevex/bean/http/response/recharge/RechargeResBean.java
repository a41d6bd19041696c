/*
 * Response payload carrying a request URL and a return URL.
 */
package com.dalbevex.bean.http.response.recharge;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class RechargeResBean extends BaseResponseBean {

    public String requestUrl;
    public String returnUrl;
}
