/*
 * Shows the user's profile screen and sends each row on to a follow-up flow. On every resume it
 * reads the stored phone number and gesture flag to set the views, then sends a real-name check
 * and a profile request. Replies come back to mHandler, which switches on the request's what code
 * to fill the views or start the next screen. Trade-password actions need the profile reply first
 * and, when setting one, a verified identity; a signed request then returns URLs that open
 * SinaH5Activity. Gesture setup, change and removal go through GestureSetActivity and
 * GestureVerifyActivity, whose results onActivityResult turns into preference changes or a return
 * to login.
 */
package com.dalbevex.view.index.account.minemessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.mine.message.MyMessageReqBean;
import com.dalbevex.bean.http.request.mine.message.TransactionReqBean;
import com.dalbevex.bean.http.request.verified.VerifiedReqBean;
import com.dalbevex.bean.http.response.mine.message.MyMessageResBean;
import com.dalbevex.bean.http.response.mine.message.TransactionResBean;
import com.dalbevex.bean.http.response.verified.VerifiedResBean;
import com.dalbevex.http.CacheRequest;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.address.list.AddressListActivity;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.authentication.AuthenticationActivity.AuthenticationRequestCode;
import com.dalbevex.view.bankcard.BankCardActivity;
import com.dalbevex.view.bindEmail.BindEmailActivity;
import com.dalbevex.view.change.ChangePhoneActivity;
import com.dalbevex.view.gesture.GestureSetActivity;
import com.dalbevex.view.gesture.GestureVerifyActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.login.LoginActivity;
import com.dalbevex.view.nickname.NickNameActivity;
import com.dalbevex.view.reset.login.ResetLoginPasswordPhoneActivity;
import com.dalbevex.view.webview.sina.SinaH5Activity;
import com.zenvarel.yiquan.R;

/**
 * 功能：我的信息
 */
@ContentView(R.layout.activity_minmessage)
public class MineMessageActivity extends BaseActivity {

    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;

    @ViewInject(R.id.my_scroll)
    private PullToRefreshScrollView mScrollView;

    @ViewInject(R.id.image_head)
    private ImageView mHeadImage;
    @ViewInject(R.id.text_account)
    private TextView mAccountText;

    @ViewInject(R.id.text_phone)
    private TextView mPhoneText;

    @ViewInject(R.id.text_authentication)
    private TextView mAuthenticatedText;

    /**
     * Shown while the account has no real-name data and hidden once it has; every place that sets
     * it sets mAuthenticatedText the opposite way.
     */
    @ViewInject(R.id.layout_authentication_go)
    private RelativeLayout mAuthenticatLayout;

    @ViewInject(R.id.layout_authentication)
    private RelativeLayout mAuthenticationLayout;

    /**
     * Either this row or the update/find pair is visible: setData starts with this row alone, and
     * case 100060 of mHandler swaps them by isSetPayPwd.
     */
    @ViewInject(R.id.layout_set_transaction)
    private LinearLayout mSetTransaction;

    @ViewInject(R.id.layout_update_transaction)
    private LinearLayout mUpdateTransaction;

    @ViewInject(R.id.layout_find_transaction)
    private LinearLayout mFindTransaction;
    //手势密码开关
    @ViewInject(R.id.check_gesture)
    private Button mGestureSwitch;
    //修改手势密码
    @ViewInject(R.id.layout_update_gesture)
    private RelativeLayout mUpdateGestureLayout;
    //手势显示layout
    @ViewInject(R.id.layout_gesture_line)
    private LinearLayout mGestureShowLayout;
    //手势显示开关
    @ViewInject(R.id.check_gesture_line)
    private CheckBox mGestureShowSwitch;

