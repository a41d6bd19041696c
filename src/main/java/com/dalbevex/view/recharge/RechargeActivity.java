/*
 * Lets the user top up their account. getAccount loads the recharge account and available balance
 * as reply 100037. A checked amount is then posted by recharge as reply 100038, whose request and
 * return URLs open SinaH5Activity to finish payment. The outcome comes back in onActivityResult,
 * where success clears the field and reloads the balance. mResBean holds the latest account reply,
 * and checkRecharge refuses to recharge while it is null.
 */
package com.dalbevex.view.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.recharge.MoneyAccountReqBean;
import com.dalbevex.bean.http.request.recharge.RechargeReqBean;
import com.dalbevex.bean.http.response.recharge.MoneyAccountResBean;
import com.dalbevex.bean.http.response.recharge.RechargeResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.countdown.CountDownDialog;
import com.dalbevex.view.webview.sina.SinaH5Activity;
import com.zenvarel.yiquan.R;

import java.math.BigDecimal;

@ContentView(R.layout.activity_rechange)
public class RechargeActivity extends BaseActivity {
	@ViewInject(R.id.scrollview)
	private PullToRefreshScrollView mScrollView;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	@ViewInject(R.id.text_account)
	private TextView mAccountText;
	@ViewInject(R.id.text_balance)
	private TextView mBalanceText;
	@ViewInject(R.id.edit_money)
	private EditText mMoneyEditText;
	/**
	 * Overwritten by every 100037 reply, so a null reply also blocks later recharges.
	 */
	private MoneyAccountResBean mResBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		mCenterTextView.setText(R.string.recharge);
	}
	
	@Override
	public void setData() {
		super.setData();
	}
	
	@Override
	public void setAction() {
		super.setAction();
		// Pull-down reloads the account. Pull-up does nothing, because onLoad is empty.
		mScrollView.setOnPullListener(mOnPullListener);
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 100037:
				dismissLoading();
				mScrollView.onRefreshComplete();
				// A null reply keeps the old texts on screen but clears mResBean, so checkRecharge
				// rejects recharges until a later load succeeds.
				mResBean = (MoneyAccountResBean) msg.obj;
				if(mResBean != null){
					mAccountText.setText(mResBean.rechargeAccount);
					// The double is concatenated into a string and then passed to
					// VerificationTools to get thousands separators.
					mBalanceText.setText(VerificationTools.doubleAddSeparator(mResBean.availableBalance+""));
				}
				break;
			case 100038:
				dismissLoading();
				mScrollView.onRefreshComplete();
				RechargeResBean mRechargeResBean = (RechargeResBean) msg.obj;
				if(mRechargeResBean != null){
					//跳转
					Intent intent = new Intent(mContext,SinaH5Activity.class);
					Bundle mBundle = new Bundle();
					SinaH5Activity.SinaBean mSinaBean = new SinaH5Activity.SinaBean();
					mSinaBean.isCallBack = 0;
                    mSinaBean.requestUrl = mRechargeResBean.requestUrl;
                    mSinaBean.callbackUrl = mRechargeResBean.returnUrl;
                    mSinaBean.source = SinaH5Activity.Source_Type_Recharge;
					// The bean goes into the extras under "bean_key". Sina_Request_Code is what
					// lets onActivityResult recognise the reply.
					mBundle.putParcelable("bean_key", mSinaBean);
					intent.putExtras(mBundle);
                    startActivityForResult(intent, SinaH5Activity.Sina_Request_Code);
                    overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
				}
				break;
			}
		};
	};
	
	private OnPullListener<ScrollView> mOnPullListener = new OnPullListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getAccount();
		}
		
		@Override
		public void onLoad(PullToRefreshBase<ScrollView> refreshView) {
			
		}
	};

	/**
	 * Reloads the account and balance when its countdown reports success.
	 */
	private CountDownDialog.CountDownListener mCountDownListener = new CountDownDialog.CountDownListener() {
		@Override
		public void CountDownSeccess() {
			getAccount();
		}
	};

	@Override
	public void sendHttp() {
		getAccount();
	}
	
	@Override
	public void onErr(int what) {
		super.onErr(what);
		// The pull indicator is stopped on error so the view can be pulled again.
		mScrollView.onRefreshComplete();
	}
	
	@Override
	public void onDoing() {
		super.onDoing();
		// onDoing also ends the pull indicator, the same as an error does.
		mScrollView.onRefreshComplete();
	}
	
	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}
	
	@OnClick({R.id.layout_left,R.id.button_rechange})
	public void OnClick(View v){
		switch(v.getId()){
		case R.id.layout_left:
			onBack();
			break;
		case R.id.button_rechange:
			if(checkRecharge()){
				recharge();
			}
			break;
		default:
			break;
		}
	}
	
	//账户余额
	private void getAccount(){
		try {
			showLoading();
			MoneyAccountReqBean reqBean = new MoneyAccountReqBean(mContext);
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100037, MoneyAccountResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	//充值检查
	private boolean checkRecharge(){
		try {
			// The account must have loaded first, because the recharge goes to that account.
			if(mResBean == null){
				ToastTools.showShort(mContext, "账号不确定！");
				return false;
			}
			String moneyStr = mMoneyEditText.getText().toString().trim();
			if(VerificationTools.isNull(moneyStr)){
				ToastTools.showShort(mContext, "充值金额不能为空");
				return false;
			}
			// A non-numeric entry such as "abc" makes parseDouble throw, and the catch below shows
			// "输入不合法！". Entries such as "0" or "-5" are rejected here.
			if(Double.parseDouble(moneyStr) <= 0){
				ToastTools.showShort(mContext, "充值金额需要大于0元");
				return false;
			}
			// Allows at most two decimal places. "10.005" splits into "10" and "005", and the
			// three-digit tail is rejected, while "10.5" passes. "10." splits into just "10" and
			// passes.
			if(moneyStr.split("\\.").length>1){
				if(moneyStr.split("\\.")[1].length()>2){
					ToastTools.showShort(mContext, "充值金额需为0.01元的整数倍");
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			ToastTools.showShort(mContext, "输入不合法！");
			return false;
		}
	}
	
	//充值
	private void recharge(){
		try {
			showLoading();
			RechargeReqBean reqBean = new RechargeReqBean(mContext);
			// The amount is sent in Double's string form without an exponent, so "10" becomes
			// "10.0", "10.50" becomes "10.5" and "10000000" stays "10000000".
			reqBean.money = BigDecimal.valueOf(Double.parseDouble(mMoneyEditText.getText().toString())).toPlainString();
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100038, RechargeResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies without data are ignored. A missing sina_response extra reads as 0.
        if(requestCode == SinaH5Activity.Sina_Request_Code && data != null){
        	int status = data.getIntExtra("sina_response", 0);
        	switch(status){
        	case SinaH5Activity.Sina_Response_Success:
        		ToastTools.showShort(mContext, "充值成功");
        		mMoneyEditText.setText("");
        		// Only success reloads the balance. An in-progress reply clears the field without
        		// reloading, and failure or cancel keep the amount so the user can retry.
        		getAccount();
        		break;
        	case SinaH5Activity.Sina_Response_Doing:
        		mMoneyEditText.setText("");
        		ToastTools.showShort(mContext, "提示：充值进行中，请稍后刷新");
        		break;
        	case SinaH5Activity.Sina_Response_Fail:
        		ToastTools.showShort(mContext, "充值失败");
        		break;
        	case SinaH5Activity.Sina_Response_Cancle:
        		ToastTools.showShort(mContext, "充值取消");
        		break;
        	}
        }
    }
}
