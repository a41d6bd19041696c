/*
 * Response bean that carries two URL strings, a request URL and a return URL.
 */
package com.dalbevex.bean.http.response.invest;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class InvestResBean extends BaseResponseBean{
    public String returnUrl;
    public String requestUrl;
}
