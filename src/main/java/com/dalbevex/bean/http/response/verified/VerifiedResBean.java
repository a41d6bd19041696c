/*
 * Response payload exposing isVerified as an int flag, with a sample value below.
 */
package com.dalbevex.bean.http.response.verified;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class VerifiedResBean extends BaseResponseBean {
    /**
     * isVerified : 0
     */

    public int isVerified;
}
