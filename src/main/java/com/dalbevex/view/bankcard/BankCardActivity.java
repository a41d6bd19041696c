/*
 * Shows the user's bound bank cards in a pull-to-refresh list and leads the user to recharging.
 * Each onResume and each pull from the top sends a signed card-list request, and its reply is
 * handled in mHandler under code 100050. That reply decides which of the list, the unbind entry
 * and the recharge button are visible, and which pull directions are allowed. The recharge button
 * first sends a verification request, handled under code 100033. That reply opens either the
 * authentication screen, whose result returns through onActivityResult, or the recharge screen.
 */
package com.dalbevex.view.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.mine.bank.MyBankCardReqBean;
import com.dalbevex.bean.http.request.verified.VerifiedReqBean;
import com.dalbevex.bean.http.response.mine.bank.MyBankCardResBean;
import com.dalbevex.bean.http.response.verified.VerifiedResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.authentication.AuthenticationActivity.AuthenticationRequestCode;
import com.dalbevex.view.recharge.RechargeActivity;
import com.zenvarel.yiquan.R;

/**
 * 描述：我的银行卡界面
 *
 */
@ContentView(R.layout.activity_bankcard)
public class BankCardActivity extends BaseActivity {

    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;

    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;

    @ViewInject(R.id.layout_right)
    private RelativeLayout mRightLayout;

    @ViewInject(R.id.text_right)
    private TextView mRightText;

    @ViewInject(R.id.bank_card_list)
    private PullToRefreshListView mListView;

    @ViewInject(R.id.button_recharge)
    private Button mRechargeButton;

    private BankCardAdapter mAdapter;

