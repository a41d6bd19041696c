/*
 * Backs a list of investment records. Callers replace rows with setData or append them with
 * addData, and then call notifyDataSetChanged themselves, because neither method does so. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag. It fills each row from the
 * Record at that position, masking the user name through VerificationTools and picking the amount
 * color from colorType.
 */
package com.dalbevex.view.projectdetails.recorder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.bean.http.response.invest.InvestRecordResBean.Record;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录列表
 */
public class RecorderAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * The adapter keeps its own list and copies each incoming list's elements into it, so later
	 * changes to the caller's list do not show here.
	 */
	private List<Record> recorderList = new ArrayList<Record>();
	
	public RecorderAdapter(Context context){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * A null list is ignored and the current rows stay; an empty list clears every row.
	 */
	public void setData(List<Record> list){
		if(list != null){
			recorderList.clear();
			recorderList.addAll(list);
		}
	}
	
	/**
	 * Rows are appended after the existing ones. A null list is ignored.
	 */
	public void addData(List<Record> list){
		if(list != null){
			recorderList.addAll(list);
		}
	}
	
	@Override
	public int getCount() {
		return recorderList.size();
	}

	@Override
	public Object getItem(int position) {
		return recorderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever rows are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// A null convertView means no row is available for reuse, so a new row is inflated and its
		// four text views are looked up once and cached in the tag.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.adapter_project_buy_recorder, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mPhoneText = (TextView) convertView.findViewById(R.id.text_phone);
			mViewHolder.mStateText = (TextView) convertView.findViewById(R.id.text_state);
			mViewHolder.mTimeText = (TextView) convertView.findViewById(R.id.text_time);
			mViewHolder.mMoneyText = (TextView) convertView.findViewById(R.id.text_money);
			
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The position comes from the same list that getCount reports, so it stays in range while
		// the list is unchanged between notifications.
		Record recorder = recorderList.get(position);
		mViewHolder.mPhoneText.setText(VerificationTools.getEncryptionPhone(recorder.userName));
		mViewHolder.mStateText.setText(recorder.status);
		// colorType 1 selects the green amount color; every other value, including 0, falls back
		// to orange.
		if(recorder.colorType == 1){
			mViewHolder.mMoneyText.setTextColor(Color.parseColor("#5FC000"));
		}else{
			mViewHolder.mMoneyText.setTextColor(Color.parseColor("#F46600"));
		}
		mViewHolder.mTimeText.setText(recorder.investTime);
		mViewHolder.mMoneyText.setText(recorder.investMoney);

		return convertView;
	}
	
	
	public class ViewHolder{
		public TextView mPhoneText;
		public TextView mStateText;
		public TextView mTimeText;
		public TextView mMoneyText;
	}

}
