/*
 * Second step of sign-up: it takes the SMS code and a password for the phone number and invite
 * code passed in the intent, and runs a 60-second countdown before a new code can be requested. A
 * java.util.Timer ticks once a second on its own thread and only posts message 10000 to mHandler,
 * so all button text changes happen on the main thread. cancleGetMessage must run before each
 * waitMsgCode so that only one timer is live and wait_time restarts at zero. Server replies come
 * back to the same handler: 100000 after a resend and 100001 after registration, which stores the
 * user id and phone and then opens AuthenticationActivity.
 */
package com.dalbevex.view.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.register.RegisterReqBean;
import com.dalbevex.bean.http.request.sendmsg.SendMsgReqBean;
import com.dalbevex.bean.http.response.register.RegisterResBean;
import com.dalbevex.bean.http.response.sendmsg.SendMsgResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.zenvarel.yiquan.R;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_register_code)
public class RegisterCodeActivity extends BaseActivity
{
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_left)
	private TextView mBackView;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	@ViewInject(R.id.edit_code)
	private EditText mCodeEdit;
	@ViewInject(R.id.edit_password)
	private EditText mPasswordEdit;
	@ViewInject(R.id.edit_check)
	private CheckBox mPasswordCheckBox;
	@ViewInject(R.id.button_register)
	private Button mRegisterButton;
	@ViewInject(R.id.button_code)
	private Button mCodeButton;

	/**
	 * The timer and task are non-null only while a countdown runs, and wait_time counts the
	 * one-second ticks that have passed in it.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	private int wait_time = 0;
	private String phoneNum = "", inviteCode = "";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		// Stops the timer so its thread no longer posts ticks to a handler whose views are going
		// away.
		cancleGetMessage();
		super.onDestroy();
	}

	@Override
	public void initView()
	{
		super.initView();
	}

	@Override
	public void setData()
	{
		// These keys match the extras RegisterPhoneActivity puts in the intent before it starts
		// this screen.
		phoneNum = getIntent().getStringExtra("phone_num");
		inviteCode = getIntent().getStringExtra("invite_code");
		mCenterTextView.setText(R.string.register);
		mBackView.setBackgroundResource(R.drawable.test_back_img_white);
	}

	@Override
	public void setAction()
	{
		mPasswordCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		// The phone screen opens this one only after its SMS request got a reply, so the countdown
		// starts at once. Cancelling first keeps a single timer.
		cancleGetMessage();
		waitMsgCode();
	}

	@Override
	public void sendHttp()
	{
		super.sendHttp();
	}

	@Override
	public void onErr(int what)
	{
		super.onErr(what);
	}

	@Override
	public void onBack()
	{
		super.onBack();
		cancleGetMessage();
	}

	/**
	 * Checks that the code is present, then that the password is present, then the password format
	 * through VerificationTools. It shows a toast only for the first failure and returns true only
	 * when all three checks pass.
	 */
	private boolean checkRegister()
	{
		boolean isValid = false;
		String code = mCodeEdit.getText().toString().trim();
		if (VerificationTools.isNull(code))
		{
			ToastTools.showShort(mContext, R.string.err_null_code);
		}
		else
		{
			String password = mPasswordEdit.getText().toString().trim();
			if (VerificationTools.isNull(password))
			{
				ToastTools.showShort(mContext, R.string.err_null_password);
			}
			else if (!VerificationTools.pswIsLegitimate(password))
			{
				ToastTools.showShort(mContext, R.string.err_password_style);
			}
			else
				isValid = true;
		}
		return isValid;
	}

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 10000:
			{
				// For example, the first tick sets wait_time to 1 and shows 59 before the suffix,
				// and tick 59 shows 1. Tick 60 resets the counter and makes the button clickable
				// again.
				wait_time++;
				if (wait_time < 60)
				{
					mCodeButton.setText((60 - wait_time) + getString(R.string.get_code_time));
				}
				else
				{
					cancleGetMessage();
					mCodeButton.setClickable(true);
					mCodeButton.setText(getString(R.string.get_code));
				}
				break;
			}
			case 100000:
			{
				dismissLoading();
				break;
			}
			case 100001:
			{
				dismissLoading();
				// A null reply skips storing the user but still opens the authentication screen.
				RegisterResBean regResBean = (RegisterResBean) msg.obj;
				if (regResBean != null)
				{
					SharedpreferencesTools.getInstance(mContext).setStringValue("userid", regResBean.userId);
					SharedpreferencesTools.getInstance(mContext).setStringValue("phonenum", regResBean.mobile);
				}
				Intent intent = new Intent(mContext,AuthenticationActivity.class);
				startActivity(intent);
				finish();
				break;
			}
			}
		};
	};

	@OnClick(
	{ R.id.layout_left, R.id.button_register, R.id.button_code })
	public void OnClick(View view)
	{
		switch (view.getId())
		{
		case R.id.layout_left:
			onBack();
			break;
		case R.id.button_register:
		{
			if (checkRegister())
			{
				showLoading();
				sendRegister();
			}
			break;
		}
		case R.id.button_code:
			// A resend restarts the countdown before the request is sent, so the button is blocked
			// at once rather than after the reply.
			cancleGetMessage();
			waitMsgCode();
			sendMsg();
			break;
		}

	}

	/**
	 * 
	 * 取消倒计时
	 * 
	 */
	private void cancleGetMessage()
	{
		wait_time = 0;
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

		if (task != null)
		{
			task.cancel();
			task = null;
		}
	}

	/**
	 * 
	 * 开始倒计时
	 * 
	 */
	private void waitMsgCode()
	{
		timer = new Timer();
		task = new TimerTask()
		{
			@Override
			public void run()
			{
				mHandler.sendEmptyMessage(10000);
			}
		};
		// The first tick comes after one second and then one every second. Scheduling uses the new
		// timer created above, because a cancelled java.util.Timer cannot be scheduled again.
		timer.schedule(task, 1000, 1000);
		mCodeButton.setClickable(false);
		mCodeButton.setText(60 + getString(R.string.get_code_time));
	}

	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// When checked, the password shows as plain text; when unchecked, it is masked again.
			if (isChecked)
			{
				mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			else
			{
				mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	};

	/**
	 * 
	 * 请求注册
	 * 
	 */
	private void sendRegister()
	{
		try
		{
			RegisterReqBean reqBean = new RegisterReqBean(mContext);
			reqBean.inviteCode = inviteCode;
			reqBean.mobile = phoneNum;
			reqBean.msgCode = mCodeEdit.getText().toString().trim();
			reqBean.password = mPasswordEdit.getText().toString().trim();
			// The signed bean is posted with what-code 100001 and RegisterResBean as the reply
			// type, and mHandler and mErrHandler are passed as the result targets.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100001, RegisterResBean.class, mContext);
		}
		catch (Exception e)
		{
			// The exception is only printed here; nothing else is done with it.
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 请求发送短信
	 * 
	 */
	private void sendMsg()
	{
		try
		{
			SendMsgReqBean reqBean = new SendMsgReqBean(mContext);
			reqBean.msgType = 1;
			reqBean.mobile = phoneNum;
			// The reply to a resend is handled in mHandler case 100000, which only clears the
			// loading view.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100000, SendMsgResBean.class, mContext);
		}
		catch (Exception e)
		{
			// Any failure while building or signing the request is reported to the error handler
			// as code 99909 instead of being thrown.
			mErrHandler.sendEmptyMessage(99909);
		}
	}
}
