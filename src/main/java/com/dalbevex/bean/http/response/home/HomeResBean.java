/*
 * Response bean for a home screen payload: a message count, two banner lists that share one Banner
 * shape, borrow summaries, and notices that reuse the message bean's Msg type.
 */
package com.dalbevex.bean.http.response.home;

import com.dalbevex.bean.http.response.BaseResponseBean;
import com.dalbevex.bean.http.response.message.MessageResBean;

import java.util.List;

public class HomeResBean extends BaseResponseBean {
    public int msgNum;
    public List<Banner> bannerList;
    public List<Banner> bannerPicList;
    public List<Borrow> borrowInfoList;
    /**
     * Reuses MessageResBean.Msg, so any change to that class also changes how notice entries are
     * parsed and parcelled here.
     */
    public List<MessageResBean.Msg> noticeList;


    public static class Banner{
        public String title;
        public String picUrl;
        public String linkUrl;
        public String linkCategory;
    }

    public static class Borrow{
        public String borrowId;
        public String borrowName;
        public String durType;
        public String borrowMoney;
        public String borrowDuration;
        public String borrowRate;
        public String minInvest;
        public String raiseMoney;
        public double investPercentage;
        public int status;
        public String statusName;
        public int borrowCategory;
        public String categoryName;
    }
}
