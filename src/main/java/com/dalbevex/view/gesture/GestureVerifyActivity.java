/*
 * Lock screen that checks a drawn pattern against the one stored in shared preferences and reports
 * the outcome to the calling activity. setData loads the stored pattern, the show flag, the masked
 * phone number and a cached avatar choice. The listener counts failed drawings and returns
 * Verify_Fail once verifyNum is reached. Each exit path puts a code under
 * Verify_Response_Code_Key, sets Verify_Request_Code as the result code and calls onBack. sendHttp
 * requests a service-agreement response whose headImg replaces the avatar and is cached as
 * "sex_key".
 */
package com.dalbevex.view.gesture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.serviceagreement.ServiceAgreementReqBean;
import com.dalbevex.bean.http.response.serviceagreement.ServiceAgreementResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.widget.gesture.GestureLockView;
import com.zenvarel.yiquan.R;

/**
 * 手势密码
 */
@ContentView(R.layout.activity_verify_gesture)
public class GestureVerifyActivity extends BaseActivity {
	/**
	 * Values sent back under Verify_Response_Code_Key; the caller branches on them, not on the
	 * result code.
	 */
	public static final String Verify_Response_Code_Key = "verify_code";
	public static final int Verify_Success = 10001;
	public static final int Verify_Fail = 10002;
	public static final int Forget_Gesture = 10003;
	public static final int Other_Login = 10004;
	public static final int Cancle_Login = 10005;
	/** 校验密码的标记 **/
	public static final int Verify_Request_Code = 10000;
	public static final int Verify_Request_Code_Second = 10001;
	/**
	 * Intent extra read in setData. Any value above 0 asks for the old pattern and shows the back
	 * row, while 0 or a missing extra hides it.
	 */
	public static final String VerifyTypeKey = "type_key";
	private int verifyType = 0;
	/**
	 * Number of failed drawings allowed before the user is sent back to log in.
	 */
	private int verifyNum = 5;
	/**
	 * Failed drawings in this activity instance; it starts at 0 and is never reset here.
	 */
	private int errorNum;
	public static final String RequestCodeKey = "requestcodekey";
	/**
	 * Read from RequestCodeKey in setData, defaulting to Verify_Request_Code when the extra is
	 * absent.
	 */
	private int mRequestCode;
	@ViewInject(R.id.layout_back)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.gestureLockView)
	private GestureLockView mGestureLockView;
	@ViewInject(R.id.text_state)
	private TextView mStateText;
	@ViewInject(R.id.text_phone)
	private TextView mPhoneText;
	@ViewInject(R.id.image_head)
	private ImageView mHeadImage;
	private TranslateAnimation mAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * OnGestureFinishListener implements
	 */
	private GestureLockView.OnGestureFinishListener mOnGestureFinishListener = new GestureLockView.OnGestureFinishListener() {

		@Override
		public void OnGestureFinish(boolean isSucess, String key) {
			// Correct pattern: show the confirmation, return Verify_Success and leave.
			if (isSucess) {
				mStateText.setTextColor(getResources().getColor(R.color.color_white));
				mStateText.setVisibility(View.VISIBLE);
				mStateText.setText("密码正确");
				mStateText.startAnimation(mAnimation);
				Intent intent = new Intent();
				intent.putExtra(Verify_Response_Code_Key, Verify_Success);
				setResult(Verify_Request_Code, intent);
				onBack();
			} else {
				// Each failure counts once. When errorNum reaches verifyNum (5 by default), the
				// user is told to log in again and Verify_Fail is returned.
				errorNum++;
				if (errorNum >= verifyNum) {
					ToastTools.showShort(mContext, "错误次数超过" + verifyNum + "次，请重新登录");
					Intent intent = new Intent();
					intent.putExtra(Verify_Response_Code_Key, Verify_Fail);
					setResult(Verify_Request_Code, intent);
					onBack();
				}
				mStateText.setTextColor(getResources().getColor(R.color.color_red));
				mStateText.setVisibility(View.VISIBLE);
				// Remaining attempts: after 2 failures with verifyNum 5, this shows 3.
				mStateText.setText("密码错误，还可以再绘制" + (verifyNum - errorNum) + "次");
				mStateText.startAnimation(mAnimation);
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
		// Horizontal ±20 px shake: three 50 ms sweeps, because the animation repeats twice in
		// reverse.
		mAnimation = new TranslateAnimation(-20, 20, 0, 0);
		mAnimation.setDuration(50);
		mAnimation.setRepeatCount(2);
		mAnimation.setRepeatMode(Animation.REVERSE);
	}

	/**
	 * 得到带参数的Intent对象
	 * 
	 * @param context
	 *            上下文
	 * @param requestCode
	 *            requestCode:返回结果的标识
	 */
	public static Intent getIntent(Context context, int requestCode) {
		// Builds the launching Intent with the request code stored under RequestCodeKey, which
		// setData later reads back.
		Intent mIntent = new Intent(context, GestureVerifyActivity.class);
		mIntent.putExtra(RequestCodeKey, requestCode);
		return mIntent;
	}

	@Override
	public void setData() {
		// A missing type extra defaults to 0, which hides the back row, so only the forget and
		// other-login buttons remain as exits.
		verifyType = getIntent().getIntExtra(VerifyTypeKey, 0);
		if (verifyType > 0) {
			mStateText.setText("请输入原手势密码");
			mBackLayout.setVisibility(View.VISIBLE);
		} else {
			mBackLayout.setVisibility(View.GONE);
		}
		mRequestCode = getIntent().getIntExtra(RequestCodeKey, Verify_Request_Code);
		// The pattern saved under "gesture" by the set screens becomes the lock view's key.
		String pwd = SharedpreferencesTools.getInstance(mContext).getStringValue("gesture");
		mGestureLockView.setKey(pwd);
		boolean isSHow = SharedpreferencesTools.getInstance(mContext).getBooleanValue("show_gesture");
		mGestureLockView.isShowPassword(isSHow);
		String tel = SharedpreferencesTools.getInstance(mContext).getStringValue("phonenum");
		// The stored phone number is shown in the form returned by
		// VerificationTools.getEncryptionPhone.
		mPhoneText.setText(VerificationTools.getEncryptionPhone(tel));

		// Cached avatar choice: 0 selects the woman image, 1 the man image, and the default -1 or
		// any other value the neutral one. The server's headImg uses the same mapping.
		int sex = SharedpreferencesTools.getInstance(mContext).getIntValue("sex_key", -1);
		switch (sex) {
		case 0:
			mHeadImage.setImageResource(R.drawable.my_head_woman);
			break;
		case 1:
			mHeadImage.setImageResource(R.drawable.my_head_man);
			break;
		default:
			mHeadImage.setImageResource(R.drawable.my_headnomal);
			break;
		}
	}

	@Override
	public void setAction() {
		mGestureLockView.setOnGestureFinishListener(mOnGestureFinishListener);
	}

	@Override
	public void sendHttp() {
		// Reloading data here always asks the server for the agreement response that carries the
		// avatar type.
		getRulesUrl();
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
	}

	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
		verifyNum = 4;
	}

	/**
	 * Each button returns its own code (Cancle_Login, Forget_Gesture, Other_Login), so the caller
	 * decides how to proceed.
	 */
	@OnClick({ R.id.button_forget, R.id.button_other, R.id.layout_back })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.layout_back:
			Intent back_intent = new Intent();
			back_intent.putExtra(Verify_Response_Code_Key, Cancle_Login);
			setResult(Verify_Request_Code, back_intent);
			onBack();
			break;
		case R.id.button_forget:
			Intent forget_intent = new Intent();
			forget_intent.putExtra(Verify_Response_Code_Key, Forget_Gesture);
			setResult(Verify_Request_Code, forget_intent);
			onBack();
			break;
		case R.id.button_other:
			Intent other_intent = new Intent();
			other_intent.putExtra(Verify_Response_Code_Key, Other_Login);
			setResult(Verify_Request_Code, other_intent);
			onBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first press of the hardware back key (repeat count 0), so system back does
		// not close the lock screen. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取服务器条款
	 */
	private void getRulesUrl() {
		try {
			// The request is signed before sending. A reply is delivered to mHandler with what
			// 100072, and errors go to mErrHandler.
			ServiceAgreementReqBean mReqBean = new ServiceAgreementReqBean(mContext);
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(mReqBean), mHandler, mErrHandler, 100072, ServiceAgreementResBean.class, mContext);
		} catch (Exception e) {
			// Any exception while building or sending is turned into error code 99909 on
			// mErrHandler instead of propagating.
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100072:
				// 根据返回的头像类型设置头像
				dismissLoading();
				ServiceAgreementResBean mServiceAgreementResBean = (ServiceAgreementResBean) msg.obj;
				// A null response leaves the avatar from setData in place.
				if (mServiceAgreementResBean != null) {
					switch (mServiceAgreementResBean.headImg) {
					case 0:
						mHeadImage.setImageResource(R.drawable.my_head_woman);
						break;
					case 1:
						mHeadImage.setImageResource(R.drawable.my_head_man);
						break;
					default:
						mHeadImage.setImageResource(R.drawable.my_headnomal);
						break;
					}
					// The server value is cached as "sex_key", so the next setData shows this
					// avatar before the request returns.
					SharedpreferencesTools.getInstance(mContext).setIntValue("sex_key", mServiceAgreementResBean.headImg);
				}
				break;
			default:
				break;
			}
		}
	};
}
