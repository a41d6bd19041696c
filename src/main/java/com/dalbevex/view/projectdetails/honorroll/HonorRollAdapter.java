/*
 * Builds the rows of an honor board, each row holding one award's rank, name and nested list of
 * winning users. When an award has no users, the row shows a fallback message instead. Each row
 * view owns a RollUserAdapter held in its ViewHolder. That nested adapter is created once when the
 * row is inflated, then refilled and reattached on every bind, so a recycled row shows the users
 * of its new position.
 */
package com.dalbevex.view.projectdetails.honorroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.bean.http.response.invest.HonorRollResBean;
import com.dalbevex.widget.listview.MyListView;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class HonorRollAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty and is never reassigned, so getCount returns 0 until setData receives a list.
     */
    private List<HonorRollBean> honorRollList = new ArrayList<>();

    public HonorRollAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is ignored and the current rows stay, and the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(List<HonorRollBean> list) {
        if (list != null) {
            honorRollList.clear();
            honorRollList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return honorRollList.size();
    }

    @Override
    public Object getItem(int position) {
        return honorRollList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.adapter_honorroll, null);
            mViewHolder.mPositionView = (TextView) convertView.findViewById(R.id.text_position);
            mViewHolder.mRollNameView = (TextView) convertView.findViewById(R.id.roll_name);
            mViewHolder.mListView = (MyListView) convertView.findViewById(R.id.roll_user_list);
            // One nested adapter per row view, reused together with that view when the list
            // recycles it.
            mViewHolder.mAdapter = new RollUserAdapter(mContext);
            mViewHolder.mNodateText = (TextView) convertView.findViewById(R.id.nodate_text);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        //序号
        if (position < 9) {
            // Zero-pads ranks below 10: position 0 shows "01", position 8 shows "09", and position
            // 9 shows "10".
            mViewHolder.mPositionView.setText("0" + (position + 1));
        } else {
            mViewHolder.mPositionView.setText("" + (position + 1));
        }

        //名称
        mViewHolder.mRollNameView.setText(honorRollList.get(position).rollName);
        // Both branches set both visibilities, because a recycled row may still carry the other
        // state from its earlier position.
        if (honorRollList.get(position).users != null && honorRollList.get(position).users.size() > 0) {
            mViewHolder.mListView.setVisibility(View.VISIBLE);
            mViewHolder.mNodateText.setVisibility(View.GONE);
            //数据
            mViewHolder.mAdapter.setData(honorRollList.get(position).users);
            // The adapter is set again rather than notified, so the nested list rebuilds from the
            // users just passed to setData.
            mViewHolder.mListView.setAdapter(mViewHolder.mAdapter);
        } else {
            mViewHolder.mListView.setVisibility(View.GONE);
            mViewHolder.mNodateText.setVisibility(View.VISIBLE);
            // noDateStr stays null when the fragment built this row without a response.
            mViewHolder.mNodateText.setText(honorRollList.get(position).noDateStr);
        }
        return convertView;
    }

    class ViewHolder {
        //序号
        public TextView mPositionView;
        //名称
        public TextView mRollNameView;
        //列表数据
        public MyListView mListView;
        /**
         * Nested adapter that feeds mListView, created together with the row view.
         */
        public RollUserAdapter mAdapter;
        //没数据时
        public TextView mNodateText;
    }

    //荣誉榜项
    public static class HonorRollBean {
        //名称
        public String rollName;

        //数据
        public List<HonorRollResBean.HonorRoll> users;

        //没数据字符串
        public String noDateStr;
    }
}
