/*
 * Places a borrowing order: it loads borrow types, each with its own terms and amounts, from the
 * server, lets the user pick a type, term, amount and day through four dropdown windows, and posts
 * the choices. onResume and pull-to-refresh both call getOrderOption, whose response reaches
 * mHandler under code 100073; the handler fills the windows and preselects the first type, term
 * and amount. The selections live in fields shared by the window listeners, setProfit, isOrder and
 * orderBorrow. Amounts are in units of ten thousand, so every balance check multiplies mMoney by
 * 10000. Opening any window first closes the others through dismissAllWindow.
 */
package com.dalbevex.view.index.invest.orderborrow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.dalbevex.bean.http.request.orderborrow.OrderBorrowReqBean;
import com.dalbevex.bean.http.request.orderborrow.OrderOptionReqBean;
import com.dalbevex.bean.http.request.verified.VerifiedReqBean;
import com.dalbevex.bean.http.response.orderborrow.OrderBorrowResBean;
import com.dalbevex.bean.http.response.orderborrow.OrderOptionResBean;
import com.dalbevex.bean.http.response.verified.VerifiedResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.authentication.AuthenticationActivity.AuthenticationRequestCode;
import com.dalbevex.view.index.invest.orderborrow.window.deadline.DeadlineWindow;
import com.dalbevex.view.index.invest.orderborrow.window.money.MoneyWindow;
import com.dalbevex.view.index.invest.orderborrow.window.option.OptionWindow;
import com.dalbevex.view.index.invest.orderborrow.window.time.TimeWindow;
import com.dalbevex.view.recharge.RechargeActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed because mHandler is an anonymous Handler subclass that holds a
 * reference to the activity.
 */
@ContentView(R.layout.activity_orderborrow)
@SuppressLint("HandlerLeak")
public class OrderBorrowActivity extends BaseActivity {

	/** 约标单 **/
	@ViewInject(R.id.text_center)
	private TextView mTitleView;
	/**
	 * Only pulling from the top is enabled, and a pull reloads the option data through
	 * mOnPullListener.
	 */
	@ViewInject(R.id.scrollview)
	private PullToRefreshScrollView mScrollView;
	/**
	 * setProfit shows either this text or mRechargeLayout, never both at once.
	 */
	@ViewInject(R.id.text_profit)
	private TextView mProfitText;
	@ViewInject(R.id.layout_recharge)
	private RelativeLayout mRechargeLayout;
	@ViewInject(R.id.layout_option)
	private RelativeLayout mOptionLayout;
	@ViewInject(R.id.text_option)
	private TextView mOptionText;
	@ViewInject(R.id.image_option)
	private ImageView mOptionImage;
	@ViewInject(R.id.layout_time_profit)
	private RelativeLayout mDeadlineLayout;
	@ViewInject(R.id.image_time_profit)
	private ImageView mDeadlineImage;
	@ViewInject(R.id.text_time_profit)
	private TextView mDeadlineText;
	@ViewInject(R.id.layout_money)
	private RelativeLayout mMoneyLayout;
	@ViewInject(R.id.text_money)
	private TextView mMoneyText;
	@ViewInject(R.id.image_money)
	private ImageView mMoneyImage;
	@ViewInject(R.id.layout_time)
	private RelativeLayout mTimeLayout;
	@ViewInject(R.id.text_time)
	private TextView mTimeText;
	@ViewInject(R.id.image_time)
	private ImageView mTimeImage;
	@ViewInject(R.id.edit_remarks)
	private EditText mEditText;
	@ViewInject(R.id.button_post)
	private Button mButton;

	/**
	 * A full-screen overlay made visible while a dropdown is open; tapping it closes every window.
	 */
	@ViewInject(R.id.dismissview)
	private View mDismissView;
	
