/*
 * Response payload listing delivery addresses, where each ReceiptAddress can be passed between
 * Android components through a Parcel. writeToParcel writes nine strings and then one int, and
 * CREATOR.createFromParcel reads them back in the same order. The two sequences must stay aligned
 * field for field, because a Parcel stores values by position, not by name.
 */
package com.dalbevex.bean.http.response.receiptaddress;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class ReceiptAddressResBean extends BaseResponseBean {

    /**
     * id: 4,
     * receiver : 哈利波特,
     * areaId：111,
     * areaName:朝阳区,
     * cityName: 北京市,
     * provinceName :北京市,
     * status:0
     */

    public List<ReceiptAddress> receiptAddress;

    /**
     * Also held alone by NomalAddressResBean; status is its only numeric field.
     */
    public static class ReceiptAddress implements Parcelable {
        public String id;
        public String receiver;
        public String mobile;
        public String areaId;
        public String areaName;
        public String cityName;
        public String provinceName;
        public String detailAddress;
        public String zipCode;
        public int status;


        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * Android finds this public static field by the name CREATOR to rebuild instances, so it
         * must keep that name.
         */
        public static final Parcelable.Creator<ReceiptAddress> CREATOR = new Creator<ReceiptAddress>() {

            @Override
            public ReceiptAddress createFromParcel(Parcel source) {

                // Reads follow writeToParcel's order exactly; since all are strings, swapping two
                // reads would silently put the mobile into receiver, for example.
                ReceiptAddress mReceiptAddress = new ReceiptAddress();
                mReceiptAddress.id = source.readString();
                mReceiptAddress.receiver = source.readString();
                mReceiptAddress.mobile = source.readString();
                mReceiptAddress.areaId = source.readString();
                mReceiptAddress.areaName = source.readString();
                mReceiptAddress.cityName = source.readString();
                mReceiptAddress.provinceName = source.readString();
                mReceiptAddress.detailAddress = source.readString();

                mReceiptAddress.zipCode = source.readString();
                // Read last with readInt because status was written last with writeInt.
                mReceiptAddress.status = source.readInt();

                return mReceiptAddress;
            }

            @Override
            public ReceiptAddress[] newArray(int size) {
                return new ReceiptAddress[size];
            }
        };

        /**
         * flags is not used; a new field must be added both here and in createFromParcel at the
         * same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.receiver);
            dest.writeString(this.mobile);
            dest.writeString(this.areaId);
            dest.writeString(this.areaName);
            dest.writeString(this.cityName);
            dest.writeString(this.provinceName);
            dest.writeString(this.detailAddress);
            dest.writeString(this.zipCode);
            dest.writeInt(this.status);

        }
    }

}
