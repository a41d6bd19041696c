/*
 * Final step of recovering the transaction password: the user types a new password and a
 * confirmation. A checkbox switches the first field between masked and plain text. The complete
 * button runs checkComplete and calls onBack only when every check passes. A failed check shows a
 * toast and keeps the user on the screen.
 */
package com.dalbevex.view.back;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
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
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

/**
 * 
 * @描叙 新交易密码验证界面
 * 
 */
@ContentView(R.layout.activity_back_transaction_password)
public class BackTransactionPasswordActivity extends BaseActivity {

	// 后退
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	// 后退按钮
	@ViewInject(R.id.text_left)
	private TextView mBackView;
	// 标题
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	// 交易密码
	@ViewInject(R.id.edit_password)
	private EditText mPasswordEdit;
	// 密码显示隐藏功能
	@ViewInject(R.id.edit_check)
	private CheckBox mPasswordCheckBox;
	// 重复交易密码
	@ViewInject(R.id.edit_conform_password)
	private EditText mConformEdit;
	// 完成
	@ViewInject(R.id.button_complete)
	private Button mCompleteButton;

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
		// 改变密码可见性【显示/隐藏】
		mPasswordCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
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
	@OnClick({ R.id.layout_left, R.id.button_complete })
	public void OnClick(View view) {
		switch (view.getId()) {
		case (R.id.layout_left): // 后退
			onBack();
			break;
		case (R.id.button_complete): // 完成
			if (checkComplete()) {
				onBack();
			}
			break;
		}
	}

	/**
	 * 密码显示隐藏
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		// Field initializers run when the activity is constructed, so this listener already exists
		// when setAction attaches it, even though it is declared further down.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only mPasswordEdit is switched: a checked box shows plain text through
			// HideReturnsTransformationMethod, and an unchecked box masks it again. The
			// transformation of mConformEdit is never changed here.
			if (isChecked) {
				// 显示
				mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				// 隐藏，设置掩码
				mPasswordEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
		}

	};
	
	/**
	 * 验证完成
	 * 
	 * @return
	 */
	private boolean checkComplete() {
		// The checks stop at the first failure, in this order: an empty password, a password that
		// pswIsLegitimate rejects, an empty confirmation, and a mismatch.
		boolean flag = false;

		// 新交易密码
		String mPasswordStr = mPasswordEdit.getText().toString().trim();
		if (VerificationTools.isNull(mPasswordStr)) {
			// 提示
			ToastTools.showShort(mContext, R.string.err_null_password);
		} else {
			// 密码是否合法
			if (!VerificationTools.pswIsLegitimate(mPasswordStr)) {
				// 提示
				ToastTools.showShort(mContext, R.string.err_password_style);
			} else {
				// 新确认密码
				String mPasswordCheckStr = mConformEdit.getText().toString().trim();
				if (VerificationTools.isNull(mPasswordCheckStr)) {
					// 提示
					ToastTools.showShort(mContext,
							R.string.err_null_old_new_conform_transaction_password);
				} else {
					// Both strings are trimmed before comparing, so "abc123 " and "abc123" count
					// as identical, while "abc123" and "abc124" fail with the not-identical toast.
					if (!mPasswordStr.equals(mPasswordCheckStr)) {
						// 提示
						ToastTools.showShort(mContext,
								R.string.err_transaction_not_identical);
					} else {
						flag = true;
					}
				}
			}
		}

		return flag;
	}
}
