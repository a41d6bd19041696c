/*
 * Validates the three trade-password fields of the reset screen and closes the screen when every
 * check passes. xUtils fills the annotated view fields and binds OnClick to the back area and the
 * confirm button. checkReset reads the old, new and confirmation entries in that order, shows a
 * toast for the first rule that fails, and returns whether all of them held. The lifecycle methods
 * forward to BaseActivity, and onResume and onPause also report the page to the Umeng analytics
 * agent.
 */
package com.dalbevex.view.reset.transaction;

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
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

/**
 * 重置交易密码
 */
@ContentView(R.layout.activity_reset_transaction)
public class ResetTransactionActivity extends BaseActivity {

	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_left)
	private TextView mBackView;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	
	@ViewInject(R.id.edit_old_password)
	private EditText mOldEdit;
	@ViewInject(R.id.edit_new_password)
	private EditText mNewEdit;
	@ViewInject(R.id.edit_new_conform_password)
	private EditText mConformEdit;
	
	@ViewInject(R.id.button_sure)
	private Button mSureButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields and the OnClick bindings; it runs before init() so the
		// views are already set when init() reaches them.
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call below so the analytics agent can time the
		// visit.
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
		super.initView();
	}
	
	@Override
	public void setData() {
		mCenterTextView.setText(R.string.reset_transaction);
		mBackView.setBackgroundResource(R.drawable.test_back_img_white);
	}
	
	@Override
	public void setAction() {
		super.setAction();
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
	}

	@OnClick({R.id.layout_left, 2131099934})
	public void OnClick(View v){
		// 2131099934 is button_sure: a passing check ends the screen (there is no request for it).
		switch (v.getId()) {
		case R.id.layout_left:
			onBack();
			break;
		case R.id.button_sure:
			// A false result has already shown its toast, so the user simply stays on the form.
			if (checkReset()) {
				onBack();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 检查输入的交易密码
	 */
	private boolean checkReset(){
		// Every entry is trimmed first, so whitespace around a password is never validated or
		// compared.
		String old_password = mOldEdit.getText().toString().trim();
		String new_password = null;
		String conform_password = null;
		
		if(VerificationTools.isNull(old_password)){//旧交易密码
			ToastTools.showShort(mContext, R.string.err_null_old_transaction_password);
			return false;
		}
		if(!VerificationTools.pswIsLegitimate(old_password)){
			ToastTools.showShort(mContext, R.string.err_password_old_transaction_style);
			return false;
		}
		
		// The new and confirmation fields are read only after the old-password checks pass, so a
		// bad old password is reported before anything about the new one.
		new_password = mNewEdit.getText().toString().trim();
		if(VerificationTools.isNull(new_password)){//新交易密码
			ToastTools.showShort(mContext, R.string.err_null_old_new_transaction_password);
			return false;
		}
		if(!VerificationTools.pswIsLegitimate(new_password)){
			ToastTools.showShort(mContext, R.string.err_password_new_transaction_style);
			return false;
		}
		
		// The confirmation gets no format check of its own: it must equal new_password exactly,
		// and new_password has already passed pswIsLegitimate.
		conform_password = mConformEdit.getText().toString().trim();
		if(VerificationTools.isNull(conform_password)){//确认新交易密码
			ToastTools.showShort(mContext, R.string.err_null_old_new_conform_transaction_password);
			return false;
		}
		
		// This is a case-sensitive String.equals on the trimmed values: "Abc123" against "abc123"
		// fails and shows the mismatch toast.
		if(!new_password.equals(conform_password)){
			ToastTools.showShort(mContext, R.string.err_old_transaction_not_identical);
			return false;
		}
		
		return true;
	}
}
