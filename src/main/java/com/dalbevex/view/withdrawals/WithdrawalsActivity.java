/*
 * Drives the withdrawal screen: it loads the money account, validates an entered amount, asks the
 * server for a withdrawal request and hands that to SinaH5Activity, then reacts to the returned
 * status. The account is fetched by sendHttp, by pull-to-refresh and after a successful
 * withdrawal. Its reply fills mResBean, which checkWithdrawals then reads for the balance, fee and
 * user type. Both server replies arrive in mHandler, tagged 100037 or 100057, and the hosted
 * page's outcome comes back through onActivityResult.
 */
package com.dalbevex.view.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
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
import com.dalbevex.bean.http.request.recharge.MoneyAccountReqBean;
import com.dalbevex.bean.http.request.withdrawals.WithdrawalsReqBean;
import com.dalbevex.bean.http.response.recharge.MoneyAccountResBean;
import com.dalbevex.bean.http.response.withdrawals.WithdrawalsResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.countdown.CountDownDialog;
import com.dalbevex.view.webview.sina.SinaH5Activity;
import com.zenvarel.yiquan.R;

import java.math.BigDecimal;

/**
 * 提现画面
 * 
 */
@ContentView(R.layout.activity_withdrawals)
public class WithdrawalsActivity extends BaseActivity {

	@ViewInject(R.id.scrollview)
	private PullToRefreshScrollView mScrollView;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;// 中间文字
	@ViewInject(R.id.text_account)
	private TextView mAccountText;
	@ViewInject(R.id.text_balance)
	private TextView mBalanceText;
	@ViewInject(R.id.edit_money)
	private EditText mMoneyEditText;
	@ViewInject(R.id.text_counter)
	private TextView mCounterText;

