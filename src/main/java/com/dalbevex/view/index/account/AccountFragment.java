/*
 * Shows the signed-in user's account summary and entry points to recharge, withdrawal, cards,
 * favourites, funds flow, investments, sharing and settings. setAction decides whether a gesture
 * check must run first; isGesture records that it passed or was not needed, and onResume loads the
 * profile only once it is true. getMine sends a signed POST and also requests cached data under
 * the same key, and both answers reach mHandler as message 100025, which fills the views and keeps
 * the bean for the share link. The recharge and withdrawal buttons first ask the server for
 * real-name status (100033, 100034). They then open the target screen or AuthenticationActivity
 * for a result, which onActivityResult completes. setHight splits the free screen height between
 * the four sections by fixed ratios.
 */
package com.dalbevex.view.index.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.request.mine.MineReqBean;
import com.dalbevex.bean.http.request.verified.VerifiedReqBean;
import com.dalbevex.bean.http.response.mine.MineResBean;
import com.dalbevex.bean.http.response.verified.VerifiedResBean;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.http.CacheRequest;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.authentication.AuthenticationActivity.AuthenticationRequestCode;
import com.dalbevex.view.capitalflow.CapitalFlowActivity;
import com.dalbevex.view.gesture.GestureVerifyActivity;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.account.card.MyCardActivity;
import com.dalbevex.view.index.account.collect.MyCollectActivity;
import com.dalbevex.view.index.account.financial.MyFinancialActivity;
import com.dalbevex.view.index.account.minemessage.MineMessageActivity;
import com.dalbevex.view.index.account.more.MoreActivity;
import com.dalbevex.view.login.LoginActivity;
import com.dalbevex.view.recharge.RechargeActivity;
import com.dalbevex.view.webview.WebViewActivity;
import com.dalbevex.view.withdrawals.WithdrawalsActivity;
import com.zenvarel.yiquan.R;

/**
 * 账户界面
 */
