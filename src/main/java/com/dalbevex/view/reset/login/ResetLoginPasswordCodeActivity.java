/*
 * Handles the second step of finding or changing the login password: the user enters an SMS code
 * and a new password, and both are posted to the server. The phone number, whether a code was
 * already sent, and the operation type arrive as intent extras, and the type goes with both
 * requests. A one-second Timer posts to mHandler, which drives a 60-second resend countdown on the
 * code button; cancleGetMessage stops it and restores the button. A successful reset stores the
 * user id and phone, then either closes the flow or opens gesture setup, whose result closes it.
 */
package com.dalbevex.view.reset.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.dalbevex.bean.http.request.reset.ResetLoginReqBean;
import com.dalbevex.bean.http.request.sendmsg.SendMsgReqBean;
import com.dalbevex.bean.http.response.reset.ResetLoginResBean;
import com.dalbevex.bean.http.response.sendmsg.SendMsgResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.gesture.GestureSetActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.login.LoginActivity;
import com.dalbevex.widget.edit.CleanEditText;
import com.zenvarel.yiquan.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @category 验证码及新密码
 * @filename ResetLoginPasswordCodeActivity.java
 */
@ContentView(R.layout.activity_reset_loginpassword_code)
public class ResetLoginPasswordCodeActivity extends BaseActivity {

	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	@ViewInject(R.id.edit_code)
	private CleanEditText mCodeEdit;
	@ViewInject(R.id.edit_code_clean)
	private ImageView mCodeImage;
	@ViewInject(R.id.layout_code)
	private LinearLayout mCodeLayout;
	@ViewInject(R.id.button_message)
	private Button mCodeButton;
	@ViewInject(R.id.edit_password)
	private CleanEditText mPasswordEdit;
	@ViewInject(R.id.edit_check)
	private CheckBox mPasswordCheckBox;
	@ViewInject(R.id.layout_password)
	private RelativeLayout mPasswordLayout;
	@ViewInject(R.id.button_sure)
	private Button mSureButton;

	/**
	 * Filled from the "phone_num" extra in setData and sent as the mobile field of both requests.
	 */
	private String phoneNum = "";// 手机号
	/**
	 * Set from the CodeKey extra or when the send-code response arrives; checkReset refuses to
	 * submit while it is false.
	 */
	private boolean codeSent = false;// 是否已发送验证码
	/**
	 * Taken from TypeKey. 2 and 3 choose the title, any other value gets the same title as 2, and
	 * the value is sent unchanged as msgType.
	 */
	private int typeCode = 0;// 操作类型

	private ResetLoginResBean mResBean;

	/**
	 * Timer and task exist only while a countdown runs; both are null after cancleGetMessage.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * Seconds elapsed in the current countdown, counted on the main thread by the 10000 message.
	 */
	private int wait_time = 0;

	/**
	 * Extra keys the phone-entry screen uses to pass codeSent and typeCode.
	 */
	public static final String CodeKey = "codekey";
	public static final String TypeKey = "typekey";

