/*
 * Shows expired vouchers in a list. It keeps its own copy of the voucher rows: setData replaces
 * them and addData appends to them. getView binds one row into a recycled adapter_voucher_select
 * view. Every row shows the rule text, the end date and a fixed expired label, and the voucher
 * type picks the badge image and how the value is printed. Neither data method calls
 * notifyDataSetChanged, so callers must call it after changing the rows.
 */
package com.dalbevex.view.index.account.card.overdue;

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

public class OverdueAdapter extends BaseAdapter {

    /**
     * Used only to reach its activity when the inflater is built in the constructor.
     */
    private BaseFragment mFragment;
    /**
     * The adapter owns this list and it starts empty, so getCount returns 0 before any data
     * arrives.
     */
    private List<InvestVoucherResBean.Voucher> voucherList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public OverdueAdapter(BaseFragment fragment) {
        mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(mFragment.getActivity());
    }

    /**
     * A null argument is ignored and the current rows stay. An empty list clears every row.
     */
    public void setData(List<InvestVoucherResBean.Voucher> vouchers) {
        if (vouchers != null) {
            voucherList.clear();
            voucherList.addAll(vouchers);
        }
    }

    /**
     * Appends a page after the existing rows in order. There is no duplicate check, so a voucher
     * sent in two pages appears twice.
     */
    public void addData(List<InvestVoucherResBean.Voucher> vouchers) {
        if (vouchers != null) {
            voucherList.addAll(vouchers);
        }
    }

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
        // The position serves as the id, so ids are not tied to a voucher and shift when the rows
        // change.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a fresh row inflates the layout and looks up its children. A recycled row gets its
        // holder back through the view tag.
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

        InvestVoucherResBean.Voucher item = voucherList.get(position);
        mViewHolder.mRuleText.setText(item.rewardUseType);
        mViewHolder.mExpireTimeText.setText("失效期：" + item.endDate);
        mViewHolder.mInvalidTimeText.setText("已失效");
        // Cash, experience and welfare vouchers print voucherName cast to int, so 50.9 becomes 50
        // before addSeparator is applied. Rate vouchers print the raw value followed by a percent
        // sign. Any other type sets neither image nor value, so a recycled row keeps what it
        // showed last.
        switch (item.rewardType) {
            case "CASH_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_overdue_xian);
                mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator(String.valueOf((int) item.voucherName)));
                break;
            case "EXPERIENCE_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_overdue_ti);
                mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator(String.valueOf((int) item.voucherName)));
                break;
            case "WELFARE_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_overdue_fu);
                mViewHolder.mValueText.setText("￥ " + VerificationTools.addSeparator(String.valueOf((int) item.voucherName)));
                break;
            case "RATE_VOUCHER":
                mViewHolder.mTypeImage.setImageResource(R.drawable.image_text_overdue_jia);
                mViewHolder.mValueText.setText(item.voucherName + " %");
                break;
        }

        return convertView;
    }

    /**
     * The child views of one row, cached on the row view's tag so rebinding skips the lookups.
     */
    class ViewHolder {
        RelativeLayout mMainLayout;
        ImageView mTypeImage;
        TextView mValueText;
        TextView mRuleText;
        TextView mInvalidTimeText;
        TextView mExpireTimeText;
    }
}
