/*
 * Backs the points-history list. The activity replaces the rows with setData or appends with
 * addData and then notifies, and getView binds each record to a recycled row showing a signed
 * amount, a description and a time. The record's status picks the amount's sign and colour.
 */
package com.dalbevex.view.index.integral.recorder.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.bean.http.response.integral.IntegralRecordResBean;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralRecordAdapter extends BaseAdapter {
	
	private LayoutInflater mLayoutInflater;
	
	private Context mContext;
	
	private List<IntegralRecordResBean.Integral> recordList=new ArrayList<IntegralRecordResBean.Integral>();


	public IntegralRecordAdapter(Context context){
		mContext=context;
		mLayoutInflater=LayoutInflater.from(mContext);
	}
	
	/**
	 * A null list keeps the current rows, while an empty list clears them.
	 */
	public void setData(List<IntegralRecordResBean.Integral> list){
		if(list!=null){
			recordList.clear();
			recordList.addAll(list);
		}
	}
	
	
	/**
	 * Appends the next page after the existing rows; a null list is ignored.
	 */
	public void addData(List<IntegralRecordResBean.Integral> list){
		if(list!=null){
			recordList.addAll(list);
		}
	}
	
	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// The first use inflates the row and caches its three text views in a ViewHolder on the
		// tag; recycled views reuse it.
		if(convertView == null){
			mViewHolder=new ViewHolder();
			convertView=mLayoutInflater.inflate(R.layout.adapter_intergral_recorder, null);
			mViewHolder.mIntegralText=(TextView)convertView.findViewById(R.id.text_integral);
			mViewHolder.mSourceText=(TextView)convertView.findViewById(R.id.text_source);
			mViewHolder.mTimeText=(TextView)convertView.findViewById(R.id.text_time);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder)convertView.getTag();
		}
		IntegralRecordResBean.Integral record=recordList.get(position);
		// "GET" shows a plus sign in text_color_xian and "USE" a minus sign in color_blue; any
		// other status sets neither, so the amount keeps whatever text and colour the recycled
		// view or the layout already had.
		switch(record.status){
		case "GET":
			mViewHolder.mIntegralText.setTextColor(mContext.getResources().getColor(R.color.text_color_xian));
			mViewHolder.mIntegralText.setText("+"+VerificationTools.addSeparator(record.integral));
			break;
		
		case "USE":
			mViewHolder.mIntegralText.setTextColor(mContext.getResources().getColor(R.color.color_blue));
			mViewHolder.mIntegralText.setText("-"+VerificationTools.addSeparator(record.integral));
			break;
		}
		
		mViewHolder.mSourceText.setText(record.recordDesc);
		mViewHolder.mTimeText.setText(record.createTime);
		return convertView;
	}

	class ViewHolder{
		public TextView mIntegralText;									//积分值
		public TextView mTimeText;												//时间
		public TextView mSourceText;											//积分来源
		
	}
	
}
