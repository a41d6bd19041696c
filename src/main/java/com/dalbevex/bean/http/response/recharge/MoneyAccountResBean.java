/*
 * Response payload with balance and fee as doubles, plus user type and recharge account as
 * strings.
 */
package com.dalbevex.bean.http.response.recharge;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class MoneyAccountResBean extends BaseResponseBean {

    /**
     * availableBalance : 0
     * userType : 1
     */

    public double availableBalance;
    public String userType;
    public String rechargeAccount;
    public double fee;

}
