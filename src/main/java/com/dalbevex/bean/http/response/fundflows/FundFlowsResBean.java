/*
 * Response bean that holds a list of fund flow entries, each storing its time, mode, type and
 * amount as plain strings.
 */
package com.dalbevex.bean.http.response.fundflows;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class FundFlowsResBean extends BaseResponseBean {
    public List<FundFlows> list;

    public static class FundFlows{
        public String transactionTime;
        public String tradeMode;
        public String transType;
        public String money;
    }
}
