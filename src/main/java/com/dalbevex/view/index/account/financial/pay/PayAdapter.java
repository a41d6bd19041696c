/*
 * Feeds a list view with one row per investment, showing category and name, rate, invested amount,
 * instalment counts, received and total interest, received principal, and start and end dates. The
 * adapter owns its row list: setData replaces the rows and addData appends to them. Neither calls
 * notifyDataSetChanged, so the caller must do it. getView recycles row views through a ViewHolder
 * kept in each view's tag. Tapping a row opens PaymentPlanActivity for that item through the
 * fragment given at construction.
 */
package com.dalbevex.view.index.account.financial.pay;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.response.myinvest.MyInvestResBean;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.paymentplan.PaymentPlanActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends BaseAdapter {

    /**
     * Created once and changed in place, never reassigned; getCount and getView both read from it.
     */
    private List<MyInvestResBean.MyInvestBorrow> payList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;

    private BaseFragment mFragment;

    public static class FinancialPay {

    }

    public PayAdapter(BaseFragment fragment) {
        mFragment = fragment;
        // The inflater comes from the fragment's activity, so the fragment must already be
        // attached when the adapter is built.
        mLayoutInflater = LayoutInflater.from(mFragment.getActivity());
    }

    public void setData(List<MyInvestResBean.MyInvestBorrow> list) {
        // A null list is ignored and keeps the current rows, while an empty list clears them.
        if (list != null) {
            payList.clear();
            payList.addAll(list);
        }
    }

    /**
     * Appends after the existing rows with no duplicate check; null is ignored.
     */
    public void addData(List<MyInvestResBean.MyInvestBorrow> list) {
        if (list != null) {
            payList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return payList.size();
    }

    @Override
    public Object getItem(int position) {
        return payList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items across setData or addData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Children are looked up only when a new row is inflated; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_financial_pay, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mMianLayout = (LinearLayout) convertView.findViewById(R.id.layout_main);
            mViewHolder.mTypeText = (TextView) convertView.findViewById(R.id.text_type);
            mViewHolder.mPlanButton = (TextView) convertView.findViewById(R.id.button_plan);
            mViewHolder.mRateText = (TextView) convertView.findViewById(R.id.text_rate);
            mViewHolder.mAmountText = (TextView) convertView.findViewById(R.id.text_amount);
            mViewHolder.mInterestText = (TextView) convertView.findViewById(R.id.text_interest);
            mViewHolder.mInterestTextText = (TextView) convertView.findViewById(R.id.text_interest_text);
            mViewHolder.mPrincipalText = (TextView) convertView.findViewById(R.id.text_principal);
            mViewHolder.mStartText = (TextView) convertView.findViewById(R.id.text_start);
            mViewHolder.mEndText = (TextView) convertView.findViewById(R.id.text_end);
            // Storing the holder in the tag lets later binds of this view skip every findViewById
            // call.
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below refers to this position's item.
        final MyInvestResBean.MyInvestBorrow borrow = payList.get(position);

        mViewHolder.mTypeText.setText(borrow.categoryName + "(" + borrow.borrowName + ")");
        mViewHolder.mRateText.setText(borrow.borrowRate + "%");
        mViewHolder.mAmountText.setText(VerificationTools.addSeparator(borrow.investMoney));
        // Shows instalments as received over total, for example 3 of 12 gives "3/12".
        mViewHolder.mInterestText.setText(borrow.receivedCount + "/" + borrow.totalReceivedCount);
        SpannableStringBuilder builder = new SpannableStringBuilder(VerificationTools.doubleAddSeparator(borrow.receivedInterestMoney)
                + "/" + VerificationTools.doubleAddSeparator(borrow.totalReceiveInterestMoney));
        // The first span runs from 0 to the received text's length plus one, so it covers the
        // received amount and the slash; a 6-character amount colours indices 0 to 6.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F46600")), 0, VerificationTools.doubleAddSeparator(borrow.receivedInterestMoney).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span starts just after the slash and runs to the full string's length, so it
        // covers only the total amount. The strings are rebuilt here and must match the builder's
        // text for the indices to line up.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), VerificationTools.doubleAddSeparator(borrow.receivedInterestMoney).length() + 1, (VerificationTools.doubleAddSeparator(borrow.receivedInterestMoney)
                + "/" + VerificationTools.doubleAddSeparator(borrow.totalReceiveInterestMoney)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mViewHolder.mInterestTextText.setText(builder);
        mViewHolder.mPrincipalText.setText(VerificationTools.addSeparator(borrow.receivedBaseMoney));
        mViewHolder.mStartText.setText(borrow.loanTime);
        mViewHolder.mEndText.setText(borrow.repaymentedTime);

        // The listener is set again on every bind, so a recycled row never opens the plan for the
        // item it showed before.
        mViewHolder.mMianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragment.mBaseActivity, PaymentPlanActivity.class);
                intent.putExtra("invest_id_key", borrow.investId);
                intent.putExtra("borrow_id_key", borrow.borrowId);
                intent.putExtra("type_name_key", borrow.categoryName);
                mFragment.startActivity(intent);
                // The transition animation is applied after startActivity so it belongs to the new
                // screen.
                mFragment.activityAnimation(BaseFragment.RIGHT_IN);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so that rebinding only sets text and listeners.
     */
    public class ViewHolder {
        public LinearLayout mMianLayout;
        public TextView mTypeText, mPlanButton, mRateText, mAmountText, mInterestText, mInterestTextText, mPrincipalText, mStartText, mEndText;
    }

}
