/*
 * Lets the user enter an email address and a code, and accepts the pair only when both pass local
 * checks. Tapping the code button validates the email, remembers it in code_Email and starts a
 * 60-second countdown. A Timer posts a tick to mHandler each second; the handler counts wait_time
 * up, relabels the button and, on the sixtieth tick, calls cancleGetMessage to restore it. The
 * complete button requires the current email to match the remembered one and the entered code to
 * match server_code. Field borders switch between blue, gray and red as focus moves and checks
 * fail.
 */
package com.dalbevex.view.bindEmail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.widget.edit.CleanEditText;
import com.zenvarel.yiquan.R;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_bindemail)
public class BindEmailActivity extends BaseActivity{
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	
	@ViewInject(R.id.edit_code)
	private CleanEditText mCodeEdit;
	@ViewInject(R.id.edit_code_clean)
	private ImageView mCodeCleanImage;
	@ViewInject(R.id.layout_code)
	private RelativeLayout mCodeLayout;
	
	@ViewInject(R.id.layout_email)
	private LinearLayout mEmailLayout;
	@ViewInject(R.id.edit_email)
	private CleanEditText mEmailEdit;
	@ViewInject(R.id.edit_email_clean)
	private ImageView mEmailCleanImage;
	
	@ViewInject(R.id.button_code)
	private Button mCodeButton;
	
	/**
	 * Both are non-null only while a countdown runs; cancleGetMessage cancels and clears them, and
	 * waitMsgCode creates fresh ones.
	 */
	private Timer timer = null;
    private TimerTask task = null;

