/*
 * Shows one commodity's details by the id passed in the intent and lets a logged-in user redeem
 * it. Details load on every resume and on pull-down, tagged 100053, and are kept in mResBean; the
 * redeem button needs them before it does anything. Goods not typed COMMODITY are exchanged in
 * place with a request tagged 100054, and its reply opens SuccessDialog. COMMODITY goods go to
 * OrderActivity with the commodity as a Parcelable, and this screen finishes.
 */
package com.dalbevex.view.index.integral.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.integral.CommodityDetailsReqBean;
import com.dalbevex.bean.http.request.integral.ExchangeReqBean;
import com.dalbevex.bean.http.response.integral.CommodityDetailsResBean;
import com.dalbevex.bean.http.response.integral.ExchangeResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.index.account.card.MyCardActivity;
import com.dalbevex.view.index.integral.dialog.SuccessDialog;
import com.dalbevex.view.index.integral.order.OrderActivity;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_commoditydetails)
public class CommodityDetailsActivity extends BaseActivity {
	
	/**页面传递ID*/
	public static final String Commodity_Id_Key="commodity_id";
	
	@ViewInject(R.id.layout_left)private  RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)private TextView mCenterTextView;
	@ViewInject(R.id.image_commodity)private ImageView mImageView;
	@ViewInject(R.id.text_commodity)private TextView mNameText;
	@ViewInject(R.id.text_integral)private TextView mIntegralText;
	@ViewInject(R.id.text_inventory)private TextView mInventoryText;
	@ViewInject(R.id.text_introduce)private TextView mIntroduceText;
	@ViewInject(R.id.main_scrollview)private PullToRefreshScrollView mScrollView;
	
	//兑换后的弹出框
	private SuccessDialog mSuccessDialog;
	
	/**
	 * Id from the intent, sent with every details request; an exchange sends mResBean's own
	 * commodity id instead.
	 */
	private String mCommodityId;
	
	//接口返回
	private  CommodityDetailsResBean mResBean;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this); 
		init();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches details on every resume, which also fills mResBean before the first redeem can
		// act.
		getDetails();
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	public void initView() {
		// Created once and reused; mHandler sets its text before each show.
		mSuccessDialog=new SuccessDialog(mBaseActivity,mSuccessDialogListener);
	}


	@Override
	public void setData() {
		mCenterTextView.setText("商品详情");
		mCommodityId=this.getIntent().getStringExtra(Commodity_Id_Key);
		mViewUtil.setViewHight(mImageView, mViewUtil.getScreenWidth(),0.52666666f);
	}

	
	@Override
	public void setAction() {
		mScrollView.setOnPullListener(mOnPullListener);
	}

	
	@Override
	public void sendHttp() {
	}
	
	
	
	@Override
	public void onErr(int what) {
		super.onErr(what);
		// Stops the pull indicator when a request fails.
		mScrollView.onRefreshComplete();
	}
	
	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}
	
	
	@OnClick({R.id.layout_left,R.id.button_redeem})
	public void OnClick(View v){
		switch(v.getId()){
		case R.id.layout_left:
			onBack();
			break;
		case R.id.button_redeem://兑换
			// Redeem does nothing until the user is logged in and the details have loaded.
			if(AppTools.isLogin(mBaseActivity) && null!=mResBean && null!=mResBean.commodity ){
				// Any type other than COMMODITY is exchanged right here; COMMODITY goes through
				// the order screen instead.
				if(!mResBean.commodity.commodityType.equals("COMMODITY")){
					exChange();
				}else{
					Intent intent=new Intent(mContext,OrderActivity.class);
					Bundle mBundle=new Bundle();
					mBundle.putParcelable("commodity_bean", mResBean.commodity);
					intent.putExtras(mBundle);
					startActivity(intent);
					// This screen finishes once the order screen starts, so going back from the
					// order screen does not return here.
					finish();
					overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 100053 comes from getDetails. A reply without a commodity keeps the details loaded
			// before, which a pending exchange still reads.
			case 100053:
				dismissLoading();
				mScrollView.onRefreshComplete();
				CommodityDetailsResBean resBean=(CommodityDetailsResBean)msg.obj;
				if(null!=resBean && null!=resBean.commodity){
					mResBean=resBean;
					mNameText.setText(mResBean.commodity.commodityName);
					mIntegralText.setText(VerificationTools.addSeparator(mResBean.commodity.intergalNum));
					mInventoryText.setText("剩余："+mResBean.commodity.inventoryNum);
					mIntroduceText.setText(mResBean.commodity.commodityDetail);
					setBitmaptoImageView21(mResBean.commodity.bigImgUrl, mImageView);
				}
				break;
			// Exchange reply: the response body is not read, and reaching this case shows the
			// dialog. The dialog names the commodity from mResBean, which the redeem click checked
			// before exChange ran.
			case 100054:
				dismissLoading();
				mScrollView.onRefreshComplete();
				if(null!=mSuccessDialog){
					// An open dialog is dismissed first, so the new text comes with a fresh show.
					if(mSuccessDialog.isShowing()){
						mSuccessDialog.dismiss();
					}
					mSuccessDialog.setContent(mResBean.commodity.commodityName+"已放入  \"我的卡券\"  \n请点击查看");
					mSuccessDialog.show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	private PullToRefreshBase.OnPullListener<ScrollView> mOnPullListener=new  PullToRefreshBase.OnPullListener<ScrollView>(){

		@Override
		public void onRefresh(
				com.handmark.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView) {
			getDetails();
		}

		// Pull-up has no action on this screen.
		@Override
		public void onLoad(
				com.handmark.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView) {
			
		}
	};
	
	
	/**
	 * Replies arrive on mHandler as 100053; any exception while building or sending the request
	 * posts 99909.
	 */
	private void getDetails(){
		try {
			showLoading();
			CommodityDetailsReqBean reqBean=new CommodityDetailsReqBean(mContext);
			reqBean.commodityId=mCommodityId;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
					mHandler, mErrHandler,100053, 
					CommodityDetailsResBean.class,mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	
	//兑换请求
	private void exChange(){
		try {
			showLoading();
			ExchangeReqBean reqBean=new ExchangeReqBean(mContext);
			// Called only from the redeem click after mResBean and its commodity were checked, so
			// both reads here have an object to read from.
			reqBean.commodityId=mResBean.commodity.commodityId;
			reqBean.commodityType=mResBean.commodity.commodityType;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
					mHandler, mErrHandler,100054, 
					ExchangeResBean.class,mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	
	private SuccessDialog.SuccessDialogListener mSuccessDialogListener= new SuccessDialog.SuccessDialogListener() {
		@Override
		public void onSeeClick() {
			// Viewing the new item opens MyCardActivity and closes this screen behind it.
			Intent card_intent = new Intent(mContext, MyCardActivity.class);
			startActivity(card_intent);
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		}
		
		@Override
		public void onOtherClick() {
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		}
		
		// This is the dialog's own back callback: it finishes the activity directly rather than
		// going through the activity's onBack and its RIGHT_OUT animation.
		@Override
		public void onBack() {
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		}
	};
	
	
	
}
