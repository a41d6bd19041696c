/*
 * Splash screen that waits about four seconds, then opens either the main screen or the
 * introduction. setAction starts a java.util.Timer whose task posts NEXT_WHAT to mHandler once a
 * second. The handler counts time down on the main thread and calls goIndex when the count reaches
 * zero. initTimer cancels the timer and task and resets the counter; startTime, onBack and goIndex
 * all call it first, so at most one timer runs at a time. setData also passes a tag string to
 * setTags, adding the stored phone number when a user id exists.
 */
package com.dalbevex.view.setup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.introduce.IntroduceActivity;
import com.zenvarel.yiquan.R;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_setup_update)
public class SetupActivity extends BaseActivity {
	@ViewInject(R.id.image_center)
	private ImageView mImageView;

	/**
	 * Delay before the first tick and the period between ticks, in milliseconds.
	 */
	private final static int NEXT_TIME = 1000;
	private final static int NEXT_WHAT = 10000;
	
	/**
	 * Ticks left before the hand-off: starting from 3, ticks one to three lower it to 0 and the
	 * fourth calls goIndex, about four seconds after setAction.
	 */
	private int time = 3;
	private Timer mTimer = null;
	private TimerTask mTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
		JPushInterface.onPause(mContext);
	}
	
	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void setData() {
		mViewUtil.setViewSize(mImageView, mViewUtil.getScreenWidth(), mViewUtil.getScreenWidth()/2);
		mImageView.setImageResource(R.drawable.setup_center);
		
		if(AppTools.hasUserId(mContext)){
			String phoneNum = SharedpreferencesTools.getInstance(mContext).getStringValue("phonenum");
			// A comma joins the two tags, giving "1000,<phone>" for a known user and only "1000"
			// otherwise.
			setTags("1000"+","+phoneNum);
		}else{
			setTags("1000");
		}
	}

	@Override
	public void setAction() {
		super.setAction();
		startTime();
	}

	@Override
	public void sendHttp() {
		
	}
	
	@Override
	public void onErr(int what) {
		super.onErr(what);
		
		// Restarts the countdown after an error; startTime cancels any running timer first, so no
		// second timer is left running.
		startTime();
	}
	
	private void startTime(){
		initTimer();//初始化数据
		
		mTimer = new Timer();
		mTask = new TimerTask(){//线程

			@Override
			public void run() {
				// The TimerTask runs on the timer's own thread, so it only posts a message; the
				// countdown and the navigation happen in the handler on the main thread.
				mHandler.sendEmptyMessage(NEXT_WHAT);
			}
		};
		mTimer.schedule(mTask, NEXT_TIME, NEXT_TIME);//每隔一秒启动线程
	}
	
	@Override
	public void onBack() {
		initTimer();//初始化数据
		
		super.onBack();
		activityAnimation(BOTTOM_OUT);
		
		// super.onBack() and the exit animation are requested first, and the kill then stops the
		// whole app process.
		int pid = android.os.Process.myPid();//结束当前进程
		android.os.Process.killProcess(pid);
	}
	
	private void initTimer(){
		time = 3;
		//清除time 和 task
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		if(mTask != null){
			mTask.cancel();
			mTask = null;
		}
	}
	
	private Handler mHandler = new Handler(){
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEXT_WHAT:
				// A tick already queued when initTimer runs arrives here with time reset to 3 and
				// only decrements it, so goIndex does not run twice.
				if(time>0){//倒计时
					time--;
				}else{
					goIndex();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 切换到主页
	 */
	private void goIndex(){
		initTimer();//初始化数据
		
		// The key is the current version name plus "start_up"; a stored value above 0 leads to
		// IndexActivity, and any other value leads to IntroduceActivity.
		int saveVersion = SharedpreferencesTools.getInstance(mContext).getIntValue(AppTools.getVersionName(mContext)+"start_up");
		if(saveVersion>0){
			Intent intent = new Intent(mContext,IndexActivity.class);
			startActivity(intent);
			finish();
		}else{
			Intent intent = new Intent(mContext,IntroduceActivity.class);
			startActivity(intent);
			finish();
		}	
		overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);	
	}
}