	/**
	 * Ticks received since the countdown started; the button shows 60 minus this value.
	 */
	private int wait_time = 0;
	/**
	 * Email that passed checkGetCode when the code button was last tapped; checkComplete rejects
	 * any other address.
	 */
	private String code_Email = "";
	/**
	 * The entered code, after trimming, must equal this exactly for checkComplete to pass.
	 */
	private String server_code = "123456";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields and applies the @ContentView layout, so it has to run
		// before init() touches any view.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking; must stay paired with MobclickAgent.onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode,event);
	}

	@Override
	public void initView() {
		mEmailEdit.setImageView(mEmailCleanImage);
		mCodeEdit.setImageView(mCodeCleanImage);
	}

	@Override
	public void setData() {
		mCenterTextView.setText(R.string.bind_email);
	}

	@Override
	public void setAction() {
		// One listener serves both fields and tells them apart by view id.
		mEmailEdit.setFocusListener(mOnFocusChangeListener);
		mCodeEdit.setFocusListener(mOnFocusChangeListener);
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
	protected void onDestroy() {
		// Stops the timer before the activity goes away, so no more ticks are posted to mHandler
		// for a destroyed screen.
		cancleGetMessage();
		super.onDestroy();
	}

	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}
	
	@OnClick({ R.id.layout_left,R.id.button_complete,R.id.button_code })
	public void OnClick(View v) {
    	switch (v.getId()) {
		case R.id.layout_left:
			onBack();
			break;
		case R.id.button_code:
			// Only a valid email starts a countdown; an invalid one leaves the button and
			// code_Email untouched.
			if (checkGetCode()) {
				code_Email = mEmailEdit.getText().toString().trim();
				// Cancelling first resets wait_time and drops any old timer, so only one timer
				// posts ticks; two live timers would each advance wait_time and the count would
				// drop twice per second.
				cancleGetMessage();
				waitMsgCode();
			}
			break;
		case R.id.button_complete:
			if (checkComplete()) {
				// On success the activity only shows a toast; no request is sent from here.
				ToastTools.showShort(mContext, "绑定邮箱");
			}
			break;
		default:
			break;
		}
    }
	
	/**
	 * Returns true only when the trimmed email passes both VerificationTools checks; on failure it
	 * toasts the reason and paints the email border red.
	 */
	private boolean checkGetCode(){
		boolean flag = false;
		
		String email = mEmailEdit.getText().toString().trim();
		if(VerificationTools.isNull(email)){
			ToastTools.showShort(mContext, getString(R.string.err_null_email));
			mEmailLayout.setBackgroundResource(R.drawable.edit_rect_red);
		}else if(!VerificationTools.isEmail(email)){
			ToastTools.showShort(mContext, getString(R.string.err_style_email));
			mEmailLayout.setBackgroundResource(R.drawable.edit_rect_red);
		}else{
			flag = true;
		}

		return flag;
	}
	
	/**
	 * Checks run in order and stop at the first failure: email present, email well-formed, email
	 * equal to code_Email, code present, code equal to server_code. Each failure paints the faulty
	 * field red and the other gray, so at most one border is red at a time.
	 */
	private boolean checkComplete(){
		boolean flag = false;
        
        String email = mEmailEdit.getText().toString().trim();
		if(VerificationTools.isNull(email)){
			ToastTools.showShort(mContext, getString(R.string.err_null_email));
			mEmailLayout.setBackgroundResource(R.drawable.edit_rect_red);
			mCodeLayout.setBackgroundResource(R.drawable.edit_rect_gray);
		}else if(!VerificationTools.isEmail(email)){
			ToastTools.showShort(mContext, getString(R.string.err_style_email));
			mEmailLayout.setBackgroundResource(R.drawable.edit_rect_red);
			mCodeLayout.setBackgroundResource(R.drawable.edit_rect_gray);
		}else if(!email.equals(code_Email)){
			ToastTools.showShort(mContext, getString(R.string.err_new_old_email));
			mEmailLayout.setBackgroundResource(R.drawable.edit_rect_red);
			mCodeLayout.setBackgroundResource(R.drawable.edit_rect_gray);
		}else{

			String code = mCodeEdit.getText().toString().trim();
			if(VerificationTools.isNull(code)){
				ToastTools.showShort(mContext, getString(R.string.err_null_code));
				mCodeLayout.setBackgroundResource(R.drawable.edit_rect_red);
				mEmailLayout.setBackgroundResource(R.drawable.edit_rect_gray);	
			}else if(!code.equals(server_code)){
				ToastTools.showShort(mContext, getString(R.string.err_msgcode));
				mCodeLayout.setBackgroundResource(R.drawable.edit_rect_red);
				mEmailLayout.setBackgroundResource(R.drawable.edit_rect_gray);
			}else{
				flag = true;
			}
		}
		
		return flag;
	}

	/**
	 * Gaining focus turns a field's border blue and losing it turns it gray, which also overwrites
	 * a red error mark left by the checks.
	 */
	private CleanEditText.FocusChangeListener mOnFocusChangeListener = new CleanEditText.FocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.edit_code:
					mCodeLayout.setBackgroundResource(R.drawable.edit_rect_blue);
					break;
				case R.id.edit_email:
					mEmailLayout.setBackgroundResource(R.drawable.edit_rect_blue);
					break;
				default:
					break;
				}
			} else {
				switch (v.getId()) {
				case R.id.edit_code:
					mCodeLayout.setBackgroundResource(R.drawable.edit_rect_gray);
					break;
				case R.id.edit_email:
					mEmailLayout.setBackgroundResource(R.drawable.edit_rect_gray);
					break;
				default:
					break;
				}
			}
		}
	};
	
	private void cancleGetMessage(){
		// Reset first so the next waitMsgCode counts from zero.
		wait_time = 0;
		
		if (timer != null) {
            timer.cancel();
            timer = null;
        }
 
        if (task != null) {
            task.cancel();
            task = null;
        }
 
        // Returns the button to its idle, tappable state.
        mCodeButton.setClickable(true);
        mCodeButton.setText(getString(R.string.get_code));
        mCodeButton.setBackgroundResource(R.drawable.message_btn_selector);
	}
	
	/**
	 * Expects cancleGetMessage to have run just before, leaving wait_time at 0 and timer null.
	 */
	private void waitMsgCode(){	
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so it only posts a message;
                // the button is changed in mHandler on the main thread.
                mHandler.sendEmptyMessage(10000);
            }
 
        };
        timer.schedule(task, 1000, 1000);       //延时1000ms后执行，1000ms执行一次
 
        // The button is disabled and shows 60 at once; the first tick, one second later, changes
        // it to 59.
        mCodeButton.setClickable(false);
        mCodeButton.setText(60 + getString(R.string.get_code_time));
        mCodeButton.setBackgroundResource(R.drawable.message_btn_unclick_rect);
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 10000:
				// Trace: ticks 1 through 59 show 59 down to 1; tick 60 fails the test and
				// cancleGetMessage restores the button, about sixty seconds after the tap.
				wait_time++;
 
                if (wait_time < 60) {
                	mCodeButton.setText((60 - wait_time) + getString(R.string.get_code_time));
                }else {
                	cancleGetMessage();
                }				
				break;
			default:
				break;
			}
		}
	};
}
