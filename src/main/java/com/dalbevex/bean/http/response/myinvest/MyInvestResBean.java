/*
 * Response payload listing investment records, one MyInvestBorrow per investment in a borrow
 * project. Every amount, rate, time and count is held as a String, so callers parse before doing
 * arithmetic, and any field not set stays null rather than zero.
 */
package com.dalbevex.bean.http.response.myinvest;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class MyInvestResBean extends BaseResponseBean {

    public List<MyInvestBorrow> list;

    public static class MyInvestBorrow {

        /**
         * Identifies the borrow project; investId further down identifies this investment within
         * it.
         */
        public String borrowId;
        public String borrowName;
        public String categoryName;
        /**
         * Kept as text here, unlike OrderOptionResBean.Deadline, which stores borrowRate as a
         * double.
         */
        public String borrowRate;
        public String loanTime;
        public String repaymentedTime;
        /**
         * 投资ID
         */
        public String investId;
        /**
         * 项目筹集金额
         */
        public String raiseMoney;
        /**
         * 投资人已收到的单期收益
         */
        public String receivedInterestMoney;
        /**
         * 投资人准备投资的金额
         */
        public String investMoney;
        /**
         * 借款金额
         */
        public String borrowMoney;
        /**
         * 已收的基本的金额
         */
        public String receivedBaseMoney;
        /**
         * 未收的基本的金额
         */
        public String unReceiveBaseMoney;
        /**
         * 投资人投资占比项目的百分比
         */
        public String investPercentage;
        /**
         * 投资时间
         */
        public String investTime;
        /**
         * 已收次数
         */
        public String receivedCount;
        /**
         * 总收次数
         */
        public String totalReceivedCount;

        public String totalReceiveInterestMoney;
    }
}
