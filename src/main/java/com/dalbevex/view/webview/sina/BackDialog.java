/*
 * A confirmation dialog for leaving a page: the confirm button (button_clear) calls the supplied
 * BackListener's onBack and then dismisses, while the cancel button only dismisses. The window
 * size and animation are set in the constructor, so an instance is ready to show once it is built.
 */
package com.dalbevex.view.webview.sina;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dalbevex.base.BaseActivity;
import com.zenvarel.yiquan.R;

public class BackDialog extends Dialog {

	private BackListener listener = null;
	private Button mBackButton, mCancleButton;

	public BackDialog(BaseActivity context, BackListener backListener) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_back);

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is three quarters of the screen width, truncated to int; a 1080-pixel-wide screen
		// gives 810.
		params.width = (int) (context.mViewUtil.getScreenWidth() * 0.75f);
		dialogWindow.setAttributes(params);
		dialogWindow.setWindowAnimations(R.style.dialog_animation);

		// The listener may be null; the confirm button then only dismisses.
		listener = backListener;
		mBackButton = (Button) this.findViewById(R.id.button_clear);
		mCancleButton = (Button) this.findViewById(R.id.button_cancle);
		mBackButton.setOnClickListener(mOnClickListener);
		mCancleButton.setOnClickListener(mOnClickListener);
	}

	private android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_clear:
				// onBack runs before dismiss, so the listener still sees the dialog showing.
				if (listener != null) {
					listener.onBack();
				}
				BackDialog.this.dismiss();
				break;
			case R.id.button_cancle:
				BackDialog.this.dismiss();
				break;
			}
		}
	};

	public interface BackListener {
		public void onBack();
	}

}