    /**
     * Holds msg.obj of the latest case 100060 message, so it can be null again after a reply.
     * getTransaction sends nothing while it is null, so trade-password actions before the first
     * profile reply are dropped.
     */
    private MyMessageResBean mMessageResBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Injection runs before init so the @ViewInject fields are set before any code reached
        // from init uses them.
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟 页面计数，统计指定页面被访问的次数
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so the value reflects any change made on another
        // screen.
        String mobile = SharedpreferencesTools.getInstance(mContext).getStringValue("phonenum");
        // The masked number is shown only when a phone number is stored; otherwise the view keeps
        // its layout text. Read on every resume, so a number changed on 更换手机号 shows.
        if (!VerificationTools.isNull(mobile)) {
            mPhoneText.setText(VerificationTools.getEncryptionPhoneNumber(mobile));
        }
        // isSetGesture decides both the switch drawable and whether the change-gesture and
        // show-trace rows appear. Android calls onResume after onActivityResult, so this is where
        // the switch picks up a gesture that was just set or removed.
        if (AppTools.isSetGesture(mBaseActivity)){
            mGestureShowLayout.setVisibility(View.VISIBLE);
            mUpdateGestureLayout.setVisibility(View.VISIBLE);
            //手势设置按钮打开
            mGestureSwitch.setBackgroundResource(R.drawable.switch_open);

            //手势显示是否打开
            mGestureShowSwitch.setChecked(SharedpreferencesTools.getInstance(mContext).getBooleanValue("show_gesture"));
        }else{
            mGestureShowLayout.setVisibility(View.GONE);
            mUpdateGestureLayout.setVisibility(View.GONE);
            //手势设置按钮关闭
            mGestureSwitch.setBackgroundResource(R.drawable.switch_close);
        }
        // Both requests go out on every resume, each showing the loading view; their replies land
        // in cases 100069 and 100060 of mHandler.
        checkVerified(100069);
        getMineMessage();
        //友盟 页面计数，统计指定页面被访问的次数
        MobclickAgent.onResume(this);
        // On the first resume the listener is attached only after setChecked, so that programmatic
        // change writes nothing. On later resumes the listener is already attached and writes back
        // the value just read.
        mGestureShowSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setData() {
        // Runs before any reply, so the trade-password rows start in the not-yet-set state until
        // case 100060 says otherwise.
        mCenterTextView.setText("个人信息");

        //默认只显示设置交易密码，隐藏修改和找回
        mSetTransaction.setVisibility(View.VISIBLE);
        mUpdateTransaction.setVisibility(View.GONE);
        mFindTransaction.setVisibility(View.GONE);
    }

