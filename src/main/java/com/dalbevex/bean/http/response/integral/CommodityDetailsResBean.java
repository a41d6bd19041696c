/*
 * Wraps a single commodity, reusing the Parcelable Commodity type from IntegralAreaResBean.
 */
package com.dalbevex.bean.http.response.integral;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class CommodityDetailsResBean extends BaseResponseBean {

    public IntegralAreaResBean.Commodity commodity;
}
