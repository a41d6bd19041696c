/*
 * Handles the first step of finding or changing the login password: it chooses the operation type
 * from whether a phone number was passed in, checks or accepts the number, and requests an SMS
 * code. When the send-code response arrives it opens ResetLoginPasswordCodeActivity with the
 * number, the type and CodeKey set to true, so that screen does not send another code. A static
 * getInstance reference, set in initView and cleared in onDestroy, lets the code screen finish
 * this one when the flow completes. Going back lands on the home screen, starting it if none is
 * open.
 */
package com.dalbevex.view.reset.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.sendmsg.SendMsgReqBean;
import com.dalbevex.bean.http.response.sendmsg.SendMsgResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.widget.edit.CleanEditText;
import com.zenvarel.yiquan.R;

/**
 * @category 重置登录密码
 * @filename ResetLoginPasswordPhoneActivity.java
 */
@ContentView(R.layout.activity_reset_loginpassword_phone)
public class ResetLoginPasswordPhoneActivity extends BaseActivity {

	/**
	 * Set in initView and cleared in onDestroy; ResetLoginPasswordCodeActivity.closeThis finishes
	 * this screen through it and clears it.
	 */
	public static ResetLoginPasswordPhoneActivity getInstance = null;// 自身实例

	@ViewInject(R.id.layout_phone)
	private LinearLayout mPhoneTextLayout;
	@ViewInject(R.id.text_phone)
	private TextView mPhoneText;
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	@ViewInject(R.id.layout_edit_phone)
	private RelativeLayout mPhoneEditLayout;
	@ViewInject(R.id.edit_phone)
	private CleanEditText mPhoneEdit;
	@ViewInject(R.id.edit_clean)
	private ImageView mCleanImage;
	@ViewInject(R.id.button_getcode)
	private Button mCodeButton;

	/**
	 * The "phone_num" extra; empty means the user types the number.
	 */
	private String phoneStr = "";// 手机号码
	/**
	 * The number actually sent, chosen by checkGetCode and passed on to the code screen.
	 */
	private String mMsgPhoneNum = "";
	/**
	 * 2 for finding a lost password, 3 for changing it; set in setData and sent both as msgType
	 * and as the TypeKey extra.
	 */
	private int msgType = 2;// 操作类型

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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {
		getInstance = this;
	}

	@Override
	public void setData() {
		// 获取手机号
		phoneStr = getIntent().getStringExtra("phone_num");
		// 判断顶部标题和控件显示
		if (VerificationTools.isNull(phoneStr)) {// 空
			// With no number passed in, the edit field is shown and type 2 is used; otherwise the
			// passed number is shown masked and type 3 is used. Typed input is limited to 11
			// characters below.
			mPhoneTextLayout.setVisibility(View.GONE);
			mPhoneEditLayout.setVisibility(View.VISIBLE);
			msgType = 2;// 找回登录密码
			mCenterTextView.setText(R.string.backlogin);
		} else {
			mPhoneTextLayout.setVisibility(View.VISIBLE);
			mPhoneEditLayout.setVisibility(View.GONE);
			mPhoneText.setText(VerificationTools
					.getEncryptionPhoneNumber(phoneStr));
			msgType = 3;// 修改登录密码
			mCenterTextView.setText(R.string.resetlogin);
		}
		// 设置清除内容键
		mPhoneEdit.setImageView(mCleanImage);
		// 限制输入内容长度
		mPhoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
	}

	@Override
	public void setAction() {

		// 监听输入框焦点变化
		mPhoneEdit.setFocusListener(mOnFocusChangeListener);
	}

	/**
	 * Nothing is requested on opening; a code is sent only after the button press passes
	 * checkGetCode.
	 */
	@Override
	public void sendHttp() {
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
	}

