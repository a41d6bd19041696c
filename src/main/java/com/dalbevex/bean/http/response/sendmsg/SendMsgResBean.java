/*
 * Response payload returning a message code string, with a sample value below.
 */
package com.dalbevex.bean.http.response.sendmsg;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class SendMsgResBean extends BaseResponseBean {

    /**
     * msgCode : 5180
     */

    public String msgCode;
}
