/*
 * Response payload for a repayment schedule: header fields describe the borrow project and
 * expected total return, and list holds one Arrival per scheduled payment. All values are strings,
 * so Arrival.status is compared as the text 0 or 1, not as an int.
 */
package com.dalbevex.bean.http.response.myinvest;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class PaymentPlanResBean extends BaseResponseBean {

    /**
     * 预计总收益
     */
    public String expectedMoney;
    
    /**
     * Schedule entries in the order received; see Arrival.
     */
    public List<Arrival> list;

    /**
     * 借款名称
     */
    public String borrowName;
    /**
     * 还款类型：按天还款 天 按月还款 月
     */
    public String repaymentType;
    /**
     * 成功放款时间：YYYY-MM-DD HH:MI:SS
     */
    public String loanTime;
    /**
     * 已还款期数| 总还款期数/还款期数总数
     */
    public String repaymentedTime;
    
    public static class Arrival{
        /**
         * 到账日期
         */
        public String arrivalTime;

        /**
         * 本金到账数
         */
        public String recBaseMoney;

        /**
         * 收益到账数
         */
        public String recInterestMoney;
        /**
         * 状态：0未到账，1到账 
         */
        public String status;
        
    }
}
