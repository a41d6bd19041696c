/*
 * Turns a list of used investment vouchers into list rows, one row per voucher. The owning
 * fragment replaces the rows with setData after a refresh and appends to them with addData after a
 * page load. Neither method calls notifyDataSetChanged, so the caller must do it. getView recycles
 * rows through a ViewHolder kept in the view tag, hides the invalid-time line, and fills in the
 * rule text, the use date and a type-specific badge and amount.
 */
package com.dalbevex.view.index.account.card.used;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.response.invest.InvestVoucherResBean;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡包适配器-已使用
 */
public class UsedAdapter extends BaseAdapter {
    
    /**
     * Used only in the constructor to reach the activity for the inflater, so the fragment must
     * already be attached when the adapter is built.
     */
    private BaseFragment mFragment;

    // 全局LayoutInflater
    private LayoutInflater mLayoutInflater;

    // 单项布局
    class ViewHolder {
        /**
         * Cached child views of one row. They are looked up once per inflated row and reused
         * through the tag, so findViewById runs only when a new row is created.
         */
        RelativeLayout mMainLayout;
        ImageView mTypeImage;
        TextView mValueText, mRuleText, mInvalidTimeText, mExpireTimeText;
    }

    // 数据
    private List<InvestVoucherResBean.Voucher> voucherList = new ArrayList<InvestVoucherResBean.Voucher>();

    // 设置数据
    public void setData(List<InvestVoucherResBean.Voucher> list) {
        // A null list is ignored and the rows shown before stay on screen; a non-null empty list
        // clears them.
        if (list != null) {
            voucherList.clear();
            voucherList.addAll(list);
        }
    }

    // 添加数据
    public void addData(List<InvestVoucherResBean.Voucher> list) {
        // Appends without checking for duplicates, so the same page loaded twice shows its
        // vouchers twice.
        if (list != null)
            voucherList.addAll(list);
    }

    // 构造函数
    public UsedAdapter(BaseFragment fragment) {
        mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(mFragment.getActivity());
    }

    // ---------------------------------------------------
    // 适配器参数
    // ---------------------------------------------------
    @Override
    public int getCount() {
        return voucherList.size();
    }

    @Override
    public Object getItem(int position) {
        return voucherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids change when the list is replaced.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // convertView is null only when the list has no row to recycle; a recycled row carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_voucher_select, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mMainLayout = (RelativeLayout) convertView.findViewById(R.id.voucher_layout);
            mViewHolder.mTypeImage = (ImageView) convertView.findViewById(R.id.image_voucher_type);
            mViewHolder.mValueText = (TextView) convertView.findViewById(R.id.text_voucher_value);
            mViewHolder.mRuleText = (TextView) convertView.findViewById(R.id.text_voucher_rule);
            mViewHolder.mInvalidTimeText = (TextView) convertView.findViewById(R.id.text_voucher_invalid_time);
            mViewHolder.mExpireTimeText = (TextView) convertView.findViewById(R.id.text_voucher_expire_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The fields below are written again on each bind because a recycled row still shows the
        // previous voucher's values.
        InvestVoucherResBean.Voucher item = voucherList.get(position);
        // 隐藏失效时间
        mViewHolder.mInvalidTimeText.setVisibility(View.GONE);
        // 设置卡片适用范围
        mViewHolder.mRuleText.setText(item.rewardUseType);
        // 设置卡片使用日期
        if (VerificationTools.isHttpNull(item.useDate)) {
            mViewHolder.mExpireTimeText.setText("");
        } else {
            mViewHolder.mExpireTimeText.setText("使用日期：" + item.useDate);
        }
        // 设置卡片类型
        switch (item.rewardType) {
            case "CASH_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_used_xian);
                // The int cast drops any fraction before addSeparator groups the digits, so in
                // this case the amount always appears as a whole number.
                mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator((int) item.voucherName + ""));
                break;
            case "RATE_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_used_jia);
                // Unlike the money cases, the rate value is printed as it is, without the cast, so
                // a fractional rate keeps its decimals.
                mViewHolder.mValueText.setText(item.voucherName + " %");
                break;
            case "EXPERIENCE_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_used_ti);
                mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator((int) item.voucherName + ""));
                break;
            case "WELFARE_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_used_fu);
                mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator((int) item.voucherName + ""));
                break;
        }
        return convertView;
    }
    
}
