/*
 * Backs the exchange-record list by holding the rows and binding each one to a recycled row view.
 * The activity calls setData after a refresh and addData after a load-more, then
 * notifyDataSetChanged, and getView reads the same list by position. Each row shows points,
 * status, name, time and an image, and commodity rows also show an order number and order status.
 */
package com.dalbevex.view.index.integral.recorder.exchange;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.response.integral.ExchangeRecordResBean;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
	
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Typed as BaseActivity rather than Context because row images are loaded through its
	 * setBitmaptoImageView11.
	 */
	private BaseActivity mContext;
	
	/**
	 * Single backing list for getCount, getItem and getView; it is changed only by setData and
	 * addData.
	 */
	private List<ExchangeRecordResBean.ExchangeRecord> recordList=new ArrayList<ExchangeRecordResBean.ExchangeRecord>();

	public ExchangeRecordAdapter(BaseActivity context){
		mContext=context;
		mLayoutInflater=LayoutInflater.from(mContext);
	}
	
	/**
	 * A null list leaves the current rows untouched, while an empty list clears them.
	 */
	public void setData(List<ExchangeRecordResBean.ExchangeRecord> list){
		if(list!=null){
			recordList.clear();
			recordList.addAll(list);
		}
	}
	

	/**
	 * Appends after the existing rows so page N+1 follows page N; a null list is ignored.
	 */
	public void addData(List<ExchangeRecordResBean.ExchangeRecord> list){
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
		// The position doubles as the id, so ids shift when rows are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// The first use inflates the row and caches its child views in a ViewHolder on the tag;
		// recycled views reuse it and skip findViewById.
		if(convertView == null){
			mViewHolder=new ViewHolder();
			convertView=mLayoutInflater.inflate(R.layout.adapter_exchangerecord, null);
			mViewHolder.mImage=(ImageView)convertView.findViewById(R.id.recorder_image);
			mViewHolder.mIntergralText=(TextView)convertView.findViewById(R.id.text_intergral);
			mViewHolder.mStateText=(TextView)convertView.findViewById(R.id.text_state);
			mViewHolder.mNameText=(TextView)convertView.findViewById(R.id.text_project_name);
			mViewHolder.mTimeText=(TextView)convertView.findViewById(R.id.text_time);
			mViewHolder.mOrderLayout=(RelativeLayout)convertView.findViewById(R.id.layout_order);
			mViewHolder.mOrderText=(TextView)convertView.findViewById(R.id.text_order);
			mViewHolder.mOrderStatusText=(TextView)convertView.findViewById(R.id.text_order_state);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder)convertView.getTag();
		}
		// Hidden on every bind because a recycled view may come from a commodity row that made it
		// visible.
		mViewHolder.mOrderLayout.setVisibility(View.GONE);
		ExchangeRecordResBean.ExchangeRecord recorder=recordList.get(position);
		mViewHolder.mIntergralText.setText(VerificationTools.addSeparator(recorder.integralNum));
		mViewHolder.mStateText.setText(recorder.exchangeStatus);
		mViewHolder.mNameText.setText(recorder.commodityName);
		mViewHolder.mTimeText.setText(recorder.createTime);
		mContext.setBitmaptoImageView11(recorder.commodityUrl, mViewHolder.mImage);
		// Only records of type "COMMODITY" show the order block; every other type leaves it
		// hidden.
		switch(recorder.commodityType){
		case "COMMODITY":														//商品
			mViewHolder.mOrderLayout.setVisibility(View.VISIBLE);
			mViewHolder.mOrderText.setText("订单号："+recorder.orderNumber);
			mViewHolder.mOrderStatusText.setText(recorder.orderStatus);
			break;
		default:
			break;
		}
		
		return convertView;
	}

	class ViewHolder{
		public ImageView mImage;													//图标
		public TextView mIntergralText;										//积分值
		public TextView mStateText;												//状态
		public TextView mNameText;													//兑换的项目名称
		public TextView mTimeText;													//兑换时间
		public RelativeLayout mOrderLayout;								//订单号的布局
		public TextView mOrderText;												//订单号
		public TextView mOrderStatusText;									//订单的状态
	}
	
	
}
