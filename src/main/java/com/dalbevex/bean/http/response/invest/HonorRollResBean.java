/*
 * Response bean with three honor roll lists, each paired with its own message string. All three
 * lists use one name-and-description entry type.
 */
package com.dalbevex.bean.http.response.invest;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class HonorRollResBean extends BaseResponseBean {
    public List<HonorRoll> lastList;
    public List<HonorRoll> fastList;
    public List<HonorRoll> maxList;
    public String lastMsg;
    public String fastMsg;
    public String maxMsg;

    public static class HonorRoll{
        public String name;
        public String description;
    }
}
