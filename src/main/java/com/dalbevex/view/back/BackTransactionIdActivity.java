/*
 * Second step of recovering the transaction password. It asks for a real name and an ID number and
 * checks them in the same order as AuthenticationActivity, but it only shows toasts and never
 * recolors borders. When every check passes, it replaces itself with
 * BackTransactionPasswordActivity. The Intent carries no extras, so the name and ID stay on this
 * screen.
 */
package com.dalbevex.view.back;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.dalbevex.tool.IdcardValidatorTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

/**
 * 
 * @描叙 找回交易密码验证
 * 
 */
@ContentView(R.layout.activity_back_transaction_id)
public class BackTransactionIdActivity extends BaseActivity {

	// 后退
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	// 后退按钮
	@ViewInject(R.id.text_left)
	private TextView mBackView;
	// 标题
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	// 真实姓名
	@ViewInject(R.id.edit_true_name)
	private EditText mTrueNameEdit;
	// 身份证号
	@ViewInject(R.id.edit_id)
	private EditText mIDEdit;
	// 下一步
	@ViewInject(R.id.button_next)
	private Button mNextButton;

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
	 * 按键响应事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key handling is left to the base class, unlike AuthenticationActivity, which intercepts
		// the back key.
		return super.onKeyDown(keyCode, event);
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
		// finish() runs after starting the password screen, so pressing back there does not return
		// to this step.
		case (R.id.button_next): // 下一步：新交易密码
			if (checkNext()) {
				startActivity(new Intent(mContext, BackTransactionPasswordActivity.class));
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
		// The checks stop at the first failure, in this order: an empty name, an empty ID, an ID
		// length other than 15 or 18, and then IdcardValidatorTools. Only when all of them pass
		// does flag become true.
		boolean flag = false;

		// 真实姓名
		String mTrueNameStr = mTrueNameEdit.getText().toString().trim();
		if (VerificationTools.isNull(mTrueNameStr)) {
			// 提示
			ToastTools.showShort(mContext, R.string.err_null_true_name);
		} else {
			// 身份证
			String mIDStr = mIDEdit.getText().toString().trim();
			if (VerificationTools.isNull(mIDStr)) {
				// 提示
				ToastTools.showShort(mContext, R.string.err_null_id);
			} else {
				// Example: "12345" (5 characters) fails here, and so does any 16- or 17-character
				// ID. The input field has no length limit on this screen, so a 19-character entry
				// is also rejected at this point.
				if (mIDStr.length() != 15 && mIDStr.length() != 18) {
					// 提示
					ToastTools.showShort(mContext, getString(R.string.err_style_id));
				} else {
					if (!IdcardValidatorTools.isValidatedAllIdcard(mIDStr)) {
						// 提示
						ToastTools.showShort(mContext, getString(R.string.err_id));
					} else {
						flag = true;
					}
				}
			}
		}

		return flag;
	}
}