    /**
     * Handles replies by message code. Every case first clears the loading indicator and ends the
     * pull animation, so a refresh never stays stuck, whatever the reply holds.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100050:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    MyBankCardResBean mResBean = (MyBankCardResBean)msg.obj;
                    // A null reply leaves the current list untouched. A reply whose list is null
                    // is also ignored by the adapter's setData, so the old cards stay.
                    if (null != mResBean) {
                        mAdapter.setData(mResBean.list);
                        mAdapter.notifyDataSetInvalidated();
                        // With cards, both pull directions are allowed and the unbind entry is
                        // shown (pulling up only posts 100051, see getMoreBankCard). With zero
                        // cards, only pull-down remains and the recharge button appears beside the
                        // empty view.
                        if (mAdapter.getCount() > 0){
                            mRechargeButton.setVisibility(View.GONE);
                            mRightLayout.setVisibility(View.VISIBLE);
                            mRightText.setVisibility(View.VISIBLE);
                            mListView.setMode(Mode.BOTH);
                        } else {
                            mRechargeButton.setVisibility(View.VISIBLE);
                            mRightLayout.setVisibility(View.GONE);
                            mRightText.setVisibility(View.GONE);
                            mListView.setMode(Mode.PULL_FROM_START);
                        }
                    }
                    break;

                case 100051:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    // No request is made for more cards; this case only ends the pull and shows
                    // the no-more-data toast.
                    ToastTools.showShort(mContext, R.string.list_nomore_data);
                    break;

                case 100033:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    VerifiedResBean mRechargeVerifiedResBean = (VerifiedResBean)msg.obj;
                    if(null != mRechargeVerifiedResBean){
                        // An isVerified of 0 opens authentication under the recharge request code,
                        // so onActivityResult can continue to recharging. Any other value goes
                        // straight to the recharge screen.
                        if(mRechargeVerifiedResBean.isVerified == 0){ // 未实名认证
                            startActivityForResult(AuthenticationActivity.createIntent(mContext, AuthenticationRequestCode.mRechargeCode), AuthenticationRequestCode.mRechargeCode);
                            activityAnimation(RIGHT_IN);
                        } else {  // 已经实名认证
                            Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
                            startActivity(recharge_intent);
                            activityAnimation(RIGHT_IN);
                        }
                    }
                    break;
            }
        };
    };

    private BankDialog mBankDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case AuthenticationRequestCode.mRechargeCode: // 实名认证页面返回
                // A null result Intent shows nothing. A result without the key falls back to the
                // cancel value and shows the cancel toast.
                if(null != data){
                    int result = data.getIntExtra("authentication_key", AuthenticationActivity.Authentication_Cancle);
                    switch (result){
                        case AuthenticationActivity.Authentication_Cancle:
                            ToastTools.showShort(mContext, "实名认证取消！");
                            break;
                        case AuthenticationActivity.Authentication_Success: // 实名认证成功，跳转到充值页面
                            ToastTools.showShort(mContext, "实名认证成功！");
                            Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
                            startActivity(recharge_intent);
                            activityAnimation(RIGHT_IN);
                            break;
                        default:
                            break;
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields annotated with @ViewInject stay null until this injection runs, so it comes
        // before init().
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cards on every resume, including the return from the recharge screen, so a
        // card bound there appears without a manual pull.
        getBankCard();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        // The adapter is attached to the list in setData, and the dialog is shown from the unbind
        // entry in OnClick.
        mAdapter = new BankCardAdapter(this);
        mBankDialog = new BankDialog(mBaseActivity);
    }

    @Override
    public void setData() {
        mCenterTextView.setText("我的银行卡");
        mRightText.setText("解绑");
        mRechargeButton.setVisibility(View.GONE);
        // Starts with both directions; the first card-list reply narrows this to pull-down only
        // when there are no cards.
        mListView.setMode(Mode.BOTH);
        mListView.setEmptyView(getListNoDataView("请先前往充值页面进行充值，\n充值成功后，将自动绑定银行卡"));
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setAction() {
        mListView.setOnPullListener(mOnPullListener);
    }

    @Override
    public void sendHttp() {

    }

    /**
     * Ends the pull animation and shows the recharge button only when no cards are loaded, so a
     * failed refresh keeps an already filled list as it was.
     */
    public void onErr(int what) {
        super.onErr(what);
        mListView.onRefreshComplete();

        if(mAdapter.getCount() > 0){
            mRechargeButton.setVisibility(View.GONE);
        }else{
            mRechargeButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBack() {
        super.onBack();
        activityAnimation(RIGHT_OUT);
    }

    @OnClick({R.id.button_recharge,R.id.layout_left,R.id.layout_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                onBack();
                break;

            case R.id.button_recharge:
                // Passing 100033 makes the verification reply land in that handler case.
                checkVerified(100033);
                break;

            case R.id.layout_right:
                // A tap while the dialog is already open does nothing, so dialogs never stack.
                if (null != mBankDialog && !mBankDialog.isShowing()) {
                    mBankDialog.show();
                }
                break;

            default:
                break;
        }

    }

    private OnPullListener<ListView> mOnPullListener = new OnPullListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            getBankCard();
        }

        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {
            getMoreBankCard();
        }

    };

    /**
     * Passes mHandler, mErrHandler and code 100050, so the parsed MyBankCardResBean is handled by
     * case 100050. Any exception while building, signing or sending posts 99909 to mErrHandler
     * instead.
     */
    private void getBankCard(){
        try {
            showLoading();
            MyBankCardReqBean reqBean = new MyBankCardReqBean(mContext);
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100050, MyBankCardResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    private void getMoreBankCard(){
        // Pulling up never fetches more cards; it only posts 100051 so the handler ends the
        // refresh and shows the toast.
        mHandler.sendEmptyMessage(100051);
    }
    
    /**
     * 
     * 充值前判断是否已经完成实名认证
     *
     */
    private void checkVerified(int what) {
        // The what argument selects the handler case for the reply, and the only caller passes
        // 100033. As in getBankCard, any exception posts 99909 to mErrHandler.
        try {
            showLoading();
            VerifiedReqBean reqBean = new VerifiedReqBean(mContext);
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, what, VerifiedResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }
}
