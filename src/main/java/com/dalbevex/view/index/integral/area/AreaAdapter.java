/*
 * Backs the area grid by holding the current commodity rows and binding each one to a recycled
 * cell. Each cell shows the name, points and exchanged count, with its image sized for two
 * columns; a tap opens the item's detail page in WebViewActivity. AreaActivity replaces the rows
 * with setData on a refresh reply and appends with addData on a load-more reply, calling
 * notifyDataSetChanged itself after each.
 */
package com.dalbevex.view.index.integral.area;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.response.integral.IntegralAreaResBean;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.webview.WebViewActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter{
	private BaseActivity mContext;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Owned by the adapter: callers' lists are copied into it with addAll and never kept.
	 */
	private List<IntegralAreaResBean.Commodity> AreaList=new ArrayList<IntegralAreaResBean.Commodity>();
	
	public AreaAdapter(BaseActivity activity) {
		mContext=activity;
		mLayoutInflater=LayoutInflater.from(mContext);
	}
	
	
	public void setData(List<IntegralAreaResBean.Commodity> list){
		// A null list is ignored, keeping the previous rows instead of clearing them.
		if(null!=list){
			AreaList.clear();
			AreaList.addAll(list);
		}
	}
	
	public void addData(List<IntegralAreaResBean.Commodity> list){
		if(null!=list){
			AreaList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return AreaList.size();
	}

	@Override
	public Object getItem(int position) {
		return AreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same id names a different commodity after the rows are
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder=null;
		// The child views are inflated and looked up only for a new cell; recycled cells reuse the
		// ViewHolder stored in their tag.
		if(null==convertView){
			mViewHolder=new ViewHolder();
			convertView=mLayoutInflater.inflate(R.layout.adapter_area, null);
			mViewHolder.mLayout=(RelativeLayout)convertView.findViewById(R.id.area_layout);
			mViewHolder.mImageView=(ImageView)convertView.findViewById(R.id.image_area);
			mViewHolder.mNameText=(TextView)convertView.findViewById(R.id.text_name);
			mViewHolder.mIntergralText=(TextView)convertView.findViewById(R.id.text_intergral);
			mViewHolder.mNumText=(TextView)convertView.findViewById(R.id.text_num);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder)convertView.getTag();
		}
		
		final IntegralAreaResBean.Commodity area=AreaList.get(position);
		mViewHolder.mNameText.setText(area.commodityName);
		mViewHolder.mIntergralText.setText(VerificationTools.addSeparator(area.intergalNum)+"积分");
		mViewHolder.mNumText.setText("已兑换"+area.exchangeNum+"件");
		
		// Two columns with three gaps (both edges and the middle) share the screen width, and the
		// height keeps a 1.4:1 ratio. Example: a 1080 px screen with a 20 px gap gives (1080-60)/2
		// = 510 px wide and 510/1.4, truncated to 364 px, tall.
		int viewWidth=(int) ((mContext.mViewUtil.getScreenWidth()-3*mContext.getResources().getDimension(R.dimen.shop_jiange))/2);
		int viewHight=(int) (viewWidth/1.4f);
		mContext.mViewUtil.setViewSize(mViewHolder.mImageView,viewWidth, viewHight);
		mContext.setBitmaptoImageView14(area.middleImgUrl, mViewHolder.mImageView);
		
		
		// The listener is set on every bind, so a recycled cell opens the commodity it now shows,
		// not the one it first held.
		mViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on rows whose detail link fails this check do nothing.
				if(!VerificationTools.isHttpNull(area.commodityDetailUrl)){
					Intent intent=new Intent(mContext, WebViewActivity.class);
					WebBean web_bean=new WebBean();
					web_bean.title="商品详情";
					web_bean.url=area.commodityDetailUrl;
					web_bean.type=BaseActivity.RIGHT_OUT;
					intent.putExtra("bean_key", web_bean);
					mContext.startActivity(intent);
					mContext.activityAnimation(BaseActivity.RIGHT_IN);
				}
			}
		});
		
		
		return convertView;
	}
	
	
	
	public class ViewHolder{
		public RelativeLayout mLayout;
		public ImageView mImageView;
		public TextView mNameText;
		public TextView mIntergralText;
		public TextView mNumText;
	}
	
}
