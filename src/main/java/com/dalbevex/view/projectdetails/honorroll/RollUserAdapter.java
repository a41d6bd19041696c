/*
 * Lists the users under one honor-board award, each row showing a user's name and description.
 * HonorRollAdapter owns one of these per award row and refills it through setData before attaching
 * it again, so the rows follow the award shown in that recycled row. Row views are reused through
 * a ViewHolder stored in the view's tag.
 */
package com.dalbevex.view.projectdetails.honorroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.bean.http.response.invest.HonorRollResBean;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class RollUserAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty and is never reassigned, so getCount returns 0 until data arrives.
     */
    private List<HonorRollResBean.HonorRoll> rollUserList = new ArrayList<>();

    public RollUserAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is ignored. HonorRollAdapter calls this only with a non-null, non-empty users
     * list.
     */
    public void setData(List<HonorRollResBean.HonorRoll> list) {
        if (list != null) {
            rollUserList.clear();
            rollUserList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return rollUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return rollUserList.get(position);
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
            // Inflated without a parent, so the layout's own layout params are not resolved
            // against the nested list.
            convertView = mLayoutInflater.inflate(R.layout.adapter_rolluser, null);
            mViewHolder.mRollUserView = (TextView) convertView.findViewById(R.id.roll_username);
            mViewHolder.mRollTextView = (TextView) convertView.findViewById(R.id.text_roll);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both fields are rewritten on every bind, so a recycled row never keeps text from another
        // user.
        mViewHolder.mRollUserView.setText(rollUserList.get(position).name);
        mViewHolder.mRollTextView.setText(rollUserList.get(position).description);
        return convertView;
    }

    class ViewHolder {
        //用户名
        public TextView mRollUserView;
        //描述
        public TextView mRollTextView;
    }
}
