/*
 * Response payload carrying two URLs, returnUrl and redirectUrl, and no other fields.
 */
package com.dalbevex.bean.http.response.mine.message;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class TransactionResBean extends BaseResponseBean {

    public String returnUrl;
    public String redirectUrl;
}
