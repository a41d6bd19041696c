/*
 * Response bean that lists vouchers implementing Parcelable. writeToParcel writes the eight fields
 * in declaration order, using the matching typed call for each (string, double or int). The
 * CREATOR reads them back in that same order and type into a new Voucher.
 */
package com.dalbevex.bean.http.response.invest;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class InvestVoucherResBean extends BaseResponseBean {
    public List<Voucher> list;

    public static class Voucher implements Parcelable {
        public String id;
        public String rewardType;
        public String voucherStatus;
        public double voucherName;
        public String rewardUseType;
        public int deadLine;
        public String endDate;
        public String useDate;
        /**
         * Returns 0 because no field carries a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(rewardType);
            dest.writeString(voucherStatus);
            // voucherName is a double, so it needs writeDouble here and readDouble in
            // createFromParcel. A type or order mismatch would misread every later field.
            dest.writeDouble(voucherName);
            dest.writeString(rewardUseType);
            dest.writeInt(deadLine);
            dest.writeString(endDate);
            dest.writeString(useDate);
        }

        /**
         * Parcelable requires this static CREATOR field to rebuild Voucher instances from a
         * Parcel.
         */
        public static final Parcelable.Creator<Voucher> CREATOR = new Parcelable.Creator<Voucher>() {

            @Override
            public Voucher createFromParcel(Parcel source) {
                Voucher mVoucher = new Voucher();
                mVoucher.id = source.readString();
                mVoucher.rewardType = source.readString();
                mVoucher.voucherStatus = source.readString();
                mVoucher.voucherName = source.readDouble();
                mVoucher.rewardUseType = source.readString();
                mVoucher.deadLine = source.readInt();
                mVoucher.endDate = source.readString();
                mVoucher.useDate = source.readString();
                return mVoucher;
            }

            @Override
            public Voucher[] newArray(int size) {
                return new Voucher[size];
            }
        };
    }
}
