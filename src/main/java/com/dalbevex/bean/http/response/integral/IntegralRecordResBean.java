/*
 * Response bean that holds integral history entries and the usable count. Every value in each
 * entry, amounts included, is kept as a string.
 */
package com.dalbevex.bean.http.response.integral;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class IntegralRecordResBean extends BaseResponseBean {
    public List<Integral> list;
    public String canuseNum;

    public static class Integral{
        public String createTime;
        public String status;
        public String integral;
        public String recordDesc;
        public String intergalNum;
    }
}