	/**
	 * 设置手势密码页面返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the gesture-setup request closes the flow, and only when it returns data; other
		// results leave this screen open.
		if (requestCode == GestureSetActivity.Set_Request_Code && data != null) {
			closeThis();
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
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// 取消验证码等待时间
		cancleGetMessage();
		// The countdown is stopped first so the Timer thread no longer posts to mHandler once the
		// activity is gone.
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void setData() {
		// 清除按钮关联
		mCodeEdit.setImageView(mCodeImage);
		// 获取手机号及是否已发送验证码
		phoneNum = getIntent().getStringExtra("phone_num");
		// The phone-entry screen passes true after its own send succeeded, which stops sendHttp
		// from sending a second code.
		codeSent = getIntent().getBooleanExtra(CodeKey, false);
		typeCode = getIntent().getIntExtra(TypeKey, 0);
		// 设置标题栏标题
		switch (typeCode) {
		case 2:
			mCenterTextView.setText("找回登录密码");
			break;
		case 3:
			mCenterTextView.setText("修改登录密码");
			break;

		default:
			mCenterTextView.setText("找回登录密码");
			break;
		}
	}

	@Override
	public void setAction() {
		mPasswordCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mCodeEdit.setFocusListener(mOnFocusChangeListener);
		mPasswordEdit.setFocusListener(mOnFocusChangeListener);
	}

	@Override
	public void sendHttp() {
		// Cancelling before starting discards any earlier Timer, so two countdowns never tick the
		// same wait_time. The countdown starts even when no request is sent, because the previous
		// screen has just sent a code.
		cancleGetMessage();
		waitMsgCode();
		if (!codeSent) {
			sendMsg();
		}
	}

	@Override
	public void onErr(int what) {
		// Runs after any failed request, so the code button becomes clickable again for a retry.
		super.onErr(what);
		// 取消验证码等待时间
		cancleGetMessage();
	}

	@Override
	public void onBack() {
		super.onBack();
		// 取消验证码等待时间
		cancleGetMessage();
	}

	@OnClick({ R.id.layout_left, R.id.button_sure, R.id.button_message })
	public void OnClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.layout_left:
			onBack();
			break;
		// 获取验证码
		case R.id.button_message:
			// Restarts the countdown and requests a new code even when one was already sent;
			// codeSent keeps its value until the response arrives.
			cancleGetMessage();
			waitMsgCode();
			sendMsg();
			break;
		// 确定按钮
		case R.id.button_sure:
			// 检查输入
			if (checkReset()) {
				// 重置登录密码
				resetLogin();
			}
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Messages come from GsonRequest, tagged with the what codes passed to sendPost, and
			// from the countdown task.
			switch (msg.what) {
			// 重置登录密码
			case 100052:
				dismissLoading();
				// A null body still shows success and continues; only storing the profile values
				// is skipped.
				mResBean = (ResetLoginResBean) msg.obj;
				if (mResBean != null) {
					// 设置用户id
					SharedpreferencesTools.getInstance(mContext).setStringValue(
							"userid", mResBean.userId);
					// 设置电话号码
					SharedpreferencesTools.getInstance(mContext).setStringValue(
							"phonenum", mResBean.mobile);
					// 友盟统计用户id
					MobclickAgent.onProfileSignIn(mResBean.userId);
					// 设置标签
					setTags("1000," + mResBean.mobile);
				}
				ToastTools.showShort(mContext, "设置成功");
				// 判断是否设置过手势，如果已设置则结束页面，如果未设置则跳转到设置页面
				if (AppTools.isSetGesture(mBaseActivity)) {// 设置过手势
					closeThis();
				} else {// 未设置手势
					Intent intent = new Intent(mContext,
							GestureSetActivity.class);
					ResetLoginPasswordCodeActivity.this.startActivityForResult(
							intent, GestureSetActivity.Set_Request_Code);
					overridePendingTransition(R.anim.activity_slide_right_in,
							R.anim.activity_slide_left_out);
				}
				break;
			// 等待验证码定时任务
			case 10000:
				// Example: the first tick makes wait_time 1 and the button shows 59 plus the
				// suffix; the sixtieth tick reaches 60 and cancleGetMessage restores the button,
				// about 60 seconds after the start.
				wait_time++;
				if (wait_time < 60) {
					mCodeButton.setText((60 - wait_time)
							+ getString(R.string.get_code_time));
				} else {
					cancleGetMessage();
				}
				break;
			// 发送手机验证码
			case 100000:
				dismissLoading();
				// Only marks the code as sent; the countdown has been running since the request
				// was made.
				codeSent = true;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 监听密码可见
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checked shows the password as plain text; unchecked masks it again.
			if (isChecked) {
				mPasswordEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				mPasswordEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}

		}
	};

	/**
	 * 设置输入框获取焦点监听器
	 */
	private CleanEditText.FocusChangeListener mOnFocusChangeListener = new CleanEditText.FocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus turns the matching field border blue and losing it turns it gray;
			// other views are ignored.
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.edit_code:
					mCodeLayout.setBackgroundResource(R.drawable.edit_rect_blue);
					break;
				case R.id.edit_password:
					mPasswordLayout
							.setBackgroundResource(R.drawable.edit_rect_blue);
					break;