	@Override
	public void onBack() {
		// 判断首页是否打开
		if (IndexActivity.getInstance == null) {
			// 跳转到首页
			Intent indexIntent = new Intent(mContext, IndexActivity.class);
			// If no home screen is open one is started before finishing, so the user lands on it.
			startActivity(indexIntent);
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in,
					R.anim.activity_slide_left_out);
		} else {
			finish();
			activityAnimation(RIGHT_OUT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared on destroy so the code screen sees that this screen is gone.
		getInstance = null;
	}

	@OnClick({ R.id.layout_left, R.id.button_getcode })
	public void OnClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.layout_left:
			onBack();
			break;
		// 获取验证码
		case R.id.button_getcode:
			// 检查手机号
			if (checkGetCode()) {
				// 发送验证码
				sendMsg();
			}
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 发送手机验证码
			case 100000:
				dismissLoading();
				// Only a non-null response opens the next screen; this screen stays open beneath
				// it until closeThis finishes it.
				SendMsgResBean msgResBean = (SendMsgResBean) msg.obj;
				if (msgResBean != null) {
					Intent intent = new Intent(mContext,
							ResetLoginPasswordCodeActivity.class);
					// mMsgPhoneNum rather than phoneStr, so a typed number is forwarded in the
					// type-2 flow.
					intent.putExtra("phone_num", mMsgPhoneNum);
					intent.putExtra(ResetLoginPasswordCodeActivity.CodeKey,
							true);
					intent.putExtra(ResetLoginPasswordCodeActivity.TypeKey,
							msgType);
					startActivity(intent);
					activityAnimation(RIGHT_OUT);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置输入框获取焦点监听器
	 */
	private CleanEditText.FocusChangeListener mOnFocusChangeListener = new CleanEditText.FocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus turns the phone field border blue and losing it turns it gray; other
			// views are ignored.
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.edit_phone:
					mPhoneEditLayout
							.setBackgroundResource(R.drawable.edit_rect_blue);
					break;
				default:
					break;
				}
			} else {
				switch (v.getId()) {
				case R.id.edit_phone:
					mPhoneEditLayout
							.setBackgroundResource(R.drawable.edit_rect_gray);
					break;
				default:
					break;
				}
			}

		}
	};

	/**
	 * 验证手机号
	 */
	private boolean checkGetCode() {
		// A typed number must be non-empty and pass isMobile, otherwise a toast appears and the
		// border turns red. mMsgPhoneNum is set in both branches even when the check fails.
		boolean valid = false;
		// 空-输入手机号码
		if (VerificationTools.isNull(phoneStr)) {
			mMsgPhoneNum = mPhoneEdit.getText().toString().trim();
			if (VerificationTools.isNull(mMsgPhoneNum)) {
				ToastTools.showShort(mContext, R.string.err_null_phone);
				mPhoneEditLayout.setBackgroundResource(R.drawable.edit_rect_red);
			}
			// 是否是合法手机号码
			else if (!VerificationTools.isMobile(mMsgPhoneNum)) {
				ToastTools.showShort(mContext, R.string.err_style_phone);
				mPhoneEditLayout.setBackgroundResource(R.drawable.edit_rect_red);
			} else {
				valid = true;
			}
		}
		// 已有手机号
		else {
			// A passed-in number is only checked for emptiness, not for format.
			mMsgPhoneNum = phoneStr;
			if (VerificationTools.isNull(mMsgPhoneNum)) {
				ToastTools.showShort(mContext, R.string.err_null_phone);
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * 发送消息
	 */
	private void sendMsg() {
		try {
			showLoading();
			SendMsgReqBean reqBean = new SendMsgReqBean(mContext);
			// A successful response reaches mHandler as what 100000; failures go to mErrHandler.
			reqBean.mobile = mMsgPhoneNum;
			reqBean.msgType = msgType;
			GsonRequest.getInstance(mContext).sendPost(
					SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100000, SendMsgResBean.class, mContext);
		} catch (Exception e) {
			// Any exception while building, signing or sending is reported to mErrHandler instead
			// of being thrown.
			mErrHandler.sendEmptyMessage(99909);
		}
	}

}
