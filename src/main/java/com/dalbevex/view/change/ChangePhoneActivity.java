/*
 * Changes the account's phone number in two steps. The get-code button checks the new number,
 * keeps it in msgPhoneNum, starts a 60-second countdown on the button and posts a SendMsg request.
 * The confirm button checks again and posts UpdateMobile with that number and the typed code.
 * Responses come back to mHandler under the what code passed to sendPost: 100000 for the code and
 * 100076 for the change. A Timer thread sends countdown ticks to the same handler. onErr, onBack
 * and onDestroy all stop the countdown.
 */
package com.dalbevex.view.change;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.mine.mobile.UpdateMobileReqBean;
import com.dalbevex.bean.http.request.sendmsg.SendMsgReqBean;
import com.dalbevex.bean.http.response.BaseResponseBean;
import com.dalbevex.bean.http.response.sendmsg.SendMsgResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 更换手机号: shows the stored phone number, masked, and changes it to a new mobile with the code
 * sent to that mobile (SendMsg msgType 4).
 */
@ContentView(R.layout.activity_changephone)
public class ChangePhoneActivity extends BaseActivity {
    //返回按钮
    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;
    //标题
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    //手机号
    @ViewInject(R.id.text_phone)
    private TextView mPhoneText;
    //新手机号
    @ViewInject(R.id.edit_phone)
    private EditText mPhoneEdit;
    //获取验证码
    @ViewInject(R.id.button_message)
    private Button mMessageButton;
    //验证码
    @ViewInject(R.id.edit_code)
    private EditText mCodeEdit;

    private int msgType = 4;// 更换手机号
    private String phoneNum = "";// 当前手机号
    private String msgPhoneNum = "";// 获取验证码的手机号
    /**
     * Set only when the SendMsg response arrives and never cleared, so confirming is refused until
     * a code request has succeeded at least once.
     */
    private boolean codeSent = false;

    private Timer timer = null;
    private TimerTask task = null;
    private int wait_time = 0;

    /**
     * Created on the main thread while the activity is built, so ticks posted from the background
     * Timer thread are handled on the UI thread, where the button can be changed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    wait_time++;
                    // Each tick adds one second. After the first tick the label shows 59, after
                    // the 59th it shows 1, and the 60th tick restores the button.
                    if (wait_time < 60) {
                        mMessageButton.setText(String.valueOf(60 - wait_time) + getString(R.string.get_code_time));
                    } else {
                        cancleGetMessage();
                    }
                    break;
                case 100000:
                    dismissLoading();
                    codeSent = true;
                    break;
                case 100076:
                    dismissLoading();
                    // The number stored is msgPhoneNum, the one the code was sent to; checkChange
                    // has ensured that it still matches the text field.
                    SharedpreferencesTools.getInstance(mContext).setStringValue("phonenum", msgPhoneNum);
                    setTags("1000," + msgPhoneNum);
                    ToastTools.showShort(mContext, R.string.change_phone_success);
                    onBack();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onDestroy() {
        cancleGetMessage();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void setData() {
        mCenterTextView.setText(R.string.change_phone);
        phoneNum = SharedpreferencesTools.getInstance(mContext).getStringValue("phonenum");
        // When no number is stored, the label keeps its text from the layout.
        if (!VerificationTools.isNull(phoneNum)) {
            mPhoneText.setText(VerificationTools.getEncryptionPhoneNumber(phoneNum));
        }
    }

    @Override
    public void onErr(int what) {
        super.onErr(what);
        cancleGetMessage();
    }

    @Override
    public void onBack() {
        cancleGetMessage();
        super.onBack();
        activityAnimation(RIGHT_OUT);
    }

    @OnClick({R.id.layout_left, R.id.button_message, R.id.button_sure})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                onBack();
                break;
            case R.id.button_message:
                if (checkGetCode()) {
                    // The number is captured here, and checkChange later refuses to confirm if the
                    // field no longer equals it.
                    msgPhoneNum = mPhoneEdit.getText().toString().trim();
                    // Stopping any running countdown first keeps a single Timer. Two timers would
                    // each post ticks, and the countdown would run twice as fast.
                    cancleGetMessage();
                    waitMsgCode();
                    sendMsg();
                }
                break;
            case R.id.button_sure:
                if (checkChange()) {
                    updateMobile();
                }
                break;
        }
    }

    /*检查新手机号*/
    private boolean checkGetCode() {
        String phone = mPhoneEdit.getText().toString().trim();
        if (VerificationTools.isNull(phone)) {
            ToastTools.showShort(mContext, R.string.err_null_phone);
        } else if (!VerificationTools.isMobile(phone)) {
            ToastTools.showShort(mContext, R.string.err_style_phone);
        } else if (phone.equals(phoneNum)) {
            ToastTools.showShort(mContext, R.string.err_same_phone);
        } else {
            return true;
        }
        return false;
    }

    /*检查新手机号及验证码*/
    private boolean checkChange() {
        if (!checkGetCode()) {
            return false;
        }
        String code = mCodeEdit.getText().toString().trim();
        // The field must still hold the number the code was sent to. If no code has been requested
        // yet, msgPhoneNum is blank, this check is skipped, and the codeSent check below rejects
        // the input instead.
        if (!VerificationTools.isNull(msgPhoneNum) && !mPhoneEdit.getText().toString().trim().equals(msgPhoneNum)) {
            ToastTools.showShort(mContext, R.string.err_old_new_phone);
        } else if (!codeSent) {
            ToastTools.showShort(mContext, R.string.err_get_code);
        } else if (VerificationTools.isNull(code)) {
            ToastTools.showShort(mContext, R.string.err_null_code);
        } else {
            return true;
        }
        return false;
    }

    /*获取验证码等待*/
    private void waitMsgCode() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(10000);
            }
        };
        // The first tick comes after one second, then one each second. The button stays
        // unclickable until cancleGetMessage restores it.
        timer.schedule(task, 1000L, 1000L);
        mMessageButton.setClickable(false);
        mMessageButton.setText(String.valueOf(60) + getString(R.string.get_code_time));
        mMessageButton.setBackgroundResource(R.drawable.message_btn_unclick_rect);
    }

    /*取消获取验证码*/
    private void cancleGetMessage() {
        // Resets the counter so the next countdown starts again from 60. This also runs from
        // onDestroy, so the Timer thread is cancelled along with the activity.
        wait_time = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        mMessageButton.setClickable(true);
        mMessageButton.setText(getString(R.string.get_code));
        mMessageButton.setBackgroundResource(R.drawable.message_btn_selector);
    }

    /**
     * 获取短信验证码
     */
    private void sendMsg() {
        try {
            showLoading();
            SendMsgReqBean reqBean = new SendMsgReqBean(mContext);
            reqBean.msgType = msgType;
            reqBean.mobile = msgPhoneNum;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler, mErrHandler, 100000, SendMsgResBean.class, mContext);
        } catch (Exception e) {
            // Any exception while the request is built, signed or posted is reported to
            // mErrHandler under 99909 rather than thrown out of the click handler.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * 更换手机号
     */
    private void updateMobile() {
        try {
            showLoading();
            UpdateMobileReqBean reqBean = new UpdateMobileReqBean(mContext);
            reqBean.newMobile = msgPhoneNum;
            reqBean.msgCode = mCodeEdit.getText().toString().trim();
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler, mErrHandler, 100076, BaseResponseBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }
}
