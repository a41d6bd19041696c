/*
 * Backs the fund-flow ListView with an in-memory list of FundFlows rows that the activity
 * replaces, clears or extends. getView inflates adapter_capitalflow only for rows the ListView
 * cannot recycle, caches the four TextViews in a ViewHolder tag, and fills them from the row at
 * that position. setData, clearData and addData do not notify the list, so callers must call
 * notifyDataSetChanged or set the adapter again afterwards.
 */
package com.dalbevex.view.capitalflow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.response.fundflows.FundFlowsResBean;
import com.dalbevex.bean.http.response.fundflows.FundFlowsResBean.FundFlows;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class CapitalFlowAdapter extends BaseAdapter {
	private BaseActivity mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * setData and addData copy elements into this list rather than keeping the caller's list.
	 */
	private List<FundFlows> capitalList = new ArrayList<FundFlowsResBean.FundFlows>();

	public static class CapitalFlow {
		public String source;
		public int isAdd;
		public String money;
		public String time;
		public String state;
	}

	public CapitalFlowAdapter(BaseActivity context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null list is ignored and leaves the old rows in place; any other list replaces the current
	 * rows.
	 */
	public void setData(List<FundFlows> l) {
		if (l != null) {
			clearData();
			capitalList.addAll(l);
		}
	}

	public void clearData() {
		capitalList.clear();
	}

	public void addData(List<FundFlows> l) {
		if (l != null) {
			capitalList.addAll(l);
		}
	}

	@Override
	public int getCount() {
		return capitalList.size();
	}

	@Override
	public Object getItem(int position) {
		return capitalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when rows before it change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;

		// Inflates only when the ListView offers no recycled row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.adapter_capitalflow, null);
			mViewHolder.mSourceText = (TextView) convertView.findViewById(R.id.text_source);
			mViewHolder.mMoneyText = (TextView) convertView.findViewById(R.id.text_money);
			mViewHolder.mTimeText = (TextView) convertView.findViewById(R.id.text_time);
			mViewHolder.mStateText = (TextView) convertView.findViewById(R.id.text_state);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		FundFlows capitalFlow = capitalList.get(position);

		mViewHolder.mSourceText.setText(capitalFlow.transType);
		mViewHolder.mTimeText.setText(capitalFlow.transactionTime);
		// The state text is the same for every row.
		mViewHolder.mStateText.setText("成功");
		// Money text is tradeMode followed by the amount formatted by
		// VerificationTools.doubleAddSeparator.
		mViewHolder.mMoneyText.setText(capitalFlow.tradeMode + VerificationTools.doubleAddSeparator(capitalFlow.money));

		return convertView;
	}

	public class ViewHolder {
		public TextView mSourceText;
		public TextView mMoneyText;
		public TextView mTimeText;
		public TextView mStateText;
	}
}
