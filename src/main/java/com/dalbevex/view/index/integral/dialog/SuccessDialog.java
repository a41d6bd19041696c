/*
 * Shows a fixed-width confirmation dialog with a message and two buttons, and reports to a
 * SuccessDialogListener whether a button or the back key closed it. The caller sets the text with
 * setContent and then calls show, which copies that text into the view. Each button and the back
 * key call their listener method first and dismiss afterwards. A null listener just closes the
 * dialog.
 */
package com.dalbevex.view.index.integral.dialog;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.zenvarel.yiquan.R;

public class SuccessDialog extends Dialog {

	private SuccessDialogListener listener;

	// 查看按钮和其他按钮
	private Button mSeeButton, mOtherButton;
	private TextView mContentText;

	private String contentStr;

	public SuccessDialog(BaseActivity context, SuccessDialogListener dialogListener) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_success);
		Window dialogWindow = getWindow();// 获得window对象
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is three quarters of the screen width from the activity's mViewUtil, truncated to
		// int: a 1080 px wide screen gives 810 px.
		params.width = (int) (context.mViewUtil.getScreenWidth() * 0.75f);

		dialogWindow.setAttributes(params);
		dialogWindow.setWindowAnimations(R.style.dialog_animation);

		mSeeButton = (Button) findViewById(R.id.button_see);
		mOtherButton = (Button) findViewById(R.id.button_other);
		mContentText = (TextView) findViewById(R.id.text_content);

		this.listener = dialogListener;
		mSeeButton.setOnClickListener(mOnClickListener);
		mOtherButton.setOnClickListener(mOnClickListener);

		// Outside taps are ignored, so the user closes the dialog with the buttons or the back
		// key, and each of these reports to the listener.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// The text is read here on every show, so a setContent call made while the dialog is open
		// appears only on the next show.
		mContentText.setText(contentStr);
		super.show();
	}

	/**
	 * 设置显示的内容
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		this.contentStr = content;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_see:
				if (listener != null) {
					listener.onSeeClick();
				}
				dismiss();
				break;

			case R.id.button_other:
				if (listener != null) {
					listener.onOtherClick();
				}
				dismiss();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时回调onBack并关闭弹窗
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Holding the key reports onBack once, and the key is consumed here instead of going
			// on to the default handling.
			if (listener != null) {
				listener.onBack();
			}
			dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public interface SuccessDialogListener {
		void onSeeClick();

		void onOtherClick();

		void onBack();
	}
}
