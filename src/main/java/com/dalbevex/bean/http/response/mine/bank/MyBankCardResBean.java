/*
 * Response payload listing bank cards, each with card number, bank name, logo URL and an int
 * colour type, on top of BaseResponseBean.
 */
package com.dalbevex.bean.http.response.mine.bank;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class MyBankCardResBean extends BaseResponseBean {
    public List<BankCard> list;

    public static class BankCard {
        public String bankNo;
        public String bankName;
        public String bankLogoUrl;
        public int colorType;
    }
}
