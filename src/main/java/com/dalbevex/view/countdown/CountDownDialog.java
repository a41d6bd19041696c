/*
 * Shows a modal progress dialog that fills over five seconds and cycles a row of dots, then closes
 * itself and tells an optional listener that it finished. show() starts a java.util.Timer whose
 * task only posts a message every 250 ms. The Handler, created on the thread that builds the
 * dialog, does all the view updates, since the timer thread may not touch views. dismiss() cancels
 * the timer and zeroes the bar, so each later show() restarts from 0%.
 */
package com.dalbevex.view.countdown;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.zenvarel.yiquan.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 倒计时进度弹出框
 *
 */

public class CountDownDialog extends Dialog {
	
	private static final int mCountDownAllTime = 5; //倒计时的总时间 秒
	private static final int mCountDownInterval = 250;  //倒计时的间隔 毫秒
	/**
	 * Message code for one timer tick; the Handler ignores any other code.
	 */
	private static final int mCountDownWhat = 10000;
	
	private BaseActivity mContext;
	private TextView mTitleText;
	private TextView mPointView;
	private TextView mProgressText;
	private ProgressBar mProgressBar;
	
	private CountDownListener mListener = null;
	
	private String[] pointArr = {".", "..", "...", "....", "....."};
	private int point_index = 0; 
	/**
	 * Ticks counted since the last start. initTimer resets it, but point_index carries on across
	 * restarts.
	 */
	private int addTime = 0;
	
	private Timer mTimer = null;
	private TimerTask mTask = null;
	

	public CountDownDialog(BaseActivity context, String title) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_countdown);
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (context.mViewUtil.getScreenWidth() * 0.75f);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.dialog_animation);
		
		mContext = context;
		mTitleText = (TextView) findViewById(R.id.text_title);
		mPointView = (TextView) findViewById(R.id.text_point);
		mProgressText = (TextView) findViewById(R.id.text_progress);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mTitleText.setText(title);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Cancels any running timer and task so that no more ticks are posted, then resets the tick
	 * count and the bar. It runs both before a start and after a dismiss.
	 */
	private void initTimer(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		
		if(mTask != null){
			mTask.cancel();
			mTask = null;
		}
		
		addTime = 0;
		mProgressBar.setProgress(0);
	}
	
	private void startTimer(){
		initTimer();
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(mCountDownWhat);
			}
		};
		// The first tick comes after 250 ms, then one every 250 ms.
		mTimer.schedule(mTask, mCountDownInterval, mCountDownInterval);
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case mCountDownWhat:
				addTime ++;
				point_index ++;
				if(point_index == pointArr.length){
					point_index = 0;
				}
				
				// With 5 s and 250 ms, ticks 1 to 19 reach 250 to 4750 ms and show tick*5 percent,
				// from 5% to 95% by integer division. Tick 20 reaches 5000 ms and takes the finish
				// branch.
				if(addTime * mCountDownInterval < mCountDownAllTime * 1000){
					mPointView.setText(pointArr[point_index]);
					
					int pro = (addTime * mCountDownInterval * 100) / (mCountDownAllTime * 1000);
					mProgressText.setText(pro + "%");
					mProgressBar.setProgress(pro);
				}else{
					mProgressText.setText("处理完成");
					mProgressBar.setProgress(100);
					// dismiss() stops the timer before the listener runs, so no further tick
					// arrives after completion.
					dismiss();
					if(mListener != null){
						mListener.CountDownSeccess();
					}
				}
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void show() {
		super.show();
		startTimer();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		initTimer();
	}
	
	public void setCountDownListener(CountDownListener l){
		this.mListener = l;
	}
	
	public interface CountDownListener{
		public void CountDownSeccess();
	}
}
