/*
 * Modal download-progress dialog. The constructor configures a DownLoadTools with the file name
 * and URL, and show() starts the download before displaying the dialog. DownLoadTools reports back
 * through the Handler, whose messages update the text and the bar; on completion the received File
 * is handed to the package installer through a view intent. The cancel button notifies the
 * optional listener, cancels the download and dismisses, while back presses are swallowed with a
 * toast and outside touches do not close the dialog.
 */
package com.dalbevex.view.index.account.more;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.tool.DownLoadTools;
import com.dalbevex.tool.ToastTools;
import com.zenvarel.yiquan.R;

import java.io.File;

public class DownLoadDialog extends Dialog {
	private Button mCancleButton;
	private TextView mProgressText;
	private ProgressBar mProgressBar;

	/**
	 * Optional; set it through setDownLoadDialogListener, otherwise cancelling only stops the
	 * download itself.
	 */
	private DownLoadDialogListener mListener = null;

	public interface DownLoadDialogListener {
		public void cancleDownLoad();
	}

	private DownLoadTools mDownLoadTools;
	private BaseActivity mContext;

	public DownLoadDialog(BaseActivity context, String fileName,
			String downloadUrl) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_down);
		Window dialogWindow = this.getWindow();

		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = (int) (context.mViewUtil.getScreenWidth() * 0.75f);
		dialogWindow.setAttributes(p);

		// 设置出现时的特效
		dialogWindow.setWindowAnimations(R.style.dialog_animation);

		mContext = context;
		mProgressText = (TextView) findViewById(R.id.text_progress);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mCancleButton = (Button) findViewById(R.id.button_cancle);
		mCancleButton.setOnClickListener(mOnClickListener);

		// The handler passed here is the channel DownLoadTools reports through. Field initialisers
		// run before this constructor body, so mHandler is already non-null at this point.
		mDownLoadTools = new DownLoadTools(context, mHandler);
		mDownLoadTools.setFileName(fileName);
		mDownLoadTools.setDownLoadUrl(downloadUrl);

		setCanceledOnTouchOutside(false);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DownLoadTools.DOWNLOAD_START:
				mProgressText.setText("0%");
				mProgressBar.setProgress(0);
				break;
			case DownLoadTools.DOWNLOAD_ING:

				// The string form of msg.obj must be an integer percentage, or parseInt throws;
				// e.g. 42 shows "42%" and sets the bar to 42.
				mProgressText.setText(Integer.parseInt(msg.obj.toString()) + "%");
				mProgressBar.setProgress(Integer.parseInt(msg.obj.toString()));
				break;
			case DownLoadTools.DOWNLOAD_END:
				mProgressText.setText("下载完毕正在安装");
				mProgressBar.setProgress(100);
				// For DOWNLOAD_END, msg.obj is cast to the downloaded File, which openFile passes
				// to the installer.
				openFile((File) msg.obj);
				break;
			case DownLoadTools.DOWNLOAD_ERR:
				mProgressText.setText("下载失败");
				mProgressBar.setProgress(0);
				break;
			case DownLoadTools.DOWNLOAD_CANCLE:
				mProgressText.setText("0%");
				mProgressBar.setProgress(0);

				mProgressText.setText("下载已取消");
				break;

			default:
				break;
			}
		}

	};

	public void setDownLoadDialogListener(DownLoadDialogListener l) {
		mListener = l;
	}

	// 添加监听
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.cancleDownLoad();
			}
			mDownLoadTools.cancleDownLoad();
			dismiss();
		}
	};

	@Override
	public void show() {
		// Starting the download here rather than in the constructor means it begins only when the
		// dialog is shown.
		mDownLoadTools.startDownLoad();
		super.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the initial back key-down is consumed, by returning true, so the dialog stays open
		// during the download; repeated events fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			ToastTools.showShort(mContext, "正在下载中，请勿关闭APP导致更新失败");

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void openFile(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// 跳转
		mContext.startActivity(intent);
	}
}
