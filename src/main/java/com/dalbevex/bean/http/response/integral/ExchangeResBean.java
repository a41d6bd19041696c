/*
 * Response bean whose only payload beyond the base fields is a commodity type string.
 */
package com.dalbevex.bean.http.response.integral;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class ExchangeResBean extends BaseResponseBean {
    public String commodityType;

}