public class AccountFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView and reused for injection and init.
     */
    private View mView;

    /**
     * Its refresh indicator is closed in onErr, in each handler branch, and in getMine when there
     * is no user id, so every path that starts a refresh also ends it.
     */
    @ViewInject(R.id.my_scroll)
    private PullToRefreshScrollView mScrollView;
    /**
     * The four sections below get their heights from setHight as 42%, 14%, 14% and 30% of the free
     * height.
     */
    @ViewInject(R.id.layout_top)
    private RelativeLayout mTopLayout;
    @ViewInject(R.id.layout_money)
    private LinearLayout mMoneyLayout;
    @ViewInject(R.id.layout_button)
    private LinearLayout mButtonLayout;
    @ViewInject(R.id.layout_lattice)
    private LinearLayout mLatticeLayout;

    /**
     * Picture chosen in mHandler from the headImg value of the profile response.
     */
    @ViewInject(R.id.image_head)
    private ImageView mHeadImage;
    /**
     * These six texts are filled only from a non-null 100025 response; money values go through
     * VerificationTools.doubleAddSeparator.
     */
    @ViewInject(R.id.text_collect)
    private TextView mCollectText;
    @ViewInject(R.id.text_balance)
    private TextView mBalanceText;
    @ViewInject(R.id.text_profit)
    private TextView mProfitText;
    @ViewInject(R.id.text_financial)
    private TextView mFinancialText;
    @ViewInject(R.id.text_card)
    private TextView mCardText;
    @ViewInject(R.id.text_share)
    private TextView mShareText;

    // 以下为一些点击事件
    @ViewInject(R.id.layout_my_financial)
    private RelativeLayout mFinancialLayout;
    /**
     * Clicks on this row and the other rows are handled in OnClick through their ids.
     */
    @ViewInject(R.id.layout_my_card)
    private RelativeLayout mCardLayout;

    @ViewInject(R.id.layout_my_share)
    private RelativeLayout mShareLayout;

    @ViewInject(R.id.layout_more)
    private RelativeLayout mMoreLayout;

    /** 个人信息返回数据bean类 */
    private MineResBean mMineResBean = null;

    /** 是否已通过手势密码验证（或无需验证）标识 */
    private boolean isGesture = false;

    /**
     * Inflates without attaching to the container, since the fragment system adds the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 每一个Fragment加载xml时，一定要写ViewUtils inject
        mView = inflater.inflate(R.layout.fragment_account, container, false);
        // Injection fills the annotated fields and binds the @OnClick method, and must come before
        // init(mView).
        ViewUtils.inject(this, mView);

        init(mView);

        return mView;
    }

    /****************** "setting-controlFlow"父类方法 *******************/

    /*************************** 初始化 ***************************/

    @Override
    public void setData() {
        // Sizes the sections before any data arrives.
        setHight();
    }

    /**
     * If a gesture password is set and a user id is stored, GestureVerifyActivity opens and
     * isGesture stays false, so onResume does not load the profile until onActivityResult reports
     * success.
     */
    @Override
    public void setAction() {
        // 假如需要加载完成后跳转，则是setAction
        mScrollView.setOnPullListener(mOnPullListener);

        // 查看是否设置成功手势密码并进行跳转
        if (AppTools.isSetGesture(mBaseActivity) && AppTools.hasUserId(mBaseActivity)) {
            // The same request code is matched in onActivityResult to read the verification
            // outcome.
            Intent intent = GestureVerifyActivity.getIntent(mContext, GestureVerifyActivity.Verify_Request_Code);
            startActivityForResult(intent, GestureVerifyActivity.Verify_Request_Code);
            getActivity().overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
        } else {
            // 若未设置手势密码则无需验证
            isGesture = true;
        }

    }

    /*************************** 发送http ***************************/

    @Override
    public void sendHttp() {
        // 假如是要按需加载发送http，则是sendhttp
    }

    /*************************** handler处理 ***************************/

    @Override
    public void onResume() {
        // Reloads the profile on every resume once the gesture gate is passed, so data edited on
        // other screens shows up on return.
        super.onResume();
        if (isGesture) {
            getMine(); // 获取个人信息
        }
        // Paired with onPageEnd in onPause to time this page in the analytics library.
        MobclickAgent.onPageStart("AccountFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountFragment");
    }

    @Override
    public void onErr(int what) {
        super.onErr(what);

        // Stops the pull-to-refresh indicator on any error so the list does not stay in the
        // refreshing state.
        mScrollView.onRefreshComplete();
    }

    @OnClick({ R.id.text_recharge, R.id.layout_my_card, R.id.image_set, R.id.layout_top, R.id.layout_balance,
            R.id.text_withdrawals, R.id.layout_my_financial, R.id.layout_my_share, R.id.layout_more })
    public void OnClick(View view) {
        // Recharge and withdrawal go through a server check whose what code picks the handler
        // branch. Sharing needs a loaded profile. Every other row opens its screen at once with
        // the right-in animation.
        switch (view.getId()) {
            case R.id.text_recharge:
                // 充值
                checkVerified(100033);
                // The check request is sent with what 100033; the decision to open recharge or
                // authentication is made in mHandler.
                break;

            case R.id.layout_my_card:
                // 我的卡券
                Intent card_intent = new Intent(mContext, MyCardActivity.class);
                startActivity(card_intent);
                activityAnimation(RIGHT_IN);
                break;

            case R.id.image_set:
                // 设置
                Intent set_intent = new Intent(mContext, MineMessageActivity.class);
                startActivity(set_intent);
                activityAnimation(RIGHT_IN);
                break;

            case R.id.layout_top:
                // 我的收藏
                Intent collect_intent = new Intent(mContext, MyCollectActivity.class);
                startActivity(collect_intent);
                activityAnimation(RIGHT_IN);
                break;

            case R.id.layout_balance:
                // 资金流水
                Intent intent = new Intent(mContext, CapitalFlowActivity.class);
                startActivity(intent);
                activityAnimation(RIGHT_IN);
                break;

            case R.id.text_withdrawals:
                // 提现
                checkVerified(100034);
                break;

            case R.id.layout_my_financial:
                // 我的理财
                Intent financial_intent = new Intent(mContext, MyFinancialActivity.class);
                startActivity(financial_intent);
                activityAnimation(RIGHT_IN);
                break;

            case R.id.layout_my_share:
                // 我的分享
                if (mMineResBean != null) {
                    // Runs only when a profile has been loaded, since the share link comes from
                    // mMineResBean.shareUrl; otherwise the click does nothing.
                    Intent share_intent = new Intent(mContext, WebViewActivity.class);
                    WebBean share_bean = new WebBean();
                    share_bean.title = getString(R.string.text_mine_share);
                    share_bean.url = mMineResBean.shareUrl;
                    // RIGHT_OUT is passed as the web page's type.
                    share_bean.type = RIGHT_OUT;

                    // WebViewActivity receives the bean under the "bean_key" extra.
                    share_intent.putExtra("bean_key", share_bean);

                    startActivity(share_intent);
                    activityAnimation(RIGHT_IN);
                }
                break;

            case R.id.layout_more:
                // 更多
                Intent more_intent = new Intent(mContext, MoreActivity.class);
                startActivity(more_intent);
                activityAnimation(RIGHT_IN);
                break;
        }
    }

    /****************** AccountFragment独有方法 *******************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled: the two authentication flows and the gesture check; any
        // other code falls to default and is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // 身份证验证
            case AuthenticationRequestCode.mWithdrawalsCode:
                // 提现
                if (null != data) {
                    // A missing extra defaults to Authentication_Cancle, so an empty result counts
                    // as a cancellation.
                    int result = data.getIntExtra("authentication_key", AuthenticationActivity.Authentication_Cancle);

                    switch (result) {
                        case AuthenticationActivity.Authentication_Cancle:

                            ToastTools.showShort(mContext, "实名认证取消！");
                            break;

                        case AuthenticationActivity.Authentication_Success:
                            ToastTools.showShort(mContext, "实名认证成功！");

                            // 成功完成实名认证，调到提现界面
                            Intent withdrawals_intent = new Intent(mContext, WithdrawalsActivity.class);
                            startActivity(withdrawals_intent);
                            activityAnimation(RIGHT_IN);

                            break;

                        // Results other than cancel and success are ignored, as is a null data
                        // Intent.
                        default:
                            break;
                    }
                }
                break;

            // 姓名身份证实名认证（验证）
            case AuthenticationRequestCode.mRechargeCode:
                // 充值
                if (null != data) {
                    // Same handling as the withdrawal branch, except that success opens
                    // RechargeActivity.
                    int result = data.getIntExtra("authentication_key", AuthenticationActivity.Authentication_Cancle);

                    switch (result) {
                        case AuthenticationActivity.Authentication_Cancle:

                            ToastTools.showShort(mContext, "实名认证取消！");
                            break;

                        case AuthenticationActivity.Authentication_Success:
                            ToastTools.showShort(mContext, "实名认证成功！");

                            // 验证成功完成，跳到充值界面
                            Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
                            startActivity(recharge_intent);
                            activityAnimation(RIGHT_IN);

                            break;

                        default:
                            break;
                    }
                }
                break;


            // 手势密码校验
            case GestureVerifyActivity.Verify_Request_Code:

                if (data != null) {

                    // The outcome is read from the "verify_code" extra; a null data Intent leaves
                    // isGesture false, so the profile stays unloaded.
                    int verifyCode = data.getIntExtra("verify_code", 0);

                    switch(verifyCode) {

                        // Setting the flag here also lets later onResume calls load the profile.
                        case GestureVerifyActivity.Verify_Success:

                            // 手势验证正确
                            isGesture = true;
                            getMine();// 获取个人信息
                            break;

                        // Clears the cached session and switches the host back to the home tab;
                        // the cast means this fragment must live inside IndexActivity.
                        case GestureVerifyActivity.Verify_Fail:

                            // 错误次数过多
                            AppTools.clearCache(mBaseActivity);
                            ((IndexActivity) getActivity()).checkPosition(0);
                            break;

                        // Handled the same way as too many failures: cache cleared and home tab
                        // shown.
                        case GestureVerifyActivity.Forget_Gesture:

                            // 点击返回键
                            AppTools.clearCache(mBaseActivity);
                            ((IndexActivity) getActivity()).checkPosition(0);
                            break;

                        // Opens the login screen, then clears the cache and switches the host to
                        // the home tab.
                        case GestureVerifyActivity.Other_Login:

                            // 手势登录
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            mBaseActivity.overridePendingTransition(R.anim.activity_slide_right_in,
                                    R.anim.activity_slide_left_out);
                            AppTools.clearCache(mBaseActivity);
                            ((IndexActivity) getActivity()).checkPosition(0);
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

    /** 动态设置高度 */
    private void setHight() {
        // Free height = screen height minus the menu bar, title bar, status bar and 15 dp
        // converted to pixels by density.
        int all_hight = (int) (mViewUtil.getScreenHeight() - getResources().getDimension(R.dimen.menu_height)
                - getResources().getDimension(R.dimen.title_bar_height) - mViewUtil.getStatusHeight() - (15 * mViewUtil
                .getDensity()));
        // Ratios add up to 1.0, but each product is truncated to int. With all_hight 999 the
        // sections get 419, 139, 139 and 299, three pixels short of 999.
        mViewUtil.setViewHight(mTopLayout, (int) (all_hight * 0.42f));
        mViewUtil.setViewHight(mMoneyLayout, (int) (all_hight * 0.14f));
        mViewUtil.setViewHight(mButtonLayout, (int) (all_hight * 0.14f));
        mViewUtil.setViewHight(mLatticeLayout, (int) (all_hight * 0.3f));
    }

    /** 获取个人信息 */
    private void getMine() {
        // Without a stored user id nothing is sent, no loading dialog is shown and a pull ends at once.
        if (AppTools.hasUserId(mBaseActivity)) {
            // Any exception while building, signing or sending the request is turned into code
            // 99909 on mErrHandler, which reaches onErr.
            try {
                showLoading();
                // 发送请求获取个人信息
                MineReqBean reqBean = new MineReqBean(mContext);
                // The response is tagged 100025 and goes out with the key "mine_key".
                GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
                        100025, MineResBean.class, mContext, "mine_key");

                // 获取缓存数据
                CacheRequest.getCache(mContext, "mine_key", mHandler, 100025,
                        MineResBean.class);

            } catch (Exception e) {
                mErrHandler.sendEmptyMessage(99909);
            }
        } else {
            // Without a user id the pull gesture would otherwise keep spinning, so it is ended
            // here.
            mScrollView.onRefreshComplete();
        }
    }

    /**
     * 验证姓名，身份证
     *
     * @param what
     *      请求code
     */
    private void checkVerified(int what) {
        // what is passed straight through to the request, so the response returns under 100033 for
        // recharge or 100034 for withdrawal.
        try {
            showLoading();
            VerifiedReqBean reqBean = new VerifiedReqBean(mContext);
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, what,
                    VerifiedResBean.class, mContext);
        } catch (Exception e) {
            // Same error path as getMine: code 99909 on mErrHandler.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /*****************************************************************************/
    /** 此Handler用于处理http返回的数据 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the code given when the request was sent; each branch casts msg.obj to
            // the bean type sent with that code.
            switch (msg.what) {

                // 获取个人信息
                case 100025:

                    // Loading and refresh end before the null check, so a null result still clears
                    // the UI state. It also sets mMineResBean to null, which disables the share
                    // row.
                    dismissLoading();
                    mScrollView.onRefreshComplete();
                    mMineResBean = (MineResBean) msg.obj;
                    if (null != mMineResBean) {

                        // The headImg value is also saved as "sex_key" in shared preferences.
                        SharedpreferencesTools.getInstance(mContext).setIntValue("sex_key", mMineResBean.headImg);
                        // 判断性别
                        switch (mMineResBean.headImg) {
                            // headImg 0 shows the woman picture, 1 the man picture, and any other
                            // value the neutral picture.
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
                        // 可领取收益
                        mCollectText.setText(VerificationTools.doubleAddSeparator(mMineResBean.unReceiveBaseInterest));
                        // 可用余额
                        mBalanceText.setText(VerificationTools.doubleAddSeparator(mMineResBean.availableBalance));
                        // 累计收益
                        mProfitText.setText(VerificationTools.doubleAddSeparator(mMineResBean.totalIncomeMoney));
                        // 我的理财
                        mFinancialText.setText(VerificationTools.doubleAddSeparator(mMineResBean.totalInvestment));
                        // 我的卡券
                        mCardText.setText(mMineResBean.voucherCount + "张");
                        // 我的分享
                        mShareText.setText(mMineResBean.sharePeople + "人");

                    }

                    break;

                // 验证充值
                case 100033:
                    // isVerified 0 opens AuthenticationActivity for a result under mRechargeCode.
                    // Any other value goes straight to RechargeActivity, and a null bean opens
                    // nothing.
                    dismissLoading();
                    mScrollView.onRefreshComplete();
                    VerifiedResBean mRechargeVerifiedResBean = (VerifiedResBean) msg.obj;

                    if (null != mRechargeVerifiedResBean) {
                        // 判断是否验证
                        if (mRechargeVerifiedResBean.isVerified == 0) {
                            // 未实名认证
                            startActivityForResult(AuthenticationActivity.createIntent(mContext,
                                    AuthenticationRequestCode.mRechargeCode),
                                    AuthenticationRequestCode.mRechargeCode);
                            activityAnimation(RIGHT_IN);

                        } else {
                            // 调到充值界面
                            Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
                            startActivity(recharge_intent);
                            activityAnimation(RIGHT_IN);
                        }
                    }

                    break;

                // 验证提现
                case 100034:
                    // Same decision as 100033, with mWithdrawalsCode and WithdrawalsActivity.
                    dismissLoading();
                    mScrollView.onRefreshComplete();
                    VerifiedResBean mWithdrawalsVerifiedResBean = (VerifiedResBean) msg.obj;

                    if (null != mWithdrawalsVerifiedResBean) {

                        if (mWithdrawalsVerifiedResBean.isVerified == 0) {
                            // 未实名认证
                            startActivityForResult(AuthenticationActivity.createIntent(mContext,
                                    AuthenticationRequestCode.mWithdrawalsCode),
                                    AuthenticationRequestCode.mWithdrawalsCode);
                            activityAnimation(RIGHT_IN);

                        } else {
                            // 调到提现界面
                            Intent withdrawals_intent = new Intent(mContext, WithdrawalsActivity.class);
                            startActivity(withdrawals_intent);
                            activityAnimation(RIGHT_IN);
                        }

                    }
                    break;

                // Other what codes are ignored here.
                default:
                    break;
            }
        }
    };

    /** 下拉刷新监听器 */
    private PullToRefreshBase.OnPullListener<ScrollView> mOnPullListener = new PullToRefreshBase.OnPullListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Unlike onResume, this path does not check isGesture; getMine itself only checks for
            // a stored user id.
            getMine();
        }

        // Pull-up loading does nothing on this screen.
        @Override
        public void onLoad(PullToRefreshBase<ScrollView> refreshView) {

        }
    };

}