	/**
	 * The chosen day label, sent as the request's day; setData starts it at the first entry of
	 * timeArr.
	 */
	private String mTime;
	/**
	 * The fixed day choices handed to the time window in setData.
	 */
	private String[] timeArr = { "当天", "明天", "后天" };
	
	private OptionWindow mOptionWindow;
	private DeadlineWindow mDeadlineWindow;
	private MoneyWindow mMoneyWindow;
	private TimeWindow mTimeWindow;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before init, because the annotated fields stay null until it runs.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Option data is fetched on every resume, so coming back from another screen reloads the
		// balance and the lists.
		getOrderOption();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void initView() {
		// The windows are created here with this activity's listeners; setData and the click
		// handlers rely on them being non-null, so this must run before setData.
		mOptionWindow = new OptionWindow(mContext, mOptionMenuListener);
		mDeadlineWindow = new DeadlineWindow(mContext, mDeadlineClickListener);
		mMoneyWindow = new MoneyWindow(mContext, mMoneyClickListener);
		mTimeWindow = new TimeWindow(mContext, mTimeClickListener);
	}

	@Override
	public void setData() {
		mTitleView.setText("约标单");
		// The overlay, the profit text and the recharge entry start hidden; setProfit reveals one
		// of the last two once a term or amount is set.
		mDismissView.setVisibility(View.GONE);
		
		mProfitText.setVisibility(View.GONE);
		mRechargeLayout.setVisibility(View.GONE);
		
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		// 设置输入备注最大长度(200个字)
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) }); 
				
		// The array is copied into a list for the time window, and mTime defaults to the first
		// entry, so the time check in isOrder passes even if the user never opens that window.
		List<String> timelist = new ArrayList<String>();
		for (int i = 0; i < timeArr.length; i++) {
			timelist.add(timeArr[i]);
		}
		mTimeWindow.setTime(timelist);
		mTime = timeArr[0];
		mTimeText.setText(mTime);
	}

	@Override
	public void setAction() {
		super.setAction();
		mScrollView.setOnPullListener(mOnPullListener);
	}

	@Override
	public void sendHttp() {
		super.sendHttp();
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
	}

	@Override
	public void onBack() {
		super.onBack();
		// Open windows are closed before the screen leaves.
		dismissAllWindow();
		activityAnimation(RIGHT_OUT);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held key act only once; the first press closes any open
		// window, and only a press with no window open goes back.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!dismissAllWindow()) {
				onBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick({ R.id.layout_recharge, R.id.button_post,
			R.id.layout_option, R.id.layout_time_profit, R.id.layout_money,
			R.id.layout_time,
			R.id.dismissview,
			R.id.layout_left })
	public void onClick(View view) {
		switch (view.getId()) {
		// 充值
		case R.id.layout_recharge:
			// 认证
			checkVerified(100033);
			break;

		// 提交约标
		case R.id.button_post:
			// The order is sent only after isOrder has checked the balance and every selection.
			if(isOrder()){
				orderBorrow();
			}
			break;

		// 借款类型
		case R.id.layout_option:
			// Each dropdown toggles: tapping its header while open closes it; otherwise the other
			// windows close, the header turns blue with an up arrow, and the window opens at the
			// header's width below it. Setting the header back to white is done in the listener's
			// onOptionDismiss.
			if(mOptionWindow.isShowing()){
				mOptionWindow.dismiss();
			}else{
				dismissAllWindow();
				mOptionLayout.setBackgroundColor(getResources().getColor(R.color.color_blue));
				mOptionText.setTextColor(getResources().getColor(R.color.color_white));
				mOptionImage.setImageResource(R.drawable.up);
				mOptionWindow.setWidth(mOptionLayout.getWidth());
				mOptionWindow.showAsDropDown(mOptionLayout);
				mDismissView.setVisibility(View.VISIBLE);
			}
			break;
		// 收益/期限
		case R.id.layout_time_profit:
			if(mDeadlineWindow.isShowing()){
				mDeadlineWindow.dismiss();
			}else{
				dismissAllWindow();
				mDeadlineLayout.setBackgroundColor(getResources().getColor(R.color.color_blue));
				mDeadlineText.setTextColor(getResources().getColor(R.color.color_white));
				mDeadlineImage.setImageResource(R.drawable.up);
				mDeadlineWindow.setWidth(mDeadlineLayout.getWidth());
				mDeadlineWindow.showAsDropDown(mDeadlineLayout);
				mDismissView.setVisibility(View.VISIBLE);
			}
			break;
		// 金额
		case R.id.layout_money:
			if(mMoneyWindow.isShowing()){
				mMoneyWindow.dismiss();
			}else{
				dismissAllWindow();
				mMoneyLayout.setBackgroundColor(getResources().getColor(R.color.color_blue));
				mMoneyText.setTextColor(getResources().getColor(R.color.color_white));
				mMoneyImage.setImageResource(R.drawable.up);
				mMoneyWindow.setWidth(mMoneyLayout.getWidth());
				mMoneyWindow.showAsDropDown(mMoneyLayout);
				mDismissView.setVisibility(View.VISIBLE);
			}
			break;
		// 时间
		case R.id.layout_time:
			if(mTimeWindow.isShowing()){
				mTimeWindow.dismiss();
			}else{
				dismissAllWindow();
				mTimeLayout.setBackgroundColor(getResources().getColor(R.color.color_blue));
				mTimeText.setTextColor(getResources().getColor(R.color.color_white));
				mTimeImage.setImageResource(R.drawable.up);
				mTimeWindow.setWidth(mTimeLayout.getWidth());
				mTimeWindow.showAsDropDown(mTimeLayout);
				mDismissView.setVisibility(View.VISIBLE);
			}
			break;
		
		// 取消
		case R.id.dismissview:
			dismissAllWindow();
			break;
		
		// 返回
		case R.id.layout_left:
			onBack();
			break;

		default:
			break;
		}
	}

	// ---------------------------------------------- //

	/**
	 * 估算数据
	 */
	private OrderOptionResBean mOrderOptionBean = null;
	/** 用户剩余金额 **/
	private double mBalance = 0.0;
	/** 借款类型 **/
	private OrderOptionResBean.OrderOption mOrderOption = null;
	/** 期限 **/
	private OrderOptionResBean.Deadline mDeadline = null;
	/** 约标金额 **/
	private Double mMoney = 0.00;
	
	/**
	 * Receives successful responses under the what code given to sendPost; failures go to
	 * mErrHandler instead.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 估算数据
			case 100073:
				dismissLoading();
				mScrollView.onRefreshComplete();
				
				// The first borrow type is preselected with its first term and amount. Unlike
				// onOptionClick, an empty term or amount list here keeps whatever mDeadline or
				// mMoney held before.
				mOrderOptionBean = (OrderOptionResBean) msg.obj;
				if (mOrderOptionBean != null) {
					if(!VerificationTools.isHttpNull(mOrderOptionBean.availableBalance)){
						mBalance = Double.parseDouble(mOrderOptionBean.availableBalance);
					}
					if(mOrderOptionBean.borrowTypeList != null){
						mOptionWindow.setOption(mOrderOptionBean.borrowTypeList);
						if(mOrderOptionBean.borrowTypeList.size() > 0){
							mOrderOption = mOrderOptionBean.borrowTypeList.get(0);
							if(mOrderOption != null){
								mOptionText.setText(mOrderOption.borrowTypeName);
								mDeadlineWindow.setDeadline(mOrderOption.deadlineList);
								if(mOrderOption.deadlineList.size() > 0){
									mDeadline = mOrderOption.deadlineList.get(0);
									setDeadlineText();
								}
								mMoneyWindow.setMoney(mOrderOption.borrowMoneyList);
								if(mOrderOption.borrowMoneyList.size() > 0){
									// Amounts arrive as strings in units of ten thousand; for
									// example "5" sets mMoney to 5.0 and the label to "5万".
									mMoney = Double.parseDouble(mOrderOption.borrowMoneyList.get(0));
									setMoneyText(mOrderOption.borrowMoneyList.get(0));
								}
							}
						}
					}
				}
				break;
			// 约标
			case 100074:
				dismissLoading();
				mScrollView.onRefreshComplete();
				ToastTools.showShort(mContext, "约标成功");
				// After a successful order the screen closes itself.
				onBack();
				break;
			// 认证信息
			case 100033:
				dismissLoading();
				mScrollView.onRefreshComplete();
				VerifiedResBean mRechargeVerifiedResBean = (VerifiedResBean) msg.obj;
				if (mRechargeVerifiedResBean != null) {
					// An isVerified of 0 opens authentication for a result with the recharge
					// request code; any other value opens the recharge screen directly.
					if (mRechargeVerifiedResBean.isVerified == 0) {
						startActivityForResult(AuthenticationActivity.createIntent(mContext, AuthenticationRequestCode.mRechargeCode), AuthenticationRequestCode.mRechargeCode);
						activityAnimation(RIGHT_IN);
					}else{
						Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
						startActivity(recharge_intent);
						activityAnimation(RIGHT_IN);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 类型
	 */
	private OptionWindow.OptionClickListener mOptionMenuListener = new OptionWindow.OptionClickListener() {
		@Override
		public void onOptionClick(OrderOptionResBean.OrderOption option) {
			// A null option is ignored, leaving the current type and its term and amount selection
			// unchanged.
			if(option != null){
				mOrderOption = option;
				mOptionWindow.dismiss();
				mOptionText.setText(option.borrowTypeName);
				if (option != null) {
					// Terms and amounts belong to the type, so picking a type reloads both lists
					// and selects their first entries, or clears the selection of an empty list.
					mDeadlineWindow.setDeadline(option.deadlineList);
					if (option.deadlineList.size() > 0) {
						mDeadline = option.deadlineList.get(0);
						setDeadlineText();
					} else {
						mDeadline = null;
						mDeadlineText.setText("");
					}
					mMoneyWindow.setMoney(option.borrowMoneyList);
					if (option.borrowMoneyList.size() > 0) {
						mMoney = Double.parseDouble(option.borrowMoneyList.get(0));
						setMoneyText(option.borrowMoneyList.get(0));
					} else {
						mMoney = 0.00;
						mMoneyText.setText("");
					}
				}
			}
		}

		@Override
		public void onOptionDismiss() {
			mOptionWindow.dismiss();
			// The window is made non-focusable after closing, and its header goes back to white
			// with a down arrow.
			mOptionWindow.setFocusable(false);
			mOptionLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
			mOptionText.setTextColor(getResources().getColor(R.color.text_color_dark));
			mOptionImage.setImageResource(R.drawable.down);
			mDismissView.setVisibility(View.GONE);
		}
	};
	
	/**
	 * 收益/期限
	 */
	private DeadlineWindow.DeadlineClickListener mDeadlineClickListener = new DeadlineWindow.DeadlineClickListener() {
		@Override
		public void onDeadlineDismiss() {
			mDeadlineWindow.dismiss();
			mDeadlineWindow.setFocusable(false);
			mDeadlineLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
			mDeadlineText.setTextColor(getResources().getColor(R.color.text_color_dark));
			mDeadlineImage.setImageResource(R.drawable.down);
			mDismissView.setVisibility(View.GONE);
		}

		@Override
		public void onDeadlineClick(OrderOptionResBean.Deadline deadline) {
			if(deadline != null){
				// A null term is ignored; otherwise setDeadlineText also recomputes the profit
				// line.
				mDeadline = deadline;
				mDeadlineWindow.dismiss();
				setDeadlineText();
			}
		}
	};
	
	/**
	 * 金额
	 */
	private MoneyWindow.MoneyClickListener mMoneyClickListener = new MoneyWindow.MoneyClickListener() {
		@Override
		public void onMoneyDismiss() {
			mMoneyWindow.dismiss();
			mMoneyWindow.setFocusable(false);
			mMoneyLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
			mMoneyText.setTextColor(getResources().getColor(R.color.text_color_dark));
			mMoneyImage.setImageResource(R.drawable.down);
			mDismissView.setVisibility(View.GONE);
		}
		
		@Override
		public void onMoneyClick(String money) {
			// The chosen string is parsed into mMoney before setMoneyText, because setProfit reads
			// mMoney.
			mMoney = Double.parseDouble(money);
			mMoneyWindow.dismiss();
			setMoneyText(money);
		}
	};
	
	/**
	 * 时间
	 */
	private TimeWindow.TimeClickListener mTimeClickListener = new TimeWindow.TimeClickListener() {
		@Override
		public void onTimeDismiss() {
			mTimeWindow.dismiss();
			mTimeWindow.setFocusable(false);
			mTimeLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
			mTimeText.setTextColor(getResources().getColor(R.color.text_color_dark));
			mTimeImage.setImageResource(R.drawable.down);
			mDismissView.setVisibility(View.GONE);
		}

		@Override
		public void onTimeClick(String time) {
			// The chosen label is stored as given and later sent as the request's day.
			mTime = time;
			mTimeText.setText(time);
			mTimeWindow.dismiss();
		}
	};
	
	/**
	 * 刷新
	 */
	private PullToRefreshBase.OnPullListener<ScrollView> mOnPullListener = new PullToRefreshBase.OnPullListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// A pull runs the same fetch as onResume; the 100073 handler case then ends the
			// refresh animation.
			getOrderOption();
		}
		@Override
		public void onLoad(PullToRefreshBase<ScrollView> refreshView) {
		}
	};

	// ---------------------------------------------- //

	/**
	 * 获取估算数据
	 */
	private void getOrderOption() {
		// Any exception while building, signing or sending the request is reported to mErrHandler
		// as 99909 instead of being thrown.
		try {
			showLoading();
			OrderOptionReqBean reqBean = new OrderOptionReqBean(mContext);
			GsonRequest.getInstance(mContext).sendPost(
					SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100073,
					OrderOptionResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/**
	 * 获取认证信息
	 */
	private void checkVerified(int what) {
		try {
			showLoading();
			VerifiedReqBean reqBean = new VerifiedReqBean(mContext);
			// The caller's what code is passed through, so the response arrives in the matching
			// mHandler case.
			GsonRequest.getInstance(mContext).sendPost(
					SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					what, VerifiedResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/**
	 * 约标
	 */
	private void orderBorrow() {
		try {
			showLoading();
			OrderBorrowReqBean reqBean = new OrderBorrowReqBean(mContext);
			// The fields are read without null checks, so this depends on isOrder having confirmed
			// that a type and term are chosen; a null here would throw into the catch below.
			reqBean.borrowTypeId = mOrderOption.borrowTypeId;
			reqBean.borrowTypeName = mOrderOption.borrowTypeName;
			reqBean.deadlineId = mDeadline.deadlineId;
			reqBean.borrowDuration = String.valueOf(mDeadline.borrowDuration);
			reqBean.durType = mDeadline.durType;
			reqBean.borrowRate = String.valueOf(mDeadline.borrowRate);
			// mMoney is sent in units of ten thousand, as picked; for example 5.0 becomes "5.0".
			reqBean.borrowMoney = String.valueOf(mMoney);
			reqBean.day = mTime;
			reqBean.remark = mEditText.getText().toString();
			GsonRequest.getInstance(mContext).sendPost(
					SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100074,
					OrderBorrowResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	// ---------------------------------------------- //

	/**
	 * 设置金额文字
	 */
	private void setMoneyText(String moneyStr) {
		// The unit suffix is appended and the profit line recomputed, because the amount has
		// changed.
		mMoneyText.setText(moneyStr + "万");
		setProfit();
	}

	/**
	 * 设置期限文本
	 */
	private void setDeadlineText() {
		if (mDeadline != null) {
			// Day terms read like "30 天 8.5%"; any other unit, for example "月", reads like "3个月
			// 8.5%".
			switch (mDeadline.durType) {
			// 天
			case "天":
				mDeadlineText.setText(mDeadline.borrowDuration + " " + mDeadline.durType 
						+ " "+ mDeadline.borrowRate + "%");
				break;
			// 月
			default:
				mDeadlineText.setText(mDeadline.borrowDuration + "个" + mDeadline.durType 
						+ " "+ mDeadline.borrowRate + "%");
				break;
			}
			// Profit depends on the term's rate and duration, so it is recomputed whenever the
			// term changes.
			setProfit();
		}
	}

	// ---------------------------------------------- //

	/**
	 * 是否可约标
	 */
	private boolean isOrder() {
		boolean result = false;
		
		// Checks run in this order and only the first failure is toasted. The balance is compared
		// with mMoney × 10000, so mMoney 5 needs a balance of at least 50000. With no amount
		// chosen (mMoney 0), the balance check passes and the amount check catches it.
		if(mBalance < (mMoney * 10000)){
			ToastTools.showShort(mContext, "您的余额不足，请充值!");
		}else if(mOrderOption == null){
			ToastTools.showShort(mContext, "请选择约标类型!");
		}else if(mDeadline == null){
			ToastTools.showShort(mContext, "请选择期限与收益!");
		}else if(mMoney <= 0){
			ToastTools.showShort(mContext, "请选择约标金额!");
		}else if(VerificationTools.isHttpNull(mTime)){
			ToastTools.showShort(mContext, "请选择上标时间!");
		}else{
			result = true;
		}
		
		return result;
	}

	/**
	 * 余额足够时显示到期收益，否则显示充值入口
	 */
	private void setProfit() {
		// Uses the same threshold as isOrder: a balance of 30000 with mMoney 5 is short of 50000,
		// so the recharge entry shows instead of the profit.
		if(mBalance < mMoney * 10000){
			mProfitText.setVisibility(View.GONE);
			mRechargeLayout.setVisibility(View.VISIBLE);
		}else{
			mProfitText.setVisibility(View.VISIBLE);
			mRechargeLayout.setVisibility(View.GONE);
			// The estimate takes the principal (mMoney × 10000), the term's rate, duration and
			// unit, and the "MONTHINTEREST" mode. It is rounded to two decimals, and the points
			// figure comes from the principal and duration.
			if(mDeadline != null){
				mProfitText.setText("到期收益："+ VerificationTools.getTwoDouble(VerificationTools.getEstimate(
						mMoney * 10000, mDeadline.borrowRate, mDeadline.borrowDuration, mDeadline.durType, "MONTHINTEREST")) + "元"
						+"，可获积分" + VerificationTools.getIntegral(mMoney * 10000, mDeadline.borrowDuration));
			}
		}
	}

	/**
	 * 隐藏所有弹窗
	 */
	private boolean dismissAllWindow(){
		// Every window is checked rather than stopping at the first open one. The return value
		// tells onKeyDown whether a back press was used up by closing a window.
		boolean isDismiss = false;
		if(mOptionWindow.isShowing()){
			isDismiss = true;
			mOptionWindow.dismiss();
		}
		if (mDeadlineWindow.isShowing()) {
			isDismiss = true;
			mDeadlineWindow.dismiss();
		}
		if (mMoneyWindow.isShowing()) {
			isDismiss = true;
			mMoneyWindow.dismiss();
		}
		if (mTimeWindow.isShowing()) {
			isDismiss = true;
			mTimeWindow.dismiss();
		}
		return isDismiss;
	}
	
}
