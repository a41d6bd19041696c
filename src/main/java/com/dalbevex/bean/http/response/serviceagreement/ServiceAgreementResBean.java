/*
 * Response payload with an int headImg and a service URL string.
 */
package com.dalbevex.bean.http.response.serviceagreement;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class ServiceAgreementResBean extends BaseResponseBean {

    public int headImg;
    public String serviceUrl;

}
