/*
 * Response bean that pairs an available balance with borrow info. That borrow info extends
 * InvestListResBean.Borrow with investment limits and an increment value.
 */
package com.dalbevex.bean.http.response.invest;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class ProjectMessageResBean extends BaseResponseBean{
    public double availableBalance;
    public ProjectMessage_Borrow borrowInfo;

    public static class ProjectMessage_Borrow extends InvestListResBean.Borrow{
        public String incMoney;
        public double minInvest;
        public double maxInvest;
    }



}
