/*
 * Collects a real name and an ID number, checks them on the device, posts them as a signed request
 * and reports the outcome to the screen that opened it. A caller gets the launch Intent from
 * createIntent, which stores the request code in a static field; setAuthenticationResult reuses
 * that code as the result code. The complete button runs checkComplete, then shows loading and
 * calls sendAuthentication. sendPost is given mHandler and code 100003, and mHandler treats a
 * message with that code as success. The back arrow, the cancel text and the hardware back key
 * each record a cancel result and then call onBack.
 */
package com.dalbevex.view.authentication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.authentication.AuthenticationReqBean;
import com.dalbevex.bean.http.response.authentication.AuthenticationResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.IdcardValidatorTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.widget.edit.CleanEditText;
import com.zenvarel.yiquan.R;

/**
 * 
 * @描叙 认证
 * 
 */
@ContentView(R.layout.activity_authentication)
@SuppressLint("HandlerLeak")
public class AuthenticationActivity extends BaseActivity {

	// Key
	public static final String Authentication_Key = "authentication_key";
	// 认证成功
	public static final int Authentication_Success = 77777;
	// 取消验证
	public static final int Authentication_Cancle = 77776;

	// 后退
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	// 取消认证布局
	@ViewInject(R.id.layout_right)
	private RelativeLayout mCancleLayout;
	// 标题
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	// 取消认证
	@ViewInject(R.id.text_right)
	private TextView mCancleText;
	// 真实姓名布局
	@ViewInject(R.id.layout_account)
	private RelativeLayout mNameLayout;
	// 真实姓名输入框
	@ViewInject(R.id.edit_truename)
	private CleanEditText mNameEdit;
	// 真实姓名清除全部
	@ViewInject(R.id.edit_truename_clean)
	private ImageView mNameCleanImage;
	// 身份证号布局
	@ViewInject(R.id.layout_provinceid)
	private RelativeLayout mProvinceidLayout;
	// 身份证号输入框
	@ViewInject(R.id.edit_provinceid)
	private CleanEditText mProvinceidEdit;
	// 身份证号清除全部
	@ViewInject(R.id.edit_provinceid_clean)
	private ImageView mProvinceidCleanImage;
	// 完成
	@ViewInject(R.id.button_complete)
	private Button mCompleteButton;

