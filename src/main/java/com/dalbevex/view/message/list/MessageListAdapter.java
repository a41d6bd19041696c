/*
 * Backs a list of message rows that a fragment fills through setData (replace) or addData (append)
 * before calling notifyDataSetChanged itself. getView recycles row views through a ViewHolder kept
 * in the view tag, shows the unread marker only for rows whose lookStatus is "UNLOOK", and on tap
 * opens MessageDetailsActivity with that row as a Parcelable extra. The constructor takes a
 * MessageActivity rather than any Context because the tap handler calls its activityAnimation
 * right after starting the detail screen.
 */
package com.dalbevex.view.message.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.response.message.MessageResBean;
import com.dalbevex.view.message.MessageActivity;
import com.dalbevex.view.message.MessageDetailsActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Adapter
 */
public class MessageListAdapter extends BaseAdapter {


    private MessageActivity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter's own list: incoming lists are copied into it with addAll, so it stays a
     * separate list from the one the caller passed.
     */
    private List<MessageResBean.Msg> messageList = new ArrayList<>();
    private int messageType = MessageActivity.NoticeType;//0 公告 1 消息

    public MessageListAdapter(MessageActivity context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is ignored and the current rows stay, while an empty list clears them; the
     * caller must still call notifyDataSetChanged.
     */
    public void setData(List<MessageResBean.Msg> list) {
        if (list != null) {
            messageList.clear();
            messageList.addAll(list);
        }
    }

    /**
     * Appends after the existing rows with no duplicate check, so a page delivered twice is shown
     * twice.
     */
    public void addData(List<MessageResBean.Msg> list) {
        if (list != null) {
            messageList.addAll(list);
        }
    }

    public void setMessageType(int type) {
        messageType = type;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the row's place and change whenever the
        // list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // First use of a row view: inflate it once and cache the child lookups in a ViewHolder; a
        // recycled view reuses them, which is why every visible field is set again for each
        // position below.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_message, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mMainLayout = (LinearLayout) convertView.findViewById(R.id.mian_layout);
            mViewHolder.mReadLayout = (RelativeLayout) convertView.findViewById(R.id.layout_read);
            mViewHolder.mTitleText = (TextView) convertView.findViewById(R.id.text_title);
            mViewHolder.mTimeText = (TextView) convertView.findViewById(R.id.text_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final MessageResBean.Msg message = messageList.get(position);
        //未读
        if (message.lookStatus.equals("UNLOOK")) {
            mViewHolder.mReadLayout.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mReadLayout.setVisibility(View.GONE);
        }
        mViewHolder.mTitleText.setText(message.title);
        mViewHolder.mTimeText.setText(message.createTime);

        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // message now at its position; message is final so the listener can capture it.
        mViewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messageIntent = new Intent(mContext, MessageDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("message_key", message);
                messageIntent.putExtras(bundle);
                mContext.startActivity(messageIntent);
                // Runs after startActivity so the transition applies to the detail screen being
                // opened.
                mContext.activityAnimation(BaseActivity.RIGHT_IN);
            }
        });
        return convertView;
    }

    /**
     * Holds the four child views found once per inflated row.
     */
    class ViewHolder {

        public LinearLayout mMainLayout;
        public RelativeLayout mReadLayout;
        public TextView mTitleText;
        public TextView mTimeText;
    }
}
