/*
 * Response bean that lists exchange records. Each record holds order, commodity and status
 * details, all as strings, and has no behavior of its own.
 */
package com.dalbevex.bean.http.response.integral;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class ExchangeRecordResBean extends BaseResponseBean {
    public List<ExchangeRecord> list;

    public static class ExchangeRecord{
        public String orderNumber;
        public String exchangeStatus;
        public String commodityName;
        public String commodityUrl;
        public String commodityType;
        public String integralNum;
        public String orderStatus;
        public String createTime;

    }
}
