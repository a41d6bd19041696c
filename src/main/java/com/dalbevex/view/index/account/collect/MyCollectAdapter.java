/*
 * Turns the pending-repayment items into rows, each with a title, a due date and an amount. The
 * activity replaces the rows with setData and then calls notifyDataSetChanged; there is no append.
 * getView builds the title from the category and, when present, the borrow name in smaller text,
 * using the activity's screen density for the text sizes.
 */
package com.dalbevex.view.index.account.collect;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.response.collect.CollectResBean;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 -  我的待收 - 适配器类
 */
public class MyCollectAdapter extends BaseAdapter {
    
    /**
     * Kept for its mViewUtil density when sizing the title spans, in addition to creating the
     * inflater.
     */
    private BaseActivity mActivity;

    // LayoutInflater
    private LayoutInflater mLayoutInflater;

    // 单项布局类
    class ViewHolder {
        public TextView mTitleView;
        public TextView mTimeView;
        public TextView mCollectView;
    }

    // 数据
    private List<CollectResBean.Collect> collectList = new ArrayList<CollectResBean.Collect>();

    // 设置数据
    public void setData(List<CollectResBean.Collect> list) {
        // A null list leaves the current rows in place; an empty one clears them.
        if (list != null) {
            collectList.clear();
            collectList.addAll(list);
        }
    }

    // 构造函数
    public MyCollectAdapter(BaseActivity activity) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    // ---------------------------------------------------
    // 适配器参数
    // ---------------------------------------------------
    @Override
    public int getCount() {
        return collectList.size();
    }

    @Override
    public Object getItem(int position) {
        return collectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_my_collect, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mTitleView = (TextView) convertView.findViewById(R.id.text_title);
            mViewHolder.mTimeView = (TextView) convertView.findViewById(R.id.text_time);
            mViewHolder.mCollectView = (TextView) convertView.findViewById(R.id.text_collect);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        CollectResBean.Collect item = collectList.get(position);
        // Writes "" back into the item itself, so the blank category stays in the list and the
        // span lengths below measure an empty string rather than an HTTP-null value.
        if (VerificationTools.isHttpNull(item.categoryName))
            item.categoryName = "";
        String text_type = item.categoryName;
        if (VerificationTools.isNull(item.borrowName)) {
            mViewHolder.mTitleView.setText(text_type);
        } else {
            // Example: category "ABC" and borrow name "X1" give "ABC(X1)". Characters 0 to 3 get
            // the large size, and the parentheses and name get the small one.
            text_type += "(" + item.borrowName + ")";
            Spannable WordtoSpan = new SpannableString(text_type);
            // AbsoluteSizeSpan with a single int is in pixels, so the sizes are scaled by density
            // here. At density 2, the category is 36 px and the bracketed name 24 px.
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (18 * mActivity.mViewUtil.getDensity())),
                    0, item.categoryName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (12 * mActivity.mViewUtil.getDensity())),
                    item.categoryName.length(), text_type.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mViewHolder.mTitleView.setText(WordtoSpan);
        }
        // arrivalTime is shown as received, with no formatting or null check.
        mViewHolder.mTimeView.setText("到期日期：" + item.arrivalTime);
        mViewHolder.mCollectView.setText(VerificationTools.doubleAddSeparator(item.recMoney));
        return convertView;
    }
    
}
