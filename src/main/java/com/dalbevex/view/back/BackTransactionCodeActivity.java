/*
 * First step of recovering the transaction password. It shows a prompt with the masked phone
 * number taken from the "phone_num" extra and accepts any verification code that is not empty
 * after trimming. It then replaces itself with BackTransactionIdActivity. The code entered here is
 * neither sent nor passed on.
 */
package com.dalbevex.view.back;

import android.content.Intent;
import android.os.Bundle;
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
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

/**
 * 
 * @描叙 找回交易密码验证码界面
 * 
 */
@ContentView(R.layout.activity_back_transaction_code)
public class BackTransactionCodeActivity extends BaseActivity {

	// 后退
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	// 后退按钮
	@ViewInject(R.id.text_left)
	private TextView mBackView;
	// 标题
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	// 手机号码提示
	@ViewInject(R.id.text_phone_prompt)
	private TextView mPhoneText;
	// 输入验证码
	@ViewInject(R.id.edit_code)
	private EditText mCodeEdit;
	// 下一步
	@ViewInject(R.id.button_next)
	private Button mNextButton;
	// 手机号码
	private String phoneStr = "";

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

	/**
	 * 初始化所有View
	 */
	@Override
	public void initView() {
		super.initView();
	}

	/**
	 * 显示控件
	 */
	@Override
	public void setData() {
		// Each literal "*" in the prompt string is replaced by the masked number. The pattern is
		// escaped because replaceAll treats its first argument as a regular expression, where a
		// bare "*" is a quantifier.
		phoneStr = getIntent().getStringExtra("phone_num");
		mPhoneText.setText(getString(R.string.back_transaction_phone_prompt).replaceAll("\\*",
				VerificationTools.getEncryptionPhoneNumber(phoneStr)));

		mCenterTextView.setText(R.string.back_transaction);
		mBackView.setBackgroundResource(R.drawable.test_back_img_white);
	}

	/**
	 * 设置事件
	 */
	@Override
	public void setAction() {
		super.setAction();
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
		super.onBack();
	}

	/**
	 * 点击事件
	 */
	@OnClick({ R.id.layout_left, R.id.button_next })
	public void OnClick(View view) {
		switch (view.getId()) {
		case (R.id.layout_left): // 后退
			onBack();
			break;
		case (R.id.button_next): // 下一步：身份验证
			if (checkNext()) {
				// Calling finish() after starting the next screen removes this step from the back
				// stack, so pressing back on the ID screen skips this one.
				startActivity(new Intent(mContext, BackTransactionIdActivity.class));
				finish();
				overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
			}
			break;
		}
	}

	/**
	 * 验证下一步
	 * 
	 * @return
	 */
	private boolean checkNext() {
		boolean flag = false;

		// 验证码
		String mCodeStr = mCodeEdit.getText().toString().trim();
		// The code is trimmed, so surrounding spaces are not counted. Emptiness is the only check,
		// and any non-empty text moves on to the next step.
		if (VerificationTools.isNull(mCodeStr)) {
			// 提示
			ToastTools.showShort(mContext, R.string.err_null_code);
		} else {
			flag = true;
		}

		return flag;
	}
}
