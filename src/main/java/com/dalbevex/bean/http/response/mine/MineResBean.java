/*
 * Response bean of account summary values. Amounts and counts are strings, while headImg alone is
 * an int.
 */
package com.dalbevex.bean.http.response.mine;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class MineResBean extends BaseResponseBean {

    public String unReceiveBaseInterest;
    public int headImg;
    public String sharePeople;
    public String totalInvestment;
    public String totalIncomeMoney;
    public String availableBalance;
    public String voucherCount;
    public String shareUrl;

}
