/*
 * Response payload with a user name and two int values, headImg and isSetPayPwd, whose sample
 * values appear below.
 */
package com.dalbevex.bean.http.response.mine.message;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class MyMessageResBean extends BaseResponseBean {

    /**
     * headImg : 4
     * isSetPayPwd : 1
     */

    public String userName;
    public int headImg;
    public int isSetPayPwd;

}