    //手势监听
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the show-trace checkbox uses this listener. Its state is stored under
            // show_gesture, which onResume reads back and the gesture-removal path deletes.
            switch (buttonView.getId()){
                case R.id.check_gesture_line://手势显示开关
                    SharedpreferencesTools.getInstance(mContext).setBooleanValue("show_gesture",isChecked);
                    break;
            }
        }
    };

    @Override
    public void setAction() {
        // Pull-down reruns the same two requests as onResume, and each handler case ends the
        // refresh.
        mScrollView.setOnPullListener(mOnPullListener);

    }

    @Override
    public void sendHttp() {
        super.sendHttp();
    }

    @Override
    public void onErr(int what) {
        super.onErr(what);
        // Every handler case calls onRefreshComplete; doing the same on failure releases the pull
        // indicator however a request ends.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onBack() {
        super.onBack();
        activityAnimation(RIGHT_OUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the request code the child was started with. Every branch ignores a null
        // data Intent, so a child that finishes without setting a result leaves the screen
        // unchanged.
        switch (requestCode) {
            case AuthenticationRequestCode.mPaymentPasswordCode:
                if (data != null) {
                    // A missing extra defaults to Authentication_Cancle, so an absent result
                    // counts as a cancel. Only success under this code, which case 100035 starts,
                    // goes on to the set-trade-password request.
                    int result = data.getIntExtra("authentication_key", AuthenticationActivity.Authentication_Cancle);
                    switch (result) {
                        case AuthenticationActivity.Authentication_Cancle:
                            ToastTools.showShort(mContext, "实名认证取消！");
                            break;
                        case AuthenticationActivity.Authentication_Success:
                            ToastTools.showShort(mContext, "实名认证成功！");
                            //设置交易密码
                            getTransaction(Transaction_Set);
                            break;
                    }
                }
                break;
            // Started by case 100070; it only reports the outcome. The verified label changes on
            // the next resume, whose check runs as case 100069.
            case AuthenticationRequestCode.mVerifiedAuthenticationCode:
                if (data != null) {
                    int result = data.getIntExtra("authentication_key", AuthenticationActivity.Authentication_Cancle);
                    switch (result) {
                        case AuthenticationActivity.Authentication_Cancle:
                            ToastTools.showShort(mContext, "实名认证取消！");
                            break;
                        case AuthenticationActivity.Authentication_Success:
                            ToastTools.showShort(mContext, "实名认证成功！");
                            break;
                    }
                }
                break;
            // Started from the change-gesture row. Success leads to GestureSetActivity to record a
            // new gesture. The fail, forget and other-login outcomes all call checkPosition(0) on
            // the IndexActivity instance when one exists, clear cached login data, open
            // LoginActivity and finish this screen.
            case GestureVerifyActivity.Verify_Request_Code:
                if (data != null) {
                    switch (data.getIntExtra("verify_code", 0)) {
                        case GestureVerifyActivity.Verify_Success://忘记手势密码
                            Intent intent = new Intent(mContext, GestureSetActivity.class);
                            startActivityForResult(intent, GestureSetActivity.Set_Request_Code);
                            overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                            break;
                        case GestureVerifyActivity.Verify_Fail://忘记密码
                            if (IndexActivity.getInstance != null) {
                                IndexActivity.getInstance.checkPosition(0);
                            }
                            //清除登录信息
                            AppTools.clearCache(mBaseActivity);
                            intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                            break;
                        case GestureVerifyActivity.Forget_Gesture://用户名问题
                            if (IndexActivity.getInstance != null) {
                                IndexActivity.getInstance.checkPosition(0);
                            }
                            //清除登录信息
                            AppTools.clearCache(mBaseActivity);
                            intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                            break;
                        case GestureVerifyActivity.Other_Login://问题答案
                            if (IndexActivity.getInstance != null) {
                                IndexActivity.getInstance.checkPosition(0);
                            }
                            //清除登录信息
                            AppTools.clearCache(mBaseActivity);
                            intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                            break;
                        case GestureVerifyActivity.Cancle_Login://取消修改密码
                            ToastTools.showShort(mContext, "修改手势密码取消");
                            break;
                    }
                }
                break;
            // Started from the gesture switch while a gesture is set, so success here turns the
            // gesture off. Both preference keys are removed and the two gesture rows hidden, and
            // the following onResume shows the closed switch drawable. The other outcomes match
            // the Verify_Request_Code branch.
            case GestureVerifyActivity.Verify_Request_Code_Second:
                if (data != null) {
                    switch (data.getIntExtra("verify_code", 0)) {
                        case GestureVerifyActivity.Verify_Success:
                            //清除密码
                            SharedpreferencesTools.getInstance(mBaseActivity).removeKey("gesture");
                            //清除手势显示设置
                            SharedpreferencesTools.getInstance(mBaseActivity).removeKey("show_gesture");
                            mGestureShowLayout.setVisibility(View.GONE);
                            mUpdateGestureLayout.setVisibility(View.GONE);
                            break;
                        case GestureVerifyActivity.Verify_Fail://忘记密码
                            if (IndexActivity.getInstance != null) {
                                IndexActivity.getInstance.checkPosition(0);
                            }
                            AppTools.clearCache(mBaseActivity);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                            break;
                        case GestureVerifyActivity.Forget_Gesture://用户名问题
                            if (IndexActivity.getInstance != null) {
                                IndexActivity.getInstance.checkPosition(0);
                            }
                            AppTools.clearCache(mBaseActivity);
                            intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                            break;
                        case GestureVerifyActivity.Other_Login://问题答案
                            if (IndexActivity.getInstance != null) {
                                IndexActivity.getInstance.checkPosition(0);
                            }
                            AppTools.clearCache(mBaseActivity);
                            intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                            break;
                        case GestureVerifyActivity.Cancle_Login://取消关闭手势密码
                            ToastTools.showShort(mContext, "关闭手势密码取消");
                            break;
                    }
                }
                break;
            // Every outcome of the SinaH5Activity trade-password page is only reported with a
            // toast; a missing extra reads as 0.
            case SinaH5Activity.Sina_Request_Code:
                if (data != null) {
                    int status = data.getIntExtra("sina_response", 0);
                    switch (status) {
                        case SinaH5Activity.Sina_Response_Success:
                            ToastTools.showShort(mContext, "支付密码操作成功");
                            break;
                        case SinaH5Activity.Sina_Response_Fail:
                            ToastTools.showShort(mContext, "支付密码操作失败");
                            break;
                        case SinaH5Activity.Sina_Response_Cancle:
                            ToastTools.showShort(mContext, "支付密码操作取消");
                            break;
                    }
                }
                break;
            // After GestureSetActivity returns with data, onResume is run right away to re-read
            // the gesture flag, update the rows and reload the data.
            case GestureSetActivity.Set_Request_Code:
                if (data != null) {
                    onResume();
                }
                break;
        }
    }

    /**
     * Switches on the view id. Rows for plain screens start them without a result; the
     * authentication and set-trade-password rows run the real-name check first. The gesture rows
     * start activities for a result that onActivityResult handles.
     */
    @OnClick({2131100136, 2131099800, 2131099718, 2131099807, 2131099813, 2131099824, 2131099811, 2131099677,
            2131099830, 2131099816, 2131099819, 2131099822, 2131099826, 2131099828, 2131099827})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_account: {
                Intent nickname_intent = new Intent(mContext, NickNameActivity.class);
                startActivity(nickname_intent);
                overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                break;
            }
            case R.id.layout_email: {
                Intent email_intent = new Intent(mContext, BindEmailActivity.class);
                startActivity(email_intent);
                overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                break;
            }
            // Goes through case 100070: an unverified account opens AuthenticationActivity, and a
            // verified one only gets a toast.
            case R.id.layout_authentication:
                checkVerified(100070);
                break;
            case R.id.layout_address: {
                Intent address_intent = new Intent(mContext, AddressListActivity.class);
                startActivity(address_intent);
                overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                break;
            }
            case R.id.layout_my_card_set: {
                Intent card_intent = new Intent(mContext, BankCardActivity.class);
                startActivity(card_intent);
                overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                break;
            }
            case R.id.layout_update_login: {
                // Read from preferences at tap time and passed on as phone_num, whatever is
                // stored.
                String mobile = SharedpreferencesTools.getInstance(mContext).getStringValue("phonenum");

                Intent resetlogin_intent = new Intent(mContext, ResetLoginPasswordPhoneActivity.class);
                resetlogin_intent.putExtra("phone_num", mobile);
                startActivity(resetlogin_intent);
                overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                break;
            }
            // Case 100035 decides the next step: unverified opens AuthenticationActivity with
            // mPaymentPasswordCode, and verified goes straight to getTransaction(Transaction_Set).
            case R.id.layout_set_transaction:
                checkVerified(100035);
                break;
            // Unlike setting, updating and finding skip the real-name check and go straight to the
            // signed request.
            case R.id.layout_update_transaction:
                //修改交易密码
                getTransaction(Transaction_Update);
                break;
            case R.id.layout_find_transaction:
                //找回交易密码
                getTransaction(Transaction_Find);
                break;
            case R.id.layout_change_phone: {
                Intent change_intent = new Intent(mContext, ChangePhoneActivity.class);
                startActivity(change_intent);
                overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                break;
            }
            case R.id.check_gesture:
                // The current gesture flag picks the direction. With a gesture set, the tap asks
                // for verification under Verify_Request_Code_Second before removal; without one it
                // opens GestureSetActivity. The switch drawable changes in onResume afterwards,
                // not here.
                if (AppTools.isSetGesture(mBaseActivity)) {
                    Intent close_intent = GestureVerifyActivity.getIntent(mContext, GestureVerifyActivity.Verify_Request_Code_Second);
                    close_intent.putExtra("type_key", 1);
                    startActivityForResult(close_intent, GestureVerifyActivity.Verify_Request_Code_Second);
                    overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                } else {
                    Intent open_gesture_intent = new Intent(mContext, GestureSetActivity.class);
                    startActivityForResult(open_gesture_intent, GestureSetActivity.Set_Request_Code);
                    overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                }
                break;
            // Its result comes back under Verify_Request_Code, where success leads to recording a
            // new gesture.
            case R.id.layout_update_gesture: {
                Intent intent = GestureVerifyActivity.getIntent(mContext, GestureVerifyActivity.Verify_Request_Code);
                intent.putExtra("type_key", 1);
                startActivityForResult(intent, GestureVerifyActivity.Verify_Request_Code);
                overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                break;
            }
            case R.id.layout_left:
                //左上点击
                onBack();
                break;
        }
    }

    /**
     * Shows loading and posts the signed profile request with what 100060 and the key string
     * mine_message_key. It then asks CacheRequest for the copy stored under that key with the same
     * what, so case 100060 may run for the cached copy as well as for the network reply. Any
     * exception while building or sending sends 99909 to mErrHandler.
     */
    private void getMineMessage() {
        try {
            showLoading();

            MyMessageReqBean reqBean = new MyMessageReqBean(mContext);
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler,
                    mErrHandler,
                    100060,
                    MyMessageResBean.class,
                    mContext,
                    "mine_message_key");

            CacheRequest.getCache(mContext,
                    "mine_message_key",
                    mHandler,
                    100060,
                    MyMessageResBean.class);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * type becomes operType, one of Transaction_Set, Transaction_Update or Transaction_Find (0, 1
     * or 2). Nothing is sent, not even the loading view, while mMessageResBean is null. The reply
     * goes to case 100061.
     */
    private void getTransaction(int type) {
        if (mMessageResBean != null) {
            try {
                showLoading();

                TransactionReqBean reqBean = new TransactionReqBean(mContext);
                reqBean.operType = type;
                GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                        mHandler,
                        mErrHandler,
                        100061,
                        TransactionResBean.class,
                        mContext);
            } catch (Exception e) {
                mErrHandler.sendEmptyMessage(99909);
            }
        }
    }

    /**
     * One request serves three callers, and the what code picks the handler case. 100069 only
     * updates the verified label; 100070 also opens authentication or shows a toast; 100035 leads
     * to setting a trade password.
     */
    private void checkVerified(int what) {
        try {
            showLoading();

            VerifiedReqBean reqBean = new VerifiedReqBean(mContext);
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler,
                    mErrHandler,
                    what,
                    VerifiedResBean.class,
                    mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * Values sent as TransactionReqBean.operType.
     */
    private static final int Transaction_Set = 0;
    private static final int Transaction_Update = 1;
    private static final int Transaction_Find = 2;

    /**
     * Created as a field of the activity, so its messages run on the main thread. Each case
     * dismisses loading and ends the pull refresh before reading msg.obj, so a null reply still
     * clears both indicators.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100060:
                    dismissLoading();
                    mScrollView.onRefreshComplete();

                    mMessageResBean = (MyMessageResBean) msg.obj;
                    if (mMessageResBean != null) {
                        // headImg is stored as sex_key and also picks the avatar: 0 gives
                        // my_head_woman, 1 my_head_man, and any other value the default. For
                        // example, headImg 2 shows my_headnomal.
                        SharedpreferencesTools.getInstance(mContext).setIntValue("sex_key", mMessageResBean.headImg);
                        switch (mMessageResBean.headImg) {
                            case 0://女
                                mHeadImage.setImageResource(R.drawable.my_head_woman);
                                break;
                            case 1://男
                                mHeadImage.setImageResource(R.drawable.my_head_man);
                                break;
                            default://无
                                mHeadImage.setImageResource(R.drawable.my_headnomal);
                                break;
                        }
                        // A user name that passes isMobile is shown masked like the phone row; any
                        // other name is shown as sent.
                        if (VerificationTools.isMobile(mMessageResBean.userName)) {
                            mAccountText.setText(VerificationTools.getEncryptionPhoneNumber(mMessageResBean.userName));
                        } else {
                            mAccountText.setText(mMessageResBean.userName);
                        }
                        // Only 0 and 1 change the rows. Any other value keeps the last visibility,
                        // which at first is the set-only state from setData.
                        switch (mMessageResBean.isSetPayPwd) {
                            case 0://未设置
                                mSetTransaction.setVisibility(View.VISIBLE);
                                mUpdateTransaction.setVisibility(View.GONE);
                                mFindTransaction.setVisibility(View.GONE);
                                break;
                            case 1://已设置
                                mSetTransaction.setVisibility(View.GONE);
                                mUpdateTransaction.setVisibility(View.VISIBLE);
                                mFindTransaction.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    break;
                case 100061:
                    dismissLoading();
                    mScrollView.onRefreshComplete();

                    // redirectUrl becomes the page to load and returnUrl the callback. isCallBack
                    // 1 and Source_Type_Transaction travel in the Parcelable under bean_key, and
                    // the page's result returns under Sina_Request_Code.
                    TransactionResBean resBean = (TransactionResBean) msg.obj;
                    if (resBean != null) {
                        Intent intent = new Intent(mContext, SinaH5Activity.class);
                        Bundle mBundle = new Bundle();
                        SinaH5Activity.SinaBean mSinaBean = new SinaH5Activity.SinaBean();
                        mSinaBean.isCallBack = 1;
                        mSinaBean.requestUrl = resBean.redirectUrl;
                        mSinaBean.callbackUrl = resBean.returnUrl;
                        mSinaBean.source = SinaH5Activity.Source_Type_Transaction;
                        mBundle.putParcelable("bean_key", mSinaBean);
                        intent.putExtras(mBundle);
                        startActivityForResult(intent, SinaH5Activity.Sina_Request_Code);
                        overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                    }
                    break;
                case 100035:
                    dismissLoading();
                    mScrollView.onRefreshComplete();

                    VerifiedResBean mPasswordVerifiedResBean = (VerifiedResBean) msg.obj;
                    if (mPasswordVerifiedResBean != null) {
                        // isVerified 0 means authentication runs first, and on success
                        // onActivityResult sends the Transaction_Set request. Any other value
                        // sends that request at once.
                        if (mPasswordVerifiedResBean.isVerified == 0) {
                            startActivityForResult(AuthenticationActivity.createIntent(mContext, AuthenticationRequestCode.mPaymentPasswordCode), AuthenticationRequestCode.mPaymentPasswordCode);
                            activityAnimation(RIGHT_IN);
                        } else {
                            //有实名认证信息。
                            getTransaction(Transaction_Set);
                        }
                    }
                    break;
                // The label is set as soon as the reply arrives: unverified shows the
                // go-authenticate row while AuthenticationActivity opens, and verified shows the
                // verified label plus a toast.
                case 100070:
                    dismissLoading();
                    mScrollView.onRefreshComplete();

                    VerifiedResBean mAuthenticationVerifiedResBean = (VerifiedResBean) msg.obj;
                    if (mAuthenticationVerifiedResBean != null) {
                        if (mAuthenticationVerifiedResBean.isVerified == 0) {
                            startActivityForResult(AuthenticationActivity.createIntent(mContext, AuthenticationRequestCode.mVerifiedAuthenticationCode), AuthenticationRequestCode.mVerifiedAuthenticationCode);
                            overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);

                            mAuthenticatedText.setVisibility(View.GONE);
                            mAuthenticatLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastTools.showShort(mContext, "已认证，无需再次认证");

                            //有实名认证信息。
                            mAuthenticatedText.setVisibility(View.VISIBLE);
                            mAuthenticatLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                // A display-only check from onResume and pull refresh: isVerified 0 shows the
                // go-authenticate row, and any other value shows the verified label.
                case 100069:
                    dismissLoading();
                    mScrollView.onRefreshComplete();

                    VerifiedResBean mVerifiedResBean = (VerifiedResBean) msg.obj;
                    if (mVerifiedResBean != null) {
                        if (mVerifiedResBean.isVerified == 0) {
                            mAuthenticatedText.setVisibility(View.GONE);
                            mAuthenticatLayout.setVisibility(View.VISIBLE);
                        } else {
                            //有实名认证信息。
                            mAuthenticatedText.setVisibility(View.VISIBLE);
                            mAuthenticatLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    private PullToRefreshBase.OnPullListener<ScrollView> mOnPullListener = new PullToRefreshBase.OnPullListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Same pair of requests and what codes as onResume, so a refresh updates the verified
            // label and the profile views.
            checkVerified(100069);
            getMineMessage();
        }

        // Left empty, so pulling up starts no load.
        @Override
        public void onLoad(PullToRefreshBase<ScrollView> refreshView) {

        }
    };
}
