/*
 * Response bean that lists investment records. Each record ties a borrow id to a user's amount,
 * time and status, plus an int color type.
 */
package com.dalbevex.bean.http.response.invest;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class InvestRecordResBean extends BaseResponseBean {
    public List<Record> list;

    public static class Record{
        public String borrowId;
        public int colorType;
        public String userName;
        public String investMoney;
        public String investTime;
        public String status;
    }
}
