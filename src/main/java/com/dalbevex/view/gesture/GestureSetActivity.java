/*
 * Lets the user set an unlock pattern by drawing it twice. The first accepted drawing is handed to
 * the GestureLockView as its key, and isSetting is switched on. The next accepted drawing is saved
 * to shared preferences under "gesture", along with the "show_gesture" flag, and the screen
 * returns Set_Success. A failed drawing shakes the status line and turns it red. Both the back row
 * and the next button leave with Set_Cancle.
 */
package com.dalbevex.view.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.widget.gesture.GestureLockView;
import com.dalbevex.widget.gesture.LockAdapter;
import com.zenvarel.yiquan.R;

/**
 * 设置手势密码
 */
@ContentView(R.layout.activity_set_gesture)
public class GestureSetActivity extends BaseActivity {
	/**
	 * The outcome (Set_Success or Set_Cancle) travels as an Intent extra under this key, while
	 * Set_Request_Code is what setResult receives as the result code.
	 */
	public static final String Set_Response_Code_Key = "set_code";
	public static final int Set_Success = 30001;
	public static final int Set_Cancle = 30002;
	public static final int Set_Request_Code = 30000;
	/**
	 * Minimum number of points a drawing needs. It is passed to the lock view and also used to
	 * tell a too-short drawing apart from a mismatch.
	 */
	private int limitNum = 4;
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.gv_lock)
	private GridView mGridView;
	@ViewInject(R.id.gestureLockView)
	private GestureLockView mGestureLockView;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	@ViewInject(R.id.text_state)
	private TextView mStateText;
	private LockAdapter mLockAdapter;
	private TranslateAnimation mAnimation;
	/**
	 * False until the first drawing is accepted; once true, the next accepted drawing is treated
	 * as the confirmation.
	 */
	private boolean isSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must happen before init() so the @ViewInject fields are filled before anything
		// in init() uses them.
		ViewUtils.inject(this);
		init();
	}

	/**
	 * OnGestureFinishListener implements
	 */
	private GestureLockView.OnGestureFinishListener mOnGestureFinishListener = new GestureLockView.OnGestureFinishListener() {
		@Override
		public void OnGestureFinish(boolean isSucess, String key) {
			if (isSucess) {
				// Every accepted drawing, first or confirming, is shown in the small preview grid.
				mLockAdapter.setKey(key);
				// First pass: give the drawn key to the lock view and move to the confirmation
				// stage.
				if (!isSetting) {
					mStateText.setTextColor(getResources().getColor(
							R.color.color_white));
					mStateText.setText("请再次确认手势密码");
					mGestureLockView.setKey(key);
					isSetting = true;
				} else {
					mStateText.setTextColor(getResources().getColor(
							R.color.color_white));
					mStateText.setText("绘制成功");
					// Confirmation pass: persist the pattern and the show flag, then report
					// Set_Success to the caller.
					SharedpreferencesTools.getInstance(mContext)
							.setStringValue("gesture", key);
					SharedpreferencesTools.getInstance(mContext).setBooleanValue("show_gesture", true);
					setSetResult(Set_Success);
					finish();
					activityAnimation(RIGHT_OUT);
				}
			} else {
				// A failure with at least limitNum points counts as a mismatch with the first
				// drawing, and anything shorter gets the minimum-count message. With limitNum 4, a
				// 3-point drawing shows the count message and a 5-point one shows the mismatch
				// message.
				if (key.length() >= limitNum)
					mStateText.setText("两次密码输入不一致！");
				else
					mStateText.setText("绘制的个数不能低于" + limitNum + "个");
				mStateText.startAnimation(mAnimation);
				mStateText.setTextColor(getResources().getColor(
						R.color.color_red));
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	@Override
	public void initView() {
		mLockAdapter = new LockAdapter(mBaseActivity);
		// Horizontal shake from -20 to +20 px, 50 ms per sweep, repeated twice in reverse, giving
		// three sweeps of about 150 ms in total.
		mAnimation = new TranslateAnimation(-20, 20, 0, 0);
		mAnimation.setDuration(50);
		mAnimation.setRepeatCount(2);
		mAnimation.setRepeatMode(Animation.REVERSE);
	}

	@Override
	public void setData() {
		mCenterTextView.setText("设置手势密码");
		mGestureLockView.setLimitNum(limitNum);
		// The preview grid reads its state from mLockAdapter, which the listener updates.
		mGridView.setAdapter(mLockAdapter);
	}

	@Override
	public void setAction() {
		mGestureLockView.setOnGestureFinishListener(mOnGestureFinishListener);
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
		// Leaving before a confirmed pattern always reports Set_Cancle.
		setSetResult(Set_Cancle);
		activityAnimation(RIGHT_OUT);
	}

	/**
	 * Both ids lead to onBack, so neither saves a pattern.
	 */
	@OnClick({ R.id.layout_left, R.id.button_next })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:
			onBack();
			break;
		case R.id.button_next:
			onBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置设置结果
	 * 
	 * @param set_code
	 */
	private void setSetResult(int set_code) {
		// The caller must read the outcome from the extra, because the result code is
		// Set_Request_Code in both cases.
		Intent intent = new Intent();
		intent.putExtra(Set_Response_Code_Key, set_code);
		setResult(Set_Request_Code, intent);
		finish();
		activityAnimation(RIGHT_OUT);
	}
}
