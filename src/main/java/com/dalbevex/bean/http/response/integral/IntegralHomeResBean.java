/*
 * Response bean for an integral home payload: a usable count and a rule link as strings, plus
 * product area entries whose status is an int.
 */
package com.dalbevex.bean.http.response.integral;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class IntegralHomeResBean extends BaseResponseBean {
    public String canuseNum;
    public String integralRuleUrl;
    public List<ProductArea> productAreas;

    public static class ProductArea {
        public String title;
        public String enTitle;
        public String picUrl;
        public int commodityStatus;
    }
}