	/**
	 * Only a message whose what is 100003 (the code passed to sendPost) is handled, and any other
	 * value falls through. The result is set before onBack because onBack finishes the activity,
	 * and a result set after finish() no longer reaches the caller.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100003: // 认证成功
				setAuthenticationResult(Authentication_Success);
				dismissLoading();
				onBack();
				break;
			}
		}
	};
	/**
	 * 焦点切换事件
	 */
	private CleanEditText.FocusChangeListener mOnFocusChangeListener = new CleanEditText.FocusChangeListener() {

		// One listener serves both input fields by switching on the view id. Focus gives the
		// field's layout a blue border and losing focus makes it gray again, so at most one of
		// these borders is blue at a time.
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				switch (view.getId()) {
				case (R.id.edit_truename): // 真实姓名
					mNameLayout.setBackgroundResource(R.drawable.edit_rect_blue);
					break;
				case (R.id.edit_provinceid):// 身份证号
					mProvinceidLayout.setBackgroundResource(R.drawable.edit_rect_blue);
					break;
				}
			} else {
				switch (view.getId()) {
				case (R.id.edit_truename): // 真实姓名
					mNameLayout.setBackgroundResource(R.drawable.edit_rect_gray);
					break;
				case (R.id.edit_provinceid):// 身份证号
					mProvinceidLayout.setBackgroundResource(R.drawable.edit_rect_gray);
					break;
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills every @ViewInject field and binds the @OnClick method, so it has to run
		// before init() touches any view.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause called in pairs, so both lifecycle
		// methods report.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 显示控件
	 */
	@Override
	public void setData() {
		mCenterTextView.setText(R.string.authentication);
		// 取消认证
		mCancleLayout.setVisibility(View.VISIBLE);
		mCancleText.setVisibility(View.VISIBLE);
		mCancleText.setText(R.string.no_authentication);
		// 真实姓名
		mNameEdit.setImageView(mNameCleanImage);
		// 身份证号
		mProvinceidEdit.setImageView(mProvinceidCleanImage);
		// 身份证号输入长度
		mProvinceidEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
	}

	/**
	 * 设置事件
	 */
	@Override
	public void setAction() {
		// 切换焦点
		mNameEdit.setFocusListener(mOnFocusChangeListener);
		mProvinceidEdit.setFocusListener(mOnFocusChangeListener);
	}

	/**
	 * 请求http
	 */
	@Override
	public void sendHttp() {
		super.sendHttp();
	}

	/**
	 * 接受http失败数据
	 */
	@Override
	public void onErr(int error) {
		super.onErr(error);
	}

	/**
	 * 响应返回操作
	 */
	@Override
	public void onBack() {
		// A null IndexActivity.getInstance means no index screen exists. In that case one is
		// started before finishing, so the user lands on the index instead of leaving the app;
		// otherwise finishing alone returns to the screen below.
		if (IndexActivity.getInstance == null) { // IndexActivit没有运行
			// 跳转
			Intent indexIntent = new Intent(mContext, IndexActivity.class);
			startActivity(indexIntent);
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);// Activity的转场过度
		} else {
			finish();
			activityAnimation(RIGHT_OUT);// Activity的转场过度
		}
	}

	/**
	 * 点击事件
	 */
	@OnClick({ R.id.button_complete, R.id.layout_left, R.id.layout_right })
	public void OnClick(View view) {
		// The back arrow and the cancel text behave the same way: they record a cancel result and
		// then leave.
		switch (view.getId()) {
		case (R.id.layout_left): // 后退
			setAuthenticationResult(Authentication_Cancle);
			onBack();
			break;
		case (R.id.layout_right): // 取消认证
			setAuthenticationResult(Authentication_Cancle);
			onBack();
			break;
		case (R.id.button_complete): // 完成
			// Nothing is sent unless every local check passes. The loading indicator shown here is
			// dismissed in mHandler when the success message arrives.
			if (checkComplete()) {
				showLoading();
				sendAuthentication();
			}
			break;
		}

	}

	/**
	 * 菜单或者back按键响应事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first event of a held key is handled, so onBack does
		// not run once per repeat. Other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			setAuthenticationResult(Authentication_Cancle);
			onBack();// 相当于调用了后退方法)
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 验证下一步
	 * 
	 * @return
	 */
	private boolean checkComplete() {
		// The checks run in order and stop at the first failure: an empty name, an empty ID, an ID
		// length other than 15 or 18, and finally IdcardValidatorTools. Each failure shows a
		// toast, turns the failing field's border red and the other field's border gray, and
		// leaves flag false.
		boolean flag = false;

		// 真实姓名
		String mNameStr = mNameEdit.getText().toString().trim();
		if (VerificationTools.isNull(mNameStr)) {
			// 提示
			ToastTools.showShort(mContext, getString(R.string.err_null_true_name));
			mNameLayout.setBackgroundResource(R.drawable.edit_rect_red);
			mProvinceidLayout.setBackgroundResource(R.drawable.edit_rect_gray);

		} else {
			// 身份证
			String mProvinceidStr = mProvinceidEdit.getText().toString().trim();
			if (VerificationTools.isNull(mProvinceidStr)) {
				// 提示
				ToastTools.showShort(mContext, getString(R.string.err_null_id));
				mProvinceidLayout.setBackgroundResource(R.drawable.edit_rect_red);
				mNameLayout.setBackgroundResource(R.drawable.edit_rect_gray);
			} else {
				// Example: a 17-character ID fails here before the full validator runs, while 15
				// and 18 characters go on to isValidatedAllIdcard.
				if (mProvinceidStr.length() != 15 && mProvinceidStr.length() != 18) {
					// 提示
					ToastTools.showShort(mContext, getString(R.string.err_style_id));
					mProvinceidLayout.setBackgroundResource(R.drawable.edit_rect_red);
					mNameLayout.setBackgroundResource(R.drawable.edit_rect_gray);
				} else {
					if (!IdcardValidatorTools.isValidatedAllIdcard(mProvinceidStr)) {
						// 提示
						ToastTools.showShort(mContext, getString(R.string.err_id));
						mProvinceidLayout.setBackgroundResource(R.drawable.edit_rect_red);
						mNameLayout.setBackgroundResource(R.drawable.edit_rect_gray);
					} else {
						flag = true;
					}
				}
			}
		}

		return flag;
	}

	/**
	 * 请求认证
	 */
	private void sendAuthentication() {
		try {
			// The fields are read and trimmed the same way as in checkComplete, so the values that
			// passed validation are the ones sent. Any exception while building, signing or
			// posting the request is turned into message 99909 on mErrHandler.
			AuthenticationReqBean mUserBean = new AuthenticationReqBean(mContext);
			// 认证信息
			mUserBean.realName = mNameEdit.getText().toString().trim();
			mUserBean.certNo = mProvinceidEdit.getText().toString().trim();
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(mUserBean), mHandler,
					mErrHandler, 100003,
					AuthenticationResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	// ======================结果返回======================

	/**
	 * 设置认证结果
	 * 
	 * @param authenticationResult
	 */
	private void setAuthenticationResult(int authenticationResult) {
		// When the stored request code is 0, no result is set. Otherwise the request code doubles
		// as the result code, and the extra under Authentication_Key carries success or cancel.
		if (mRequestCode != 0) {
			Intent mIntent = new Intent();
			mIntent.putExtra(Authentication_Key, authenticationResult);
			setResult(mRequestCode, mIntent);
		}
	}

	// ======================跳转======================
	// RequestCode
	private static int mRequestCode = 0;

	/**
	 * 生成跳转Intent方法
	 */
	public static Intent createIntent(Context context, int mRequestCode) {
		Intent intent = new Intent(context, AuthenticationActivity.class);
		// The field is static, so each call overwrites the code for every instance of this
		// activity. The value also stays set after the activity finishes.
		AuthenticationActivity.mRequestCode = mRequestCode;
		return intent;
	}

	/**
	 * RequestCode
	 */
	public static class AuthenticationRequestCode {

		// 密码管理
		public static final int mPaymentPasswordCode = 550;

		// 认证
		public static final int mVerifiedAuthenticationCode = 551;

		// 提现
		public static final int mWithdrawalsCode = 552;

		// 充值
		public static final int mRechargeCode = 553;

		// 注册
		public static final int mRegisterCode = 554;
	}
}
