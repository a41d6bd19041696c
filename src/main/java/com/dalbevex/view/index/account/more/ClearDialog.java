/*
 * Confirmation dialog that sizes itself to three quarters of the screen width. Its clear button
 * calls the supplied listener's onClear and then dismisses, while cancel only dismisses.
 */
package com.dalbevex.view.index.account.more;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dalbevex.base.BaseActivity;
import com.zenvarel.yiquan.R;

public class ClearDialog extends Dialog {
	private Button mClearButton;
	private Button mCancleButton;
	/**
	 * May be null; onClick checks it, so the dialog still closes when no callback was given.
	 */
	private ClearListener listener = null;

	public interface ClearListener {
		public void onClear();
	}
	public ClearDialog(BaseActivity context, ClearListener l) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_clear);
		Window dialogWindow = this.getWindow();

		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is 75% of the screen width reported by the activity's view helper, e.g. 1080 px
		// gives 810, and the height follows the content.
		p.width = (int) (context.mViewUtil.getScreenWidth() * 0.75f);
		dialogWindow.setAttributes(p);

		// 设置出现时的特效
		dialogWindow.setWindowAnimations(R.style.dialog_animation);

		listener = l;

		mClearButton = (Button) findViewById(R.id.button_clear);
		mCancleButton = (Button) findViewById(R.id.button_cancle);

		// Both buttons share one listener, which branches on the clicked view's id.
		mClearButton.setOnClickListener(mOnClickListener);
		mCancleButton.setOnClickListener(mOnClickListener);
	}

	// 添加监听
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.button_clear:
				if (listener != null) {
					listener.onClear();
				}
				dismiss();
				break;
			case R.id.button_cancle:
				dismiss();
				break;

			default:
				break;
			}
		}
	};
}
