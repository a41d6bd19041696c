/*
 * Feeds a list view with invested borrow records, one row per MyInvestBorrow, from a list the
 * adapter owns. setData replaces the rows and addData appends them, and the caller must then call
 * notifyDataSetChanged because neither method does. getView reuses recycled rows through a
 * ViewHolder kept as the view's tag, so the view lookups run only when a row is first inflated,
 * and each shown row has its texts rewritten from the item at its position.
 */
package com.dalbevex.view.index.account.financial.payed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.response.myinvest.MyInvestResBean.MyInvestBorrow;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class PayedAdapter extends BaseAdapter {
	
	public static class FinancialPayed {
		
	}

	private BaseFragment mFragment;
	private LayoutInflater mLayoutInflater;
	/**
	 * Backing list; it is never null and never reassigned, so the list view always reads this same
	 * instance.
	 */
	private List<MyInvestBorrow> payedList = new ArrayList<MyInvestBorrow>();

	public PayedAdapter(BaseFragment fragment) {
		this.mFragment = fragment;
		this.mLayoutInflater = LayoutInflater.from(mFragment.getActivity());
	}

	/**
	 * Replaces all rows with the given list's elements; a null list is ignored and keeps the
	 * current rows rather than clearing them.
	 */
	public void setData(List<MyInvestBorrow> list) {
		if (list != null) {
			payedList.clear();
			payedList.addAll(list);
		}
	}

	/**
	 * Appends a further page after the existing rows for load-more; null adds nothing.
	 */
	public void addData(List<MyInvestBorrow> list) {
		if (list != null) {
			payedList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return payedList.size();
	}

	@Override
	public Object getItem(int position) {
		return payedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id names whatever row currently sits at that position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			// Inflated without a parent, so layout params from the row's root are not applied
			// against the list view.
			convertView = mLayoutInflater.inflate(R.layout.adapter_financial_payed, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mMianLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_main);
			mViewHolder.mTypeText = (TextView) convertView
					.findViewById(R.id.text_type);
			mViewHolder.mPlanButton = (TextView) convertView
					.findViewById(R.id.button_plan);
			mViewHolder.mRateText = (TextView) convertView
					.findViewById(R.id.text_rate);
			mViewHolder.mAmountText = (TextView) convertView
					.findViewById(R.id.text_amount);
			mViewHolder.mInterestText = (TextView) convertView
					.findViewById(R.id.text_interest);
			mViewHolder.mInterestTextText = (TextView) convertView
					.findViewById(R.id.text_interest_text);
			mViewHolder.mPrincipalText = (TextView) convertView
					.findViewById(R.id.text_principal);
			mViewHolder.mStartText = (TextView) convertView
					.findViewById(R.id.text_start);
			mViewHolder.mEndText = (TextView) convertView
					.findViewById(R.id.text_end);
			// Keeping the holder as the tag lets the else branch recover it when the list hands
			// back a recycled row.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		final MyInvestBorrow myInvest = payedList.get(position);
		mViewHolder.mTypeText.setText(myInvest.categoryName + "("
				+ myInvest.borrowName + ")");
		mViewHolder.mRateText.setText(myInvest.borrowRate + "%");
		mViewHolder.mAmountText
				.setText(VerificationTools.addSeparator(myInvest.investMoney));
		// Installments received over total, e.g. 3 and 12 give "3/12".
		mViewHolder.mInterestText.setText(myInvest.receivedCount + "/"
				+ myInvest.totalReceivedCount);
		mViewHolder.mInterestTextText.setText(VerificationTools
				.doubleAddSeparator(myInvest.receivedInterestMoney)
				+ "/"
				+ VerificationTools
						.doubleAddSeparator(myInvest.totalReceiveInterestMoney));
		mViewHolder.mPrincipalText.setText(VerificationTools
				.addSeparator(myInvest.receivedBaseMoney));
		// Start and end times are shown exactly as the bean holds them, after fixed labels.
		mViewHolder.mStartText.setText("起息时间："+myInvest.loanTime);
		mViewHolder.mEndText.setText("到期时间："+myInvest.repaymentedTime);

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout mMianLayout; // 主布局
		public TextView mTypeText; // 类别文本
		public TextView mPlanButton; // 计划按钮
		public TextView mRateText; // 利率文本
		public TextView mAmountText; // 投资金额文本
		public TextView mInterestText; // 已回款期数/总期数文本
		public TextView mInterestTextText; // 已收利息/总利息文本
		public TextView mPrincipalText; // 回款本金文本
		public TextView mStartText; // 起息时间文本
		public TextView mEndText; // 到期时间文本
	}

}
