/*
 * Response bean whose borrow info extends InvestListResBean.Borrow, adding descriptive text fields
 * and a list of related name-and-url links.
 */
package com.dalbevex.bean.http.response.invest;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class ProjectDetailsResBean extends BaseResponseBean {
    public ProjectDetails_Borrow borrowInfo;

    /**
     * Inherits every list-level borrow field, so a single object carries both the summary data and
     * the detail data.
     */
    public static class ProjectDetails_Borrow extends InvestListResBean.Borrow{
            public List<Relevant> relevantInfo;
            public String borrowerDesc;
            public String guaranteeDesc;
            public String productDesc;
            public String riskControl;
            public String electronicProtocol;
            public String riskDisclosureStatement;
    }
    public static class Relevant{
        public String name;
        public String url;
    }


}
