/*
 * Response payload offering borrowing options: the available balance and a list of borrow types.
 * Each OrderOption pairs its allowed terms, given as Deadline entries with a numeric duration, a
 * double rate and a day or month unit, with its allowed amounts as strings.
 */
package com.dalbevex.bean.http.response.orderborrow;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class OrderOptionResBean extends BaseResponseBean {


    /**
     * 可用余额
     */
    public String availableBalance;
    /**
     * 借款类型列表
     */
    public List<OrderOption> borrowTypeList;

    public static class OrderOption {
        /**
         * 借款类型
         */
        public String borrowTypeId;
        /**
         * 借款类型名称
         */
        public String borrowTypeName;
        /**
         * 期限列表
         */
        public List<Deadline> deadlineList;
        /**
         * 额度列表
         */
        public List<String> borrowMoneyList;

    }

    public static class Deadline {
        /**
         * 期限id
         */
        public String deadlineId;
        /**
         * 借款期限
         */
        public int borrowDuration;
        /**
         * 借款利率
         */
        public double borrowRate;
        /**
         * 时间类型（天|月）
         */
        public String durType;

    }
}
