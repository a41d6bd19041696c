/*
 * First step of sign-up: it validates a phone number and an optional six-character invite code,
 * asks the server to text a verification code, and on a reply opens RegisterCodeActivity with both
 * values. The click handler saves the trimmed fields into phoneNum and investCode, and mHandler
 * later reads those fields, not the edit boxes, when it builds the next screen's intent. A link on
 * the right of the header opens LoginActivity instead.
 */
package com.dalbevex.view.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.dalbevex.view.login.LoginActivity;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_register_phone)
@SuppressLint("HandlerLeak")
public class RegisterPhoneActivity extends BaseActivity
{
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	@ViewInject(R.id.edit_phone)
	private EditText mPhoneEdit;
	@ViewInject(R.id.edit_invest)
	private EditText mInvestEdit;
	@ViewInject(R.id.button_getcode)
	private Button mCodeButton;
	@ViewInject(R.id.layout_right)
	private RelativeLayout mLoginLyout;
	@ViewInject(R.id.text_right)
	private TextView mLoginText;

	/**
	 * These are filled only after validation passes and hold the values as they were sent with the
	 * SMS request.
	 */
	private String phoneNum = "", investCode = "";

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
	public void initView()
	{
		super.initView();
	}

	@Override
	public void setData()
	{
		mCenterTextView.setText(R.string.register);
		mLoginLyout.setVisibility(View.VISIBLE);
		mLoginText.setVisibility(View.VISIBLE);
		mLoginText.setText(R.string.login);
	}

	@Override
	public void setAction()
	{
		super.setAction();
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
		// Adds a slide animation to the back navigation that the base class performs.
		overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_right_out);
	}

	@OnClick(
	{ R.id.layout_left, R.id.button_getcode, R.id.layout_right })
	public void OnClick(View view)
	{
		switch (view.getId())
		{
		case R.id.layout_left:
			onBack();
			break;
		case R.id.button_getcode:
			if (checkGetCode())
			{
				// Reading the fields after sendMsg still works, because mHandler runs on this main
				// thread and cannot handle the reply before this click returns.
				sendMsg();
				showLoading();
				phoneNum = mPhoneEdit.getText().toString().trim();
				investCode = mInvestEdit.getText().toString().trim();
			}
			break;
		case R.id.layout_right:
			// The register screen is not finished, so going back from login returns here.
			Intent intent = new Intent(RegisterPhoneActivity.this, LoginActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 
	 * 校验邀请码和手机号是否填写合理
	 * 
	 */
	private boolean checkGetCode()
	{
		// An empty invite code is accepted, but one that is given must be exactly 6 characters.
		// For example, "12345" gives the invite-format toast, and the phone is not checked at all.
		boolean isValid = false;
		String investcode = mInvestEdit.getText().toString().trim();
		if (VerificationTools.isNull(investcode) || investcode.length() == 6)
		{
			String phoneStr = mPhoneEdit.getText().toString().trim();
			if (VerificationTools.isNull(phoneStr))
			{
				ToastTools.showShort(mContext, R.string.err_null_phone);
			}
			else if (!VerificationTools.isMobile(phoneStr))
			{
				ToastTools.showShort(mContext, R.string.err_style_phone);
			}
			else
				isValid = true;
		}
		else
		{
			ToastTools.showShort(mContext, R.string.err_style_invest);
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
			case 100000:
				dismissLoading();
				SendMsgResBean resBean = (SendMsgResBean) msg.obj;
				// Only a non-null reply moves on. The extras use the keys RegisterCodeActivity
				// reads in setData, and this screen finishes so that going back does not return to
				// it.
				if (resBean != null)
				{
					Intent intent = new Intent(mContext, RegisterCodeActivity.class);
					intent.putExtra("phone_num", phoneNum);
					intent.putExtra("invite_code", investCode);
					startActivity(intent);
					finish();
					activityAnimation(RIGHT_OUT);
				}
				break;
			}
		}
	};

	/**
	 * 
	 * 获取验证码
	 * 
	 */
	private void sendMsg()
	{
		try
		{
			SendMsgReqBean reqBean = new SendMsgReqBean(mContext);
			// The phone is read straight from the edit box here, which is the same trimmed text
			// the click handler stores.
			reqBean.mobile = mPhoneEdit.getText().toString().trim();
			reqBean.msgType = 1;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100000, SendMsgResBean.class, mContext);
		}
		catch (Exception e)
		{
			// Errors while building or signing the request go to mErrHandler as 99909 rather than
			// escaping the click.
			mErrHandler.sendEmptyMessage(99909);
		}
	}
}
