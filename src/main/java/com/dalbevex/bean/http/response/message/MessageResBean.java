/*
 * Response bean that lists messages, each a Parcelable Msg that HomeResBean also reuses for
 * notices. writeToParcel writes the int type first and then five strings. The CREATOR reads them
 * back in that same order into a new Msg.
 */
package com.dalbevex.bean.http.response.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevex.bean.http.response.BaseResponseBean;

import java.util.List;

public class MessageResBean extends BaseResponseBean {
    public List<Msg> list;

    public static class Msg implements Parcelable {
        public int msgType;
        public String messageId;
        public String content;
        public String title;
        public String createTime;
        public String lookStatus;

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The int is written first, so createFromParcel must also call readInt first, or every
            // following string is misread.
            dest.writeInt(msgType);
            dest.writeString(messageId);
            dest.writeString(content);
            dest.writeString(title);
            dest.writeString(createTime);
            dest.writeString(lookStatus);
        }
        /**
         * Parcelable requires this static CREATOR field to rebuild Msg instances from a Parcel.
         */
        public static final Parcelable.Creator<Msg> CREATOR = new Parcelable.Creator<Msg>() {

            @Override
            public Msg createFromParcel(Parcel source) {
                Msg mMessage = new Msg();
                mMessage.msgType = source.readInt();
                mMessage.messageId = source.readString();
                mMessage.content = source.readString();
                mMessage.title = source.readString();
                mMessage.createTime = source.readString();
                mMessage.lookStatus = source.readString();
                return mMessage;
            }

            @Override
            public Msg[] newArray(int size) {
                return new Msg[size];
            }
        };
    }

}
