/*
 * Holds a repayment schedule response: totals for returned principal, earned interest and
 * outstanding principal with interest, then a list of payments.
 */
package com.dalbevex.bean.http.response.collect;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

/**
 * 我的回款计划的RES封装类
 */
public class CollectResBean extends BaseResponseBean {
    //已回款本金
    public String recBaseMoney;
    //收益金额
    public String recInterestMoney;
    //未回款本金收益
    public String unReceiveBaseInterest;
    //具体回款列表集合
    public List<Collect> list;


    /**
     * Static nested, so entries need no outer response instance.
     */
    public static class Collect {
        //还款时间
        public String arrivalTime;
        //类别(还款中)
        public String categoryName;
        //金额
        public String recMoney;
        //借款项目名称
        public String borrowName;
    }
}
