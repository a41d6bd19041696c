/*
 * Shows a modal loading dialog whose image spins only while the dialog is visible. show() starts
 * the animation from an animation resource before the window appears, and dismiss() clears it
 * before the window goes away. A back press does not close the dialog; it is passed to the
 * optional cancel listener, so the owner decides whether to stop loading.
 */
package com.dalbevex.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenvarel.yiquan.R;

/**
 * 加载弹框
 */
public class LoadingDialog extends Dialog {

	public interface LoadingCancleListener {
		public void onLoadingCancled();
	}

	private Context mContext = null;
	// 图片
	private ImageView mImageView;
	private LoadingCancleListener mListener = null;

	public LoadingDialog(Context context, LoadingCancleListener listener) {
		super(context, R.style.loading_dialog);
		mContext = context;
		mListener = listener;
		setContentView(R.layout.dialog_loading);
		getWindow().setWindowAnimations(R.style.dialogAnimation);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度设置为wrap_content
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;// 宽度设置为wrap_content
		dialogWindow.setAttributes(lp);
		// Touches outside the window never cancel the dialog, so the back key is the only cancel
		// path the user has.
		setCanceledOnTouchOutside(false);
		mImageView = (ImageView) findViewById(R.id.loading_image);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press (repeat count 0) is consumed and reported to
		// the listener, even when there is no listener; held repeats and every other key go to the
		// default Dialog handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mListener != null) {
				mListener.onLoadingCancled();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void dismiss() {
		mImageView.clearAnimation();
		super.dismiss();
	}

	@Override
	public void show() {
		// 加载动画
		Animation rotateAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.loading_animation);
		// 使用ImageView显示动画
		mImageView.startAnimation(rotateAnimation);
		super.show();
	}

}