	/**
	 * Stays null until the first account reply, and checkWithdrawals refuses any withdrawal while
	 * it is.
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
		mCenterTextView.setText(R.string.withdrawals);
	}

	@Override
	public void setData() {
		// The fee line stays hidden until an account reply with user type PERSON shows it.
		mCounterText.setVisibility(View.GONE);
	}

	@Override
	public void setAction() {
		mScrollView.setOnPullListener(mOnPullListener);
	}

	@Override
	public void sendHttp() {
		getAccount();
	}

	private PullToRefreshBase.OnPullListener<ScrollView> mOnPullListener = new PullToRefreshBase.OnPullListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getAccount();
		}

		@Override
		public void onLoad(PullToRefreshBase<ScrollView> refreshView) {
		}
	};

	@Override
	public void onErr(int what) {
		super.onErr(what);
		// Both hooks stop the pull-to-refresh spinner so a failed or pending request does not
		// leave it running.
		mScrollView.onRefreshComplete();
	}

	@Override
	public void onDoing() {
		super.onDoing();
		mScrollView.onRefreshComplete();
	}

	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}
	
	/** 响应处理 **/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100037:// 账户
				dismissLoading();
				mScrollView.onRefreshComplete();
				mResBean = (MoneyAccountResBean) msg.obj;
				if (mResBean != null) {
					mAccountText.setText(mResBean.rechargeAccount);
					// The double balance is turned into a string before doubleAddSeparator formats
					// it.
					mBalanceText.setText(VerificationTools.doubleAddSeparator(mResBean.availableBalance + ""));
					// Only user type PERSON shows the fee line; other types leave it as it was.
					if (mResBean.userType.equals("PERSON")) {// 标的认证类型，如果企业用户类型，不显示手续费
						mCounterText.setVisibility(View.VISIBLE);
						mCounterText.setText("每笔提现由第三方托管收取手续费" + VerificationTools.doubleAddSeparator(mResBean.fee + "") + "元");
					}
				}
				break;
			case 100057:
				dismissLoading();
				mScrollView.onRefreshComplete();
				WithdrawalsResBean mWithdrawalsResBean = (WithdrawalsResBean) msg.obj;
				if (mWithdrawalsResBean != null) {
					Intent intent = new Intent(mContext, SinaH5Activity.class);

					Bundle mBundle = new Bundle();
					SinaH5Activity.SinaBean mSinaBean = new SinaH5Activity.SinaBean();
					// isCallBack 0 makes SinaH5Activity load requestUrl as markup and query the
					// status when returnUrl is reached.
					mSinaBean.isCallBack = 0;
					mSinaBean.requestUrl = mWithdrawalsResBean.requestUrl;
					mSinaBean.callbackUrl = mWithdrawalsResBean.returnUrl;
					mSinaBean.source = SinaH5Activity.Source_Type_Withdrawals;
					mBundle.putParcelable(SinaH5Activity.Bean_Key, mSinaBean);
					intent.putExtras(mBundle);

					// The outcome returns to onActivityResult under Sina_Request_Code.
					startActivityForResult(intent, SinaH5Activity.Sina_Request_Code);
					overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);// 滑动过渡效果
				}
				break;
			}
		}
	};

	@OnClick({ R.id.layout_left, R.id.button_withdrawals })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:
			onBack();
			break;
		case R.id.button_withdrawals:
			if (checkWithdrawals()) {
				withdrawals();
			}
			break;
		}
	}

	/**
	 * 校验**
	 */
	private boolean checkWithdrawals() {
		// Checks run in order and stop at the first failure with a toast: account loaded, amount
		// present, above 0, at most two decimals, and for PERSON users no more than balance minus
		// fee. Non-numeric text such as abc makes parseDouble throw, and the catch reports it as
		// invalid input.
		boolean result = false;
		try {
			if (mResBean == null) {
				ToastTools.showShort(mContext, "账号不确定！");
			} else {
				String moneyStr = mMoneyEditText.getText().toString().trim();
				if (VerificationTools.isNull(moneyStr)) {
					ToastTools.showShort(mContext, "提现金额不能为空");
				} else if (Double.parseDouble(moneyStr) <= 0) {
					ToastTools.showShort(mContext, "提现金额需要大于0元");
				} else if (moneyStr.split("\\.").length > 1 && moneyStr.split("\\.")[1].length() > 2) {// 保留两位小数
					// Reached when the part after the first dot has more than two digits: 12.345
					// splits into 12 and 345 and lands here, while 12.5 and 12. pass.
					ToastTools.showShort(mContext, "提现金额需为0.01元的整数倍");
				} else {
					if (mResBean.userType.equals("PERSON")) {// 标的认证类型，如果企业用户类型，不显示手续费
						// With a balance of 100.00 and a fee of 2.00 the limit is 98.00, so 98.00
						// passes and 98.01 fails.
						double max_money = mResBean.availableBalance - mResBean.fee;
						if (Double.parseDouble(mMoneyEditText.getText().toString()) <= max_money) {
							result = true;
						} else {
							ToastTools.showShort(mContext, "提现金额不能大于扣除手续费的账户余额");
						}
					} else {
						// Non-PERSON users are limited only by the earlier checks, with no balance
						// comparison.
						result = true;
					}
				}
			}
		} catch (Exception e) {
			ToastTools.showShort(mContext, "输入不合法！");
		}
		return result;
	}

	/** 获取账户 */
	private void getAccount() {
		try {
			showLoading();
			MoneyAccountReqBean reqBean = new MoneyAccountReqBean(mContext);
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100037, MoneyAccountResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/** 提现 **/
	private void withdrawals() {
		try {
			showLoading();
			WithdrawalsReqBean reqBean = new WithdrawalsReqBean(mContext);
			// The parsed double goes through BigDecimal.valueOf and toPlainString so large amounts
			// are sent without exponent notation, e.g. 10000000 as 10000000 rather than 1.0E7.
			reqBean.money = BigDecimal.valueOf(Double.parseDouble(mMoneyEditText.getText().toString())).toPlainString();
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100057, WithdrawalsResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing status extra defaults to 0, which matches no case and shows nothing.
		if (requestCode == SinaH5Activity.Sina_Request_Code && data != null) {
			int status = data.getIntExtra(SinaH5Activity.Sina_Response_Key, 0);
			switch (status) {
			case SinaH5Activity.Sina_Response_Success:
				ToastTools.showShort(mContext, "提现成功");
				// Only success clears the amount and reloads the balance; a pending withdrawal
				// clears the amount but keeps the shown balance, and failure or cancel keep the
				// input.
				mMoneyEditText.setText("");
				getAccount();
				break;
			case SinaH5Activity.Sina_Response_Doing:
				mMoneyEditText.setText("");
				ToastTools.showShort(mContext, "提示：提现进行中，请稍后刷新");
				break;
			case SinaH5Activity.Sina_Response_Fail:
				ToastTools.showShort(mContext, "提现失败");
				break;
			case SinaH5Activity.Sina_Response_Cancle:
				ToastTools.showShort(mContext, "提现取消");
				break;
			}
		}
	}

	private CountDownDialog.CountDownListener mCountDownListener = new CountDownDialog.CountDownListener() {

		@Override
		public void CountDownSeccess() {
			getAccount();
		}

	};

}
