/*
 * Drives the sign-up screen: the user enters a phone number, requests an SMS code, fills in the
 * code, a password and an optional invite code, and submits. Button clicks reach OnClick, which
 * validates input with checkGetCode or checkRegister and then sends a signed POST through
 * GsonRequest. Replies come back to mHandler under the same what codes given to sendPost: 100000
 * for the code request, 100001 for registration, 100072 for the agreement URL. The number that got
 * a code is kept in phoneNum, and codeSent records that the request succeeded; registration needs
 * both. A Timer ticking into mHandler runs the 60-second countdown on the code button, and after a
 * successful registration onActivityResult chains the gesture-setup and identity-check screens
 * before closing.
 */
package com.dalbevex.view.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.dalbevex.bean.http.request.register.RegisterReqBean;
import com.dalbevex.bean.http.request.sendmsg.SendMsgReqBean;
import com.dalbevex.bean.http.request.serviceagreement.ServiceAgreementReqBean;
import com.dalbevex.bean.http.response.register.RegisterResBean;
import com.dalbevex.bean.http.response.sendmsg.SendMsgResBean;
import com.dalbevex.bean.http.response.serviceagreement.ServiceAgreementResBean;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.authentication.AuthenticationActivity.AuthenticationRequestCode;
import com.dalbevex.view.gesture.GestureSetActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.webview.WebViewActivity;
import com.dalbevex.widget.edit.CleanEditText;
import com.zenvarel.yiquan.R;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    /**
     * 顶部返回布局
     **/
    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    /**
     * 手机号
     **/
    @ViewInject(R.id.edit_account)
    private CleanEditText mAccountEdit;
    @ViewInject(R.id.edit_account_clean)
    private ImageView mAccountCleanImage;
    @ViewInject(R.id.button_message)
    private Button mMessageButton;
    @ViewInject(R.id.layout_account)
    private LinearLayout mAccountLayout;

    /**
     * 验证码
     **/
    @ViewInject(R.id.edit_message_code)
    private CleanEditText mMessageEdit;
    @ViewInject(R.id.edit_message_code_clean)
    private ImageView mMessageCleanImage;
    @ViewInject(R.id.layout_message_code)
    private RelativeLayout mMessageLayout;
    /**
     * 邀请码
     **/
    @ViewInject(R.id.edit_invest_code)
    private CleanEditText mInvestCodeEdit;
    @ViewInject(R.id.edit_invest_code_clean)
    private ImageView mInvestCodeCleanImage;
    @ViewInject(R.id.layout_invest_code)
    private RelativeLayout mInvestCodeLayout;

    /**
     * 密码
     **/
    @ViewInject(R.id.edit_password)
    private CleanEditText mPasswordEdit;
    @ViewInject(R.id.edit_check)
    private CheckBox mPasswordBox;
    @ViewInject(R.id.layout_password)
    private RelativeLayout mPasswordLayout;

    /**
     * 勾选服务协议
     **/
    @ViewInject(R.id.rule_box)
    private CheckBox mRuleBox;
    @ViewInject(R.id.text_rules)
    private TextView mRuleText;

    /**
     * 注册按钮
     **/
    @ViewInject(R.id.button_register)
    private Button mButton;
    /**
     * 获取验证码计时器
     **/
    private Timer timer = null;
    /**
     * The timer and its task are created together in waitMsgCode and released together in
     * cancleGetMessage; both are null whenever no countdown is running.
     */
    private TimerTask task = null;
    /**
     * Counts elapsed countdown seconds, from 0 up to 60; the button shows 60 minus this value.
     */
    private int wait_time = 0;

    /**
     * The number the last code request was sent to, copied from the account field only after it
     * passed checkGetCode; it stays empty until a code is requested.
     */
    private String phoneNum = "";
    /**
     * Set only when the code request's success reply (what 100000) arrives, so a failed or pending
     * request still blocks registration.
     */
    private boolean codeSent = false;

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread; this lets the timer thread and network callbacks update views safely by sending
     * messages here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // One countdown tick per second: after the first tick wait_time is 1 and the
                // button reads 59; on the sixtieth tick wait_time reaches 60 and cancleGetMessage
                // resets the button.
                case 10000:
                    wait_time++;
                    if (wait_time < 60) {
                        mMessageButton.setText(String.valueOf(60 - wait_time) + getString(R.string.get_code_time));
                    } else {
                        cancleGetMessage();
                    }
                    break;
                // Code request succeeded; the countdown keeps running, and registration is now
                // allowed for phoneNum.
                case 100000:
                    dismissLoading();
                    codeSent = true;
                    break;
                case 100001:
                    dismissLoading();
                    // Kept in the field as well as used here, so the reply object lives on after
                    // the message is handled.
                    regResBean = (RegisterResBean) msg.obj;
                    if (regResBean != null) {
                        SharedpreferencesTools.getInstance(mContext).setStringValue("userid", regResBean.userId);
                        SharedpreferencesTools.getInstance(mContext).setStringValue("phonenum", regResBean.mobile);
                        //友盟登录统计
                        MobclickAgent.onProfileSignIn(regResBean.userId);
                        // Tags the user with a fixed prefix joined to the registered mobile,
                        // through the base class.
                        setTags("1000," + regResBean.mobile);
                        // Gesture setup is started for a result so onActivityResult can continue
                        // the chain to identity verification.
                        Intent intent = new Intent(mContext, GestureSetActivity.class);
                        startActivityForResult(intent, GestureSetActivity.Set_Request_Code);
                        overridePendingTransition(R.anim.activity_slide_right_in,
                                R.anim.activity_slide_left_out);
                    }
                    break;
                case 100072:
                    dismissLoading();
                    ServiceAgreementResBean mServiceAgreementResBean = (ServiceAgreementResBean) msg.obj;
                    if (mServiceAgreementResBean != null) {
                        // Stores the reply's headImg value under "sex_key" before the agreement
                        // page opens.
                        SharedpreferencesTools.getInstance(mContext).setIntValue(
                                "sex_key", mServiceAgreementResBean.headImg);
                        //服务协议跳转网页
                        Intent agreement_intent = new Intent(mContext, WebViewActivity.class);
                        // The WebBean carries title, URL and the exit-animation type to
                        // WebViewActivity under the "bean_key" extra.
                        WebBean agreement_bean = new WebBean();
                        agreement_bean.title = "示例公司注册服务及隐私保护协议";
                        agreement_bean.url = mServiceAgreementResBean.serviceUrl;
                        agreement_bean.type = RIGHT_OUT;
                        agreement_intent.putExtra("bean_key", agreement_bean);
                        startActivity(agreement_intent);
                        activityAnimation(RIGHT_IN);
                    }
                    break;
            }
        }
    };

    private RegisterResBean regResBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step two and three of the post-registration chain; results for any other request code
        // are ignored.
        switch (requestCode) {
            case GestureSetActivity.Set_Request_Code:
                // A null result intent, for example when the gesture screen is closed without
                // setting a result, stops the chain and leaves this screen open.
                if (data != null) {
                    Intent intent = AuthenticationActivity.createIntent(mContext, AuthenticationRequestCode.mRegisterCode);
                    startActivityForResult(intent, AuthenticationRequestCode.mRegisterCode);
                    overridePendingTransition(R.anim.activity_slide_right_in,
                            R.anim.activity_slide_left_out);
                }
                break;
            case AuthenticationRequestCode.mRegisterCode:
                if (data != null) {
                    // A missing extra is treated as a cancel; every outcome, including unknown
                    // codes, closes this screen, and only success and cancel show a toast.
                    int result = data.getIntExtra("authentication_key", AuthenticationActivity.Authentication_Cancle);
                    switch (result) {
                        case AuthenticationActivity.Authentication_Success:
                            ToastTools.showShort(mContext, "实名认证成功！");
                            finish();
                            overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_right_out);
                            break;
                        case AuthenticationActivity.Authentication_Cancle:
                            ToastTools.showShort(mContext, "实名认证取消！");
                            finish();
                            overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_right_out);
                            break;
                        default:
                            finish();
                            overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_right_out);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 密码显示及服务协议勾选监听
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        // Shared by the password-visibility box and the agreement box, told apart by view id.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            switch (buttonView.getId()) {
                case R.id.edit_check:
                    // HideReturnsTransformationMethod shows the password as plain text;
                    // PasswordTransformationMethod masks it again.
                    if (isChecked) {
                        mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                    } else {
                        mPasswordEdit.setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                    }
                    break;
                // The register button is enabled and restyled only while the agreement box is
                // ticked, so checkRegister cannot run without consent.
                case R.id.rule_box:
                    if (isChecked) {
                        mButton.setClickable(true);
                        mButton.setBackgroundResource(R.drawable.login_button_selector);
                    } else {
                        mButton.setClickable(false);
                        mButton.setBackgroundResource(R.drawable.home_button_unclickable_rect);
                    }
                    break;
            }

        }
    };

    private CleanEditText.FocusChangeListener mOnFocusChangeListener = new CleanEditText.FocusChangeListener() {

        // Gives the focused field's frame a blue border and the one losing focus a gray border;
        // checkRegister may later paint a failing field red.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                switch (v.getId()) {
                    case R.id.edit_password:
                        mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_blue);
                        break;
                    case R.id.edit_account:
                        mAccountLayout.setBackgroundResource(R.drawable.edit_rect_blue);
                        break;
                    case R.id.edit_message_code:
                        mMessageLayout.setBackgroundResource(R.drawable.edit_rect_blue);
                        break;
                    case R.id.edit_invest_code:
                        mInvestCodeLayout.setBackgroundResource(R.drawable.edit_rect_blue);
                        break;
                }
            } else {
                switch (v.getId()) {
                    case R.id.edit_password:
                        mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                        break;
                    case R.id.edit_account:
                        mAccountLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                        break;
                    case R.id.edit_message_code:
                        mMessageLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                        break;
                    case R.id.edit_invest_code:
                        mInvestCodeLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because the setup methods touch the injected views.
        ViewUtils.inject(this);
        init();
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
    public void initView() {
        super.initView();
    }

    @Override
    public void setData() {
        // Each clear icon is handed to its edit field; the password field gets no clear icon, only
        // the focus listener.
        mCenterTextView.setText(R.string.register);
        mAccountEdit.setImageView(mAccountCleanImage);
        mMessageEdit.setImageView(mMessageCleanImage);
        mInvestCodeEdit.setImageView(mInvestCodeCleanImage);
        mAccountEdit.setFocusListener(mOnFocusChangeListener);
        mMessageEdit.setFocusListener(mOnFocusChangeListener);
        mPasswordEdit.setFocusListener(mOnFocusChangeListener);
        mInvestCodeEdit.setFocusListener(mOnFocusChangeListener);
        // Caps the phone field at 11 characters, so the mobile check never sees longer input.
        mAccountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // The invite code also stops at 11 characters, enough for a phone-number invite code.
        mInvestCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void setAction() {
        mPasswordBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mRuleBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Forces the box unticked on entry so the user has to tick it to enable registration.
        mRuleBox.setChecked(false);
    }

    @Override
    public void sendHttp() {
        super.sendHttp();
    }

    /**
     * Any request error reported by the base class stops the countdown and re-enables the code
     * button, so the user can ask again at once.
     */
    @Override
    public void onErr(int what) {
        super.onErr(what);
        cancleGetMessage();
    }

    /**
     * If no IndexActivity instance exists, it is started first so closing this screen does not
     * leave the app without a screen to go back to.
     */
    @Override
    public void onBack() {
        //注册过后又返回IndexActivity界面
        if (IndexActivity.getInstance == null) {
            Intent indexIntent = new Intent(mContext, IndexActivity.class);
            startActivity(indexIntent);
            finish();
            overridePendingTransition(R.anim.activity_slide_right_in,
                    R.anim.activity_slide_left_out);
        } else {
            finish();
            activityAnimation(RIGHT_OUT);
        }
    }

    /**
     * Stopping the timer here keeps ticks from reaching mHandler after the views are gone.
     */
    @Override
    protected void onDestroy() {
        cancleGetMessage();
        phoneNum = "";
        codeSent = false;
        super.onDestroy();
    }

    /*取消获取验证码*/
    private void cancleGetMessage() {
        // Resetting the counter here means the next countdown always starts from 60; the method is
        // safe to call when no timer exists.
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

    /*获取验证码等待*/
    private void waitMsgCode() {
        // A fresh Timer is needed each time, because a cancelled Timer cannot schedule new tasks.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(10000);
            }
        };
        // First tick after one second, then one per second; run() only posts to mHandler since
        // views cannot be touched from the timer thread.
        timer.schedule(task, 1000L, 1000L);
        mMessageButton.setClickable(false);
        // Shows the full 60 at once, because the first tick does not arrive for one second.
        mMessageButton.setText(String.valueOf(60) + getString(R.string.get_code_time));
        mMessageButton.setBackgroundResource(R.drawable.message_btn_unclick_rect);
    }

    /*检查获取验证码*/
    private boolean checkGetCode() {
        // Only the phone number is checked; the failing field's frame turns red and the error is
        // toasted.
        boolean result = false;
        String account = mAccountEdit.getText().toString().trim();

        if (VerificationTools.isNull(account)) {
            ToastTools.showShort(mContext, R.string.err_null_phone);
            mAccountLayout.setBackgroundResource(R.drawable.edit_rect_red);
        } else if (!VerificationTools.isMobile(account)) {
            ToastTools.showShort(mContext, R.string.err_style_phone);
            mAccountLayout.setBackgroundResource(R.drawable.edit_rect_red);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 检查用户注册是否合法
     */
    private boolean checkRegister() {
        // Checks run in order: phone, same number as the code was sent to, code requested and
        // entered, password, then invite code; the first failure stops the chain, turns its field
        // red and grays the others.
        boolean result = false;
        String account = mAccountEdit.getText().toString().trim();
        if (VerificationTools.isNull(account)) {
            ToastTools.showShort(mContext, R.string.err_null_phone);
            mAccountLayout.setBackgroundResource(R.drawable.edit_rect_red);
            mMessageLayout.setBackgroundResource(R.drawable.edit_rect_gray);
            mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);

        } else if (!VerificationTools.isMobile(account)) {
            ToastTools.showShort(mContext, R.string.err_style_phone);
            mAccountLayout.setBackgroundResource(R.drawable.edit_rect_red);
            mMessageLayout.setBackgroundResource(R.drawable.edit_rect_gray);
            mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);
        } else if (!VerificationTools.isNull(phoneNum) && !account.equals(phoneNum)) {
            ToastTools.showShort(mContext, R.string.err_old_new_phone);
            mAccountLayout.setBackgroundResource(R.drawable.edit_rect_red);
            mMessageLayout.setBackgroundResource(R.drawable.edit_rect_gray);
            mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);
        } else {
            String message = mMessageEdit.getText().toString().trim();
            // codeSent is checked before the code text, so typing a code without a successful
            // request still fails.
            if (!codeSent) {
                ToastTools.showShort(mContext, R.string.err_get_code);
                mMessageLayout.setBackgroundResource(R.drawable.edit_rect_red);
                mAccountLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);
            } else if (VerificationTools.isNull(message)) {
                ToastTools.showShort(mContext, R.string.err_null_code);
                mMessageLayout.setBackgroundResource(R.drawable.edit_rect_red);
                mAccountLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_gray);
            } else {
                String password = mPasswordEdit.getText().toString().trim();
                if (VerificationTools.isNull(password)) {
                    ToastTools.showShort(mContext, R.string.err_null_password);
                    mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_red);
                    mAccountLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                    mMessageLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                } else if (!VerificationTools.pswIsLegitimate(password)) {
                    ToastTools.showShort(mContext, R.string.err_password_style);
                    mPasswordLayout.setBackgroundResource(R.drawable.edit_rect_red);
                    mAccountLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                    mMessageLayout.setBackgroundResource(R.drawable.edit_rect_gray);
                } else {
                    String investCode = mInvestCodeEdit.getText().toString().trim();
                    // The invite code is optional: accepted when empty, when it passes the mobile
                    // check, or when exactly 6 characters; for example 5 characters fails and no
                    // field is painted red.
                    if (VerificationTools.isNull(investCode) || VerificationTools.isMobile(investCode) || investCode.length() == 6) {
                        result = true;
                    } else {
                        ToastTools.showShort(mContext, R.string.err_investcode_style);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取短信验证码方法
     */
    private void sendMsg() {
        // Loading is shown before the request; the 100000 reply hides it, and any exception while
        // building or sending is passed to mErrHandler.
        try {
            showLoading();
            SendMsgReqBean reqBean = new SendMsgReqBean(mContext);
            reqBean.msgType = 1;
            // Uses phoneNum rather than the field text, so the number is the one validated in
            // OnClick just before.
            reqBean.mobile = phoneNum;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler, mErrHandler, 100000, SendMsgResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * 注册方法
     */
    private void sendRegister() {
        try {
            showLoading();
            RegisterReqBean reqBean = new RegisterReqBean(mContext);
            reqBean.inviteCode = mInvestCodeEdit.getText().toString().trim();
            // Registers phoneNum; checkRegister has already ensured the field still holds this
            // same number.
            reqBean.mobile = phoneNum;
            reqBean.msgCode = mMessageEdit.getText().toString().trim();
            reqBean.password = mPasswordEdit.getText().toString().trim();
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler, mErrHandler, 100001, RegisterResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * 获取协议网址
     */
    private void getRulesUrl() {
        // No loading dialog is shown here, yet the 100072 reply still calls dismissLoading.
        try {
            ServiceAgreementReqBean reqBean = new ServiceAgreementReqBean(mContext);
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler, mErrHandler, 100072, ServiceAgreementResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * The register button reaches here only while clickable, which the agreement box controls.
     */
    @OnClick({R.id.button_register, R.id.button_message, R.id.text_rules, R.id.layout_left})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.button_register:
                if (checkRegister()) {
                    sendRegister();
                }
                break;
            case R.id.button_message:
                if (checkGetCode()) {
                    // The number is saved before sending, so the request and later registration
                    // checks use the same value.
                    phoneNum = mAccountEdit.getText().toString().trim();
                    // Clears any running countdown first so two timers never tick into mHandler at
                    // once and double the speed.
                    cancleGetMessage();
                    waitMsgCode();
                    sendMsg();
                }
                break;
            case R.id.text_rules:
                getRulesUrl();
                break;
            case R.id.layout_left:
                onBack();
                break;
        }
    }

}