				default:
					break;
				}
			} else {
				switch (v.getId()) {
				case R.id.edit_code:
					mCodeLayout.setBackgroundResource(R.drawable.edit_rect_gray);
					break;
				case R.id.edit_password:
					mPasswordLayout
							.setBackgroundResource(R.drawable.edit_rect_gray);
					break;

				default:
					break;
				}
			}

		}
	};

	/**
	 * 验证数据是否符合要求
	 */
	private boolean checkReset() {
		// 验证码
		String code = mCodeEdit.getText().toString().trim();
		// 是否已获取验证码
		if (!codeSent) {
			// 提示：请获取验证码
			ToastTools.showShort(mContext, R.string.err_get_code);
			// Checks run in order and stop at the first failure: no code sent, empty code, empty
			// password, then password format. The failing field is outlined red and the other one
			// reset to gray.
			mCodeLayout.setBackgroundResource(R.drawable.edit_rect_red);
			mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);
			return false;
		}
		// 检查验证码是否为空
		else if (VerificationTools.isNull(code)) {
			// 提示：请输入验证码
			ToastTools.showShort(mContext, R.string.err_null_code);
			mCodeLayout.setBackgroundResource(R.drawable.edit_rect_red);
			mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);
			return false;
		}
		else {
			// 密码
			String password = mPasswordEdit.getText().toString().trim();
			// 检查密码是否为空
			if (VerificationTools.isNull(password)) {
				// 提示：请输入密码
				ToastTools.showShort(mContext, R.string.err_null_password);
				mCodeLayout.setBackgroundResource(R.drawable.edit_rect_gray);
				mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_red);
				return false;
			} else {
				// 检查密码格式是否正确
				if (!VerificationTools.pswIsLegitimate(password)) {
					// 提示：密码格式不正确
					ToastTools.showShort(mContext, R.string.err_password_style);
					mCodeLayout.setBackgroundResource(R.drawable.edit_rect_gray);
					mPasswordLayout
							.setBackgroundResource(R.drawable.edit_rect_red);
					return false;
				} else {
					return true;
				}
			}
		}
	}

	/**
	 * 点击发送消息后设置重新发送倒计时
	 */
	private void waitMsgCode() {
		// Each call makes a new Timer, so callers cancel the previous one first. The task runs on
		// the Timer thread and only posts a message, leaving the UI work to mHandler.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(10000);
			}
		};
		// First tick after one second, then one every second.
		timer.schedule(task, 1 * 1000, 1 * 1000);
		// The button stays disabled until the countdown ends or is cancelled.
		mCodeButton.setClickable(false);
		mCodeButton.setText(60 + getString(R.string.get_code_time));
		mCodeButton.setBackgroundResource(R.drawable.message_btn_unclick_rect);
	}

	/**
	 * 取消验证码发送等待定时任务
	 */
	private void cancleGetMessage() {
		// Resetting to zero lets the next countdown start again from 60.
		wait_time = 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}

		// Runs on every call, so onDestroy, onBack, onErr and closeThis all leave the button
		// enabled with its default text.
		mCodeButton.setClickable(true);
		mCodeButton.setText(getString(R.string.get_code));
		mCodeButton.setBackgroundResource(R.drawable.message_btn_selector);
	}

	/**
	 * 发送消息到手机
	 */
	private void sendMsg() {
		try {
			showLoading();
			// The request carries the phone and type and is signed by SignTools; a response
			// arrives in mHandler as what 100000, and failures go to mErrHandler.
			SendMsgReqBean reqBean = new SendMsgReqBean(mContext);
			reqBean.mobile = phoneNum;
			reqBean.msgType = typeCode;
			GsonRequest.getInstance(mContext).sendPost(
					SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100000, SendMsgResBean.class, mContext);
		} catch (Exception e) {
			// Any exception while building, signing or sending is reported to mErrHandler instead
			// of being thrown.
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/**
	 * 重置登录密码
	 */
	private void resetLogin() {
		try {
			showLoading();
			ResetLoginReqBean reqBean = new ResetLoginReqBean(mContext);
			// Both fields are trimmed the same way as in checkReset, so the submitted values are
			// the ones that were validated.
			reqBean.msgCode = mCodeEdit.getText().toString().trim();
			reqBean.mobile = phoneNum;
			reqBean.msgType = typeCode;
			reqBean.password = mPasswordEdit.getText().toString().trim();
			// A successful response reaches mHandler as what 100052.
			GsonRequest.getInstance(mContext).sendPost(
					SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100052,
					ResetLoginResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/**
	 * 关闭页面
	 */
	private void closeThis() {
		// The phone-entry screen keeps a static reference to itself; finishing it here and
		// clearing the reference removes it from the back stack.
		if (ResetLoginPasswordPhoneActivity.getInstance != null) {
			ResetLoginPasswordPhoneActivity.getInstance.finish();
			ResetLoginPasswordPhoneActivity.getInstance = null;
		}
		// Any open login screen is finished too, so going back does not return to it.
		if (LoginActivity.getInstance != null) {
			LoginActivity.getInstance.finish();
		}
		// 判断首页是否打开
		if (IndexActivity.getInstance == null) {
			// 跳转到首页
			Intent indexIntent = new Intent(mContext, IndexActivity.class);
			// The home screen is started only when its static reference is null, that is when none
			// is open.
			startActivity(indexIntent);
		}
		// Stops the countdown before this screen finishes.
		cancleGetMessage();
		finish();
		overridePendingTransition(R.anim.activity_slide_right_in,
				R.anim.activity_slide_left_out);
	}

}
