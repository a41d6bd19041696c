/*
 * Lets a user sign in with a phone number and password. The form is checked locally first, then a
 * signed POST is sent, and its reply arrives on mHandler. The handler stores the user id and phone
 * number, records the sign-in for analytics, sets tags and opens gesture setup for a result. When
 * that screen returns data, onBack leaves the login page, landing on the existing index page or a
 * newly started one. It also opens any message passed in the start intent once a user id exists.
 */
package com.dalbevex.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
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
import com.dalbevex.bean.http.request.login.LoginReqBean;
import com.dalbevex.bean.http.response.login.LoginResBean;
import com.dalbevex.bean.http.response.message.MessageResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.gesture.GestureSetActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.message.MessageDetailsActivity;
import com.dalbevex.view.register.RegisterActivity;
import com.dalbevex.view.reset.login.ResetLoginPasswordPhoneActivity;
import com.dalbevex.widget.edit.CleanEditText;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

	/**
	 * Set in initView and cleared in onDestroy, so it is non-null only while a login page is
	 * alive.
	 */
	public static LoginActivity getInstance = null;

	/**
	 * Extra key under which a starting intent may pass a message as a Parcelable; setData reads it
	 * and onBack opens it after leaving this page.
	 */
	public static final String Message_Key = "message_key";

	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;

	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;

	@ViewInject(R.id.button_register)
	private Button mRegisterButton;

	@ViewInject(R.id.button_forget)
	private Button mForgetButton;

	@ViewInject(R.id.button_login)
	private Button mLoginButton;

	@ViewInject(R.id.layout_account)
	private RelativeLayout mAccountLayout;

	@ViewInject(R.id.edit_account)
	private CleanEditText mAccountEdit;

	@ViewInject(R.id.edit_clean)
	private ImageView mAccountCleanImage;
	// password

	@ViewInject(R.id.layout_password)
	private RelativeLayout mPasswordLayout;

	@ViewInject(R.id.edit_password)
	private CleanEditText mPasswordEdit;

	@ViewInject(R.id.edit_password_clean)
	private ImageView mPasswordCleanImage;

	/**
	 * Message passed in through Message_Key, or null when the intent carried none.
	 */
	private MessageResBean.Msg message = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result data from gesture setup counts as finished, whatever the result
		// code, and closes the login page.
		if (requestCode == GestureSetActivity.Set_Request_Code && data != null) {
			// 手势设置返回后退出登录页
			onBack();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the buttons that OnClick disables after starting navigation, so returning to
		// this page accepts clicks again.
		canClick = true;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		getInstance = this;

	}

	@Override
	public void setData() {

		mCenterTextView.setText(R.string.login);

		mAccountEdit.setImageView(mAccountCleanImage);
		mPasswordEdit.setImageView(mPasswordCleanImage);

		// Caps the account field at 11 characters, whether they are typed or pasted.
		mAccountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

		message = getIntent().getParcelableExtra(Message_Key);

	}

	@Override
	public void setAction() {
		mAccountEdit.setFocusListener(mOnFocusChangeListener);
		mPasswordEdit.setFocusListener(mOnFocusChangeListener);

	}

	@Override
	public void sendHttp() {
		super.sendHttp();
	}

	@Override
	public void onBack() {
		// With no live index page, one is started before this page finishes, so leaving login
		// always lands on an index page; otherwise this page just finishes with the right-out
		// animation.
		if (IndexActivity.getInstance == null) {
			Intent index_Intent = new Intent(mContext, IndexActivity.class);
			startActivity(index_Intent);
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		}
		else {
			finish();
			activityAnimation(RIGHT_OUT);
		}

		// Runs after either branch. The pending message opens only when AppTools.hasUserId returns
		// true, so backing out without a stored user does not open it.
		if (message != null && AppTools.hasUserId(mContext)) {
			Intent message_intent = new Intent(mContext, MessageDetailsActivity.class);
			Bundle message_bundle = new Bundle();
			message_bundle.putParcelable(MessageDetailsActivity.Message_Key, message);
			message_intent.putExtras(message_bundle);
			startActivity(message_intent);
		}

	}

	@OnClick({ R.id.layout_left, R.id.button_register, R.id.button_forget, R.id.button_login })
	public void OnClick(View view) {
		// A tap is ignored while canClick is false. The navigation branches clear it, but the
		// login branch leaves it set, so the user can tap login again after a failed check or
		// reply.
		if (canClick) {

			switch (view.getId()) {
			case R.id.layout_left:
				onBack();
				canClick = false;
				break;
			case R.id.button_register:
				Intent register_intent = new Intent(mContext, RegisterActivity.class);
				startActivity(register_intent);
				finish();
				overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
				canClick = false;
				break;
			case R.id.button_forget:
				Intent resetlogin_intent = new Intent(mContext, ResetLoginPasswordPhoneActivity.class);
				startActivity(resetlogin_intent);
				finish();
				overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_right_out);
				canClick = false;
				break;
			case R.id.button_login:
				// The spinner is shown only after local validation passes; mHandler hides it when
				// the reply with code 100002 arrives.
				if (checkLogin()) {
					showLoading();
					sendLogin();
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getInstance = null;
	}

	@Override
	public void backLoading() {
		super.backLoading();
	}

	private boolean checkLogin() {
		// Each check returns false at its first failure. It shows a toast, outlines the bad field
		// in red and the other field in gray. For example, with an empty account the password is
		// never examined.
		boolean flag = false;

		/**
		 * 账号
		 */
		String account = mAccountEdit.getText().toString().trim();
		if (VerificationTools.isNull(account)) {
			ToastTools.showShort(mContext, R.string.err_null_phone);
			mAccountLayout.setBackgroundResource(R.drawable.edit_rect_red);
			mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);
			return flag;
		}

		// Reached only with a non-empty trimmed account; the format rule itself lives in
		// VerificationTools.
		if (!VerificationTools.isMobile(account)) {
			ToastTools.showShort(mContext, R.string.err_style_phone);
			mAccountLayout.setBackgroundResource(R.drawable.edit_rect_red);
			mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);
			return flag;
		}

		/**
		 * 密码
		 */
		String password = mPasswordEdit.getText().toString().trim();
		// Password checks run only after the account has passed both of its checks.
		if (VerificationTools.isNull(password)) {
			ToastTools.showShort(mContext, R.string.err_null_password);
			mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_red);
			mAccountLayout.setBackgroundResource(R.drawable.edit_rect_gray);
			return flag;
		}

		if (!VerificationTools.pswIsLegitimate(password)) {

			ToastTools.showShort(mContext, R.string.err_password_style);
			mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_red);
			mAccountLayout.setBackgroundResource(R.drawable.edit_rect_gray);
			return flag;
		}

		flag = true;

		return flag;
	}

	private void sendLogin() {
		try {
			LoginReqBean reqBean = new LoginReqBean(mContext);
			// Both values are trimmed exactly as in checkLogin, so the request carries the same
			// text that was validated.
			reqBean.mobile = mAccountEdit.getText().toString().trim();
			reqBean.password = mPasswordEdit.getText().toString().trim();
			// The request bean is signed by SignTools and posted with both handlers; 100002 is the
			// what value that mHandler matches for the reply.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100002, LoginResBean.class, mContext);
		} catch (Exception e) {
			// Any exception while building, signing or posting the request goes to mErrHandler as
			// code 99909 instead of leaving the click handler.
			mErrHandler.sendEmptyMessage(99909);
		}

	}

	/**
	 * Last parsed login reply; written only in mHandler.
	 */
	private LoginResBean loginResBean;

	/**
	 * 接收网络数据
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100002:
				dismissLoading();
				// A null reply hides the spinner but changes nothing else, so the user stays on
				// the form.
				loginResBean = (LoginResBean) msg.obj;
				if (loginResBean != null) {
					// The user id and phone number are saved under "userid" and "phonenum" before
					// the gesture page opens. The tag string is the literal 1000, a comma, then
					// the phone number.
					SharedpreferencesTools.getInstance(mContext).setStringValue("userid", loginResBean.userId);
					SharedpreferencesTools.getInstance(mContext).setStringValue("phonenum", loginResBean.mobile);
					MobclickAgent.onProfileSignIn(loginResBean.userId);
					setTags("1000," + loginResBean.mobile);
					Intent intent = new Intent(mContext, GestureSetActivity.class);
					// Started for a result so that onActivityResult can close this page once
					// gesture setup returns data.
					startActivityForResult(intent, GestureSetActivity.Set_Request_Code);
					overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
				}
				break;
			}
		}
	};

	private CleanEditText.FocusChangeListener mOnFocusChangeListener = new CleanEditText.FocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// Focused fields get a blue outline and unfocused ones gray, which also replaces a red
			// error outline once focus moves away.
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.edit_password:
					mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_blue);
					break;
				case R.id.edit_account:
					mAccountLayout.setBackgroundResource(R.drawable.edit_rect_blue);
					break;

				}
			} else {
				switch (v.getId()) {
				case R.id.edit_password:
					mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);
					break;
				case R.id.edit_account:
					mAccountLayout.setBackgroundResource(R.drawable.edit_rect_gray);
					break;

				}
			}
		}
	};

}
