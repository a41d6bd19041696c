/*
 * Response bean that lists borrow entries. ProjectDetailsResBean and ProjectMessageResBean both
 * extend this Borrow type, so any field added here also appears in their payloads.
 */
package com.dalbevex.bean.http.response.invest;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class InvestListResBean extends BaseResponseBean{
    public List<Borrow> list;

    public static class Borrow{
        public String borrowId;
        public String borrowName;
        public String durType;
        public String borrowMoney;
        /**
         * Unlike HomeResBean.Borrow, duration and rate are numeric here, so the two borrow types
         * cannot be swapped for each other when parsing.
         */
        public int borrowDuration;
        public double borrowRate;
        public String raiseMoney;
        public double investPercentage;
        public int borrowCategory;
        public String categoryName;
        public String repaymentType;
        public double rewardRate;
        public int status;
        public String statusName;
        public int honorCoupons;
        public int cashCoupons;
        public int twoEggCoupons;
        public int plusCoupons;
        public double overInvest;//超投
    }
}
