/*
 * Collects a six-character password in a dialog, sends it with the borrow id as a signed POST
 * through GsonRequest, and reports success to a PasswordClickListener. Confirm checks the length,
 * starts a 250 ms timer that animates dots in the status line, and sends the request. Replies and
 * ticks arrive on mHandler and failures on mErrHandler. Both stop the timer by posting message 998
 * to mHandler, so all timer state changes on the handler's thread.
 */
package com.dalbevex.view.index.invest.orderborrow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.orderborrow.OrderPasswordReqBean;
import com.dalbevex.bean.http.response.orderborrow.OrderPasswordResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.widget.edit.PasswordInputView;
import com.zenvarel.yiquan.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class PasswordDialog extends Dialog {

	private BaseActivity mContext;
	private PasswordClickListener listener;
	private String borrowId;


	private PasswordInputView mPasswordView;
	private TextView mStatusView;
	private Button mConfirmButton;
	private Button mCancleButton;

	public PasswordDialog(BaseActivity context, PasswordClickListener clickListener) {
		super(context, R.style.dialog);

		this.setContentView(R.layout.dialog_password);
		mContext = context;
		listener = clickListener;
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is three quarters of the screen, e.g. a 1080 px screen gives 810 px; height wraps
		// the layout.
		params.width = (int) (context.mViewUtil.getScreenWidth() * 0.75f);
		dialogWindow.setAttributes(params);
		dialogWindow.setWindowAnimations(R.style.dialog_animation);

		mPasswordView = (PasswordInputView)this.findViewById(R.id.passwordInputView);
		mStatusView = (TextView)this.findViewById(R.id.text_status);
		mConfirmButton = (Button)this.findViewById(R.id.button_confirm);
		mCancleButton = (Button)this.findViewById(R.id.button_cancle);

		// The status line starts hidden and is shown only for errors and for the loading dots.
		mStatusView.setVisibility(View.INVISIBLE);
		mConfirmButton.setOnClickListener(mOnClickListener);
		mCancleButton.setOnClickListener(mOnClickListener);
	}

	/**
	 * 设置标的id
	 * @param id
	 */
	public void setBorrowId(String id) {
		// Must be set before confirm is tapped: the value at that moment is sent, and the value
		// when the reply arrives is passed to onVerificationSuccess.
		borrowId = id;
	}

	/**
	 * 检测状态显示
	 * @param text
	 */
	private void setStatus(String text) {
		mStatusView.setVisibility(View.VISIBLE);
		// Uses the given text unless VerificationTools.isHttpNull is true for it, in which case a
		// fixed wrong-password message is shown; the input is cleared either way so the user
		// retypes every digit.
		if(!VerificationTools.isHttpNull(text))
			mStatusView.setText(text);
		else
			mStatusView.setText("您输入的密码错误！");
		mPasswordView.setText("");
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Reset after closing so a reopened dialog shows no old digits or messages.
		initTextView();
	}

	@Override
	public void show() {
		initTextView();
		super.show();
	}

	// ---------------------Event---------------------
	/**
	 * 监听器
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.button_confirm: {//确定
					// Only exactly six characters after trimming are sent; e.g. five digits just
					// show a prompt and no request is made.
					if(mPasswordView.getText().toString().trim().length() != 6)
						setStatus("请输入完整的密码");
					else
						verificationPawword(borrowId, mPasswordView.getText().toString().trim());
				}
				break;
				case R.id.button_cancle://取消
					dismiss();
					break;
			}
		}
	};

	/**
	 * 网络请求等待定时文字(.数)
	 */
	private String[] titleArr = new String[]{".", "..", "...", "....", ".....", "......", "......"};
	/**
	 * timer, task and position are shared by startLoading and the 999 and 998 cases of mHandler; a
	 * null timer means no loading is running.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	private int position = 0;

	// ---------------------Http-----------------------
	/**
	 * 校验密码
	 * @param pawword
	 */
	private void verificationPawword(String borrowId, String pawword) {
		try {
			startLoading();
			OrderPasswordReqBean mReqBean = new OrderPasswordReqBean(mContext);
			mReqBean.markBorrowId = borrowId;
			mReqBean.markBorrowPwd = pawword;

			// The 100075 passed here is the message code mHandler matches for the reply; any
			// exception while building, signing or sending goes to mErrHandler instead.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(mReqBean), mHandler, mErrHandler, 100075, OrderPasswordResBean.class, mContext);
		} catch (Exception e) {mErrHandler.sendEmptyMessage(99909);}
	}

	/**
	 * 网络请求等待
	 */
	private void startLoading(){
		// Cancelling an earlier timer first keeps repeated confirms from running two tickers, and
		// position restarts so the dots begin at one.
		if(timer != null){timer.cancel();timer = null;}
		if(task != null){task.cancel();task = null;}
		position = 0;
		timer = new Timer();
		task = new TimerTask(){
			public void run() {
				// Runs on the Timer thread, so it only posts a message and leaves the view update
				// to mHandler.
				mHandler.sendEmptyMessage(999);
			}
		};
		// First tick after 250 ms, then every 250 ms until message 998 is handled.
		timer.schedule(task, 250L, 250L);
	}

	/**
	 * 停止网络等待
	 */
	private void endLoading(){
		// Stopping is posted rather than done here so it is ordered with pending ticks on the
		// handler thread.
		mHandler.sendEmptyMessage(998);
	}

	/**
	 * 重置
	 */
	private void initTextView() {
		mPasswordView.setText("");
		mStatusView.setVisibility(View.INVISIBLE);
		mStatusView.setText("");
	}

	/**
	 * 异步通信处理
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case 100075: {//校验密码通信返回
					endLoading();
					// With no listener the dialog stays open after the reply.
					if(listener != null) {
						listener.onVerificationSuccess(borrowId);
						dismiss();
					}
				}
				break;
				case 999://校验中(.数)；结束后迟到的不再显示
					// Ticks that arrive once a stop is queued or done are dropped, so the dots
					// never overwrite the final status.
					if(timer != null && !hasMessages(998)) {
						mStatusView.setVisibility(View.VISIBLE);
						// position counts up and wraps by the array length, e.g. position 7 shows
						// the first entry again.
						mStatusView.setText(titleArr[position++ % titleArr.length]);
					}
					break;
				case 998://停止定时
					if(timer != null){timer.cancel();timer = null;}
					if(task != null){task.cancel();task = null;}
					break;
				default:

					break;
			}
		}
	};

	/**
	 * 异常异步通信处理
	 */
	private Handler mErrHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message here is handled the same way, whatever its code: stop the dots, then
			// show the default error status.
			endLoading();
			setStatus("");
		}
	};

	/**
	 * 回调接口
	 */
	public interface PasswordClickListener {

		void onVerificationSuccess(String borrowId);
	}
}
