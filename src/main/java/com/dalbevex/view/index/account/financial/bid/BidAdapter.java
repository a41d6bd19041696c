/*
 * Binds a list of bids that are still raising money to ListView rows. Each row shows the category
 * with the borrow name, the rate, the invested amount, the percent raised, a two-colour
 * raised/target amount and the invest time. A fragment feeds rows through setData, which replaces
 * them, and addData, which appends them. The caller then calls notifyDataSetChanged. Rows reuse
 * recycled views through a ViewHolder stored in the view tag.
 */
package com.dalbevex.view.index.account.financial.bid;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.response.myinvest.MyInvestResBean;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class BidAdapter extends BaseAdapter {
    private BaseFragment mFragment;
    private LayoutInflater mLayoutInflater;
    /**
     * A null list passed to setData or addData leaves these rows unchanged.
     */
    private List<MyInvestResBean.MyInvestBorrow> bidList = new ArrayList<>();


    public static class FinancialBid {
    }

    public BidAdapter(BaseFragment fragment) {
        this.mFragment = fragment;
        // The inflater comes from the fragment's activity, so the fragment must be attached when
        // the adapter is built.
        mLayoutInflater = LayoutInflater.from(mFragment.getActivity());

    }

    /**
     * Used for a refresh, where page 1 replaces every row shown so far.
     */
    public void setData(List<MyInvestResBean.MyInvestBorrow> list) {
        if (list != null) {
            this.bidList.clear();
            this.bidList.addAll(list);
        }
    }

    /**
     * Used for load-more, where the next page goes after the current rows.
     */
    public void addData(List<MyInvestResBean.MyInvestBorrow> list) {
        if (list != null) {
            this.bidList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return bidList.size();
    }

    @Override
    public Object getItem(int position) {
        return bidList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position is used as the id.
        return position;
    }

    /**
     * Holds the row's TextViews so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView mTypeText;
        public TextView mSpeedText;
        public TextView mRateText;
        public TextView mAmountText;
        public TextView mProgressText;
        public TextView mProgressTextText;
        public TextView mTimeText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // The holder is built only for a new view and saved with setTag; a recycled convertView
        // gets it back through getTag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_financial_bid, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mTypeText = (TextView) convertView.findViewById(R.id.text_type);
            mViewHolder.mSpeedText = (TextView) convertView.findViewById(R.id.text_speed);
            mViewHolder.mRateText = (TextView) convertView.findViewById(R.id.text_rate);
            mViewHolder.mAmountText = (TextView) convertView.findViewById(R.id.text_amount);
            mViewHolder.mProgressText = (TextView) convertView.findViewById(R.id.text_progress);
            mViewHolder.mProgressTextText = (TextView) convertView.findViewById(R.id.text_progress_text);
            mViewHolder.mTimeText = (TextView) convertView.findViewById(R.id.text_time_text);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        MyInvestResBean.MyInvestBorrow bid = bidList.get(position);
        // For example, category "A" with borrow name "B" shows as "A(B)".
        mViewHolder.mTypeText.setText(bid.categoryName + "(" + bid.borrowName + ")");
        mViewHolder.mRateText.setText(bid.borrowRate + "%");
        mViewHolder.mAmountText.setText(VerificationTools.addSeparator(bid.investMoney));
        // investPercentage must parse as a double, or Double.parseDouble throws out of getView.
        mViewHolder.mProgressText.setText(VerificationTools.getTwoDouble(Double.parseDouble(bid.investPercentage)) + "%");

//        橙色金额和黑色金额
        SpannableStringBuilder moneySpan = new SpannableStringBuilder(VerificationTools.addSeparator(bid.raiseMoney) + "/" + VerificationTools.addSeparator(bid.borrowMoney));
        // The first span runs from 0 to the formatted raised length plus one, so it covers the
        // "/". For example, 5 raised chars plus a 6-char target give 12 chars: chars 0 to 6 get
        // the first colour and 6 to 12 get the second.
        moneySpan.setSpan(new ForegroundColorSpan(Color.parseColor("#F46600")), 0, VerificationTools.addSeparator(bid.raiseMoney).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneySpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), VerificationTools.addSeparator(bid.raiseMoney).length() + 1, (VerificationTools.addSeparator(bid.raiseMoney) + "/" + VerificationTools.addSeparator(bid.borrowMoney)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mViewHolder.mProgressTextText.setText(moneySpan);
        // investTime is shown exactly as the server sent it.
        mViewHolder.mTimeText.setText(bid.investTime);

        return convertView;
    }
}
