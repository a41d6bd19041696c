/*
 * Response bean that lists commodities, each of which implements Parcelable so it can be carried
 * through an Android Parcel. writeToParcel and the CREATOR's createFromParcel work as a pair: one
 * writes eleven string fields in a fixed order, and the other reads them back in exactly that
 * order into a fresh Commodity. CommodityDetailsResBean reuses this same Commodity type.
 */
package com.dalbevex.bean.http.response.integral;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class IntegralAreaResBean extends BaseResponseBean {
    public List<Commodity> list;

    public static class Commodity implements Parcelable {
        public String commodityId;
        public String commodityName;
        public String smallImgUrl;
        public String bigImgUrl;
        public String intergalNum;
        public String exchangeNum;
        public String inventoryNum;
        public String commodityType;
        public String commodityDetail;
        public String commodityDetailUrl;
        public String middleImgUrl;

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order differs from the declaration order, since bigImgUrl comes after
            // commodityType. createFromParcel must read in this same sequence, or values end up in
            // the wrong fields.
            dest.writeString(commodityId);
            dest.writeString(commodityName);
            dest.writeString(smallImgUrl);
            dest.writeString(intergalNum);
            dest.writeString(exchangeNum);
            dest.writeString(commodityType);
            dest.writeString(bigImgUrl);
            dest.writeString(inventoryNum);
            dest.writeString(commodityDetail);
            dest.writeString(commodityDetailUrl);
            dest.writeString(middleImgUrl);
        }
        /**
         * Parcelable requires this static field named CREATOR to rebuild Commodity objects from a
         * Parcel.
         */
        public static final Parcelable.Creator<Commodity> CREATOR = new Parcelable.Creator<Commodity>() {

            @Override
            public Commodity createFromParcel(Parcel source) {
                Commodity mCommodity = new Commodity();
                // Reads the fields back in the order writeToParcel wrote them. A null string
                // written there comes back as null here.
                mCommodity.commodityId = source.readString();
                mCommodity.commodityName = source.readString();
                mCommodity.smallImgUrl = source.readString();
                mCommodity.intergalNum = source.readString();
                mCommodity.exchangeNum = source.readString();
                mCommodity.commodityType = source.readString();
                mCommodity.bigImgUrl = source.readString();
                mCommodity.inventoryNum = source.readString();
                mCommodity.commodityDetail = source.readString();
                mCommodity.commodityDetailUrl = source.readString();
                mCommodity.middleImgUrl = source.readString();
                return mCommodity;
            }

            @Override
            public Commodity[] newArray(int size) {
                return new Commodity[size];
            }
        };

    }
}
