/*
 * Runs the investment screen for one loan project. It loads the project named by the borrowId in
 * the launching intent, fills in the title, rate, term, remaining amount and balance, and lets the
 * user enter an amount, pick a voucher, top up and submit. Network calls go through GsonRequest
 * with a what code, and the replies reach mHandler, which switches on that code: 100007 is project
 * data, 100033 is verification status and 100056 is the investment order. mProjectMessageResBean
 * is the shared state that every limit check, estimate and step button reads, and it is reloaded
 * on each onResume and on pull-to-refresh. Voucher selection, real-name verification and the web
 * payment step each report back through onActivityResult by request code.
 */
package com.dalbevex.view.invest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.dalbevex.bean.http.request.invest.InvestReqBean;
import com.dalbevex.bean.http.request.invest.ProjectMessageReqBean;
import com.dalbevex.bean.http.request.verified.VerifiedReqBean;
import com.dalbevex.bean.http.response.invest.InvestResBean;
import com.dalbevex.bean.http.response.invest.InvestVoucherResBean;
import com.dalbevex.bean.http.response.invest.ProjectMessageResBean;
import com.dalbevex.bean.http.response.verified.VerifiedResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.authentication.AuthenticationActivity.AuthenticationRequestCode;
import com.dalbevex.view.card.CardSelectActivity;
import com.dalbevex.view.countdown.CountDownDialog;
import com.dalbevex.view.index.account.card.MyCardInvestListActivity;
import com.dalbevex.view.projectdetails.ProjectDetailsActivity;
import com.dalbevex.view.recharge.RechargeActivity;
import com.dalbevex.view.webview.sina.SinaH5Activity;
import com.zenvarel.yiquan.R;

import java.math.BigDecimal;

/**
 * 项目投资
 */
@ContentView(R.layout.activity_invest)
public class InvestActivity extends BaseActivity {

    /**
     * 传递过来的borrowId
     */
    public static final String Id_Key = "borrowId_key";

    /**
     * 返回
     */
    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;

    /**
     * 项目详情按钮
     */
    @ViewInject(R.id.layout_right)
    private RelativeLayout mRightLayout;

    /**
     * 刷新布局
     */
    @ViewInject(R.id.scrollview)
    private PullToRefreshScrollView mScrollView;

    /**
     * 页面主体布局
     */
    @ViewInject(R.id.mian_layout)
    private LinearLayout mMainLayout;

    /**
     * 项目类别
     */
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;

    /**
     * 项目详情
     */
    @ViewInject(R.id.text_right)
    private TextView mRightView;

    /**
     * 项目名称
     */
    @ViewInject(R.id.text_project_title)
    private TextView mTitleText;

    /**
     * 预期年化收益
     */
    @ViewInject(R.id.text_project_rate)
    private TextView mRateText;

    /**
     * 项目期限
     */
    @ViewInject(R.id.text_project_time)
    private TextView mTimeText;

    /**
     * 项目剩余金额
     */
    @ViewInject(R.id.text_project_surplus)
    private TextView mSurplusText;

    /**
     * 可用余额
     */
    @ViewInject(R.id.text_balance)
    private TextView mBalanceText;

    /**
     * 投资金额
     */
    @ViewInject(R.id.edit_invest_money)
    private EditText mMoneyEdit;

    /**
     * 增量金额
     */
    @ViewInject(R.id.text_mininvest)
    private TextView mMinInvestText;

    /**
     * 预计收益
     */
    @ViewInject(R.id.text_estimate_profit)
    private TextView mEstimateText;

    /**
     * 选择卡券
     */
    @ViewInject(R.id.text_voucher)
    private TextView mVoucherText;

    /**
     * 确认支付
     */
    @ViewInject(R.id.button_invest)
    private Button mInvestButton;


    /**
     * 传递过来的ID
     */
    private String borrowId = "";

    /**
     * 项目信息
     */
    private ProjectMessageResBean mProjectMessageResBean = null;

    /**
     * 选中的卡券
     */
    private InvestVoucherResBean.Voucher mVoucher = null;

    /**
     * 选择卡券时的投入金额
     */
    private double moneyNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and binds the @OnClick handler against the layout named by
        // @ContentView. It runs before init so that those view fields are set by the time init's
        // work uses them.
        ViewUtils.inject(this);

        init();
    }

    /**
     * Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the code that the request method passed to GsonRequest.sendPost, so each
            // case pairs with exactly one of getProjectMessage, checkVerified or sendInvest. Each
            // case casts msg.obj to that request's response class.
            switch (msg.what) {
                case 100007:
                    // Both the loading dialog and the pull-to-refresh spinner are closed first, so
                    // they close even when the body turns out to be null and nothing else is
                    // drawn.
                    dismissLoading();
                    mScrollView.onRefreshComplete();
                    mProjectMessageResBean = (ProjectMessageResBean) msg.obj;
                    // A null response or a missing borrowInfo leaves the screen as it was. The
                    // header button then stays in whatever visibility the layout gave it.
                    if (mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null) {
                        mRightLayout.setVisibility(View.VISIBLE);
                        mRightView.setVisibility(View.VISIBLE);
                        mCenterTextView.setText(mProjectMessageResBean.borrowInfo.categoryName);
                        mTitleText.setText(mProjectMessageResBean.borrowInfo.borrowName);
                        // The rate text is the base rate, then "+" and the reward rate only when
                        // the reward rate is above zero, then a "%" sign.
                        String rate = "" + mProjectMessageResBean.borrowInfo.borrowRate;
                        if (mProjectMessageResBean.borrowInfo.rewardRate > 0) {
                            rate += "+" + mProjectMessageResBean.borrowInfo.rewardRate;
                        }
                        rate += "%";
                        mRateText.setText(rate);
                        // A "月" term reads as a count with the "个" measure word, such as "6个月".
                        // Any other unit is joined with a single space. durType is trimmed first,
                        // so stray padding still matches "月".
                        switch (mProjectMessageResBean.borrowInfo.durType.trim()) {
                            case "月":
                                mTimeText.setText("" + mProjectMessageResBean.borrowInfo.borrowDuration + "个" + mProjectMessageResBean.borrowInfo.durType);
                                break;
                            default:
                                mTimeText.setText("" + mProjectMessageResBean.borrowInfo.borrowDuration + " " + mProjectMessageResBean.borrowInfo.durType);
                                break;
                        }
                        mSurplusText.setText(VerificationTools.addSeparator("" + mProjectMessageResBean.borrowInfo.overInvest) + "元");
                        mBalanceText.setText(VerificationTools.addSeparator("" + mProjectMessageResBean.availableBalance) + "元");
                        mMoneyEdit.setHint("起投金额为" + VerificationTools.addSeparator("" + mProjectMessageResBean.borrowInfo.minInvest) + "元");
                        mMinInvestText.setText("增量金额：" + VerificationTools.addSeparator("" + mProjectMessageResBean.borrowInfo.incMoney) + "元       最大投资金额：" + VerificationTools.addSeparator("" + mProjectMessageResBean.borrowInfo.maxInvest) + "元");
                        // Only status 0 makes the invest button clickable with the normal style.
                        // Any other status greys it out, and in both cases the button shows the
                        // server's status name.
                        if (mProjectMessageResBean.borrowInfo.status == 0) {
                            mInvestButton.setClickable(true);
                            mInvestButton.setBackgroundResource(R.drawable.button_no_corners_selector);
                        } else {
                            mInvestButton.setClickable(false);
                            mInvestButton.setBackgroundResource(R.drawable.home_button_unclickable_rect);
                        }
                        mInvestButton.setText(mProjectMessageResBean.borrowInfo.statusName);
                    }
                    break;

                case 100033:
                    dismissLoading();
                    mScrollView.onRefreshComplete();
                    VerifiedResBean mRechargeVerifiedResBean = (VerifiedResBean) msg.obj;
                    if (mRechargeVerifiedResBean != null) {
                        // An unverified user is first sent to authentication under mRechargeCode.
                        // onActivityResult then opens recharge on success, so both routes end at
                        // RechargeActivity.
                        if (mRechargeVerifiedResBean.isVerified == 0) {
                            startActivityForResult(AuthenticationActivity.createIntent(mContext, AuthenticationRequestCode.mRechargeCode), AuthenticationRequestCode.mRechargeCode);
                            activityAnimation(RIGHT_IN);
                        } else {
                            //跳转充值页面
                            Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
                            startActivity(recharge_intent);
                            activityAnimation(RIGHT_IN);
                        }
                    }

                    break;
                case 100056:
                    dismissLoading();
                    mScrollView.onRefreshComplete();
                    InvestResBean mInvestResBean = (InvestResBean) msg.obj;
                    if (mInvestResBean != null) {
                        // The returned requestUrl and returnUrl are handed to the web payment
                        // activity in a parcelable bean under "bean_key". isCallBack 1 and the
                        // invest source type are set with them, and the outcome comes back under
                        // Sina_Request_Code.
                        Intent intent = new Intent(mContext, SinaH5Activity.class);
                        Bundle mBundle = new Bundle();
                        SinaH5Activity.SinaBean mSinaBean = new SinaH5Activity.SinaBean();
                        mSinaBean.isCallBack = 1;
                        mSinaBean.requestUrl = mInvestResBean.requestUrl;
                        mSinaBean.callbackUrl = mInvestResBean.returnUrl;
                        mSinaBean.source = SinaH5Activity.Source_Type_Invest;
                        mBundle.putParcelable("bean_key", mSinaBean);
                        intent.putExtras(mBundle);
                        startActivityForResult(intent, SinaH5Activity.Sina_Request_Code);
                        overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 显示影藏键盘处理监听
     */
    private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // This treats the main layout's bottom edge rising by more than a third of the screen
            // as the soft keyboard opening, and scrolls the content to the bottom to keep the
            // amount box in view. For example, on a 1920-pixel screen the limit is 640, and a
            // bottom moving from 1800 to 1000 (800) triggers the scroll. A zero on either side is
            // skipped, because that is a first layout with no earlier size.
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > mViewUtil.getScreenHeight() / 3) {
                mScrollView.getRefreshableView().scrollTo(0, mScrollView.getMeasuredHeight());
            }
        }
    };

    /**
     * 倒计时监听
     */
    private CountDownDialog.CountDownListener mCountDownListener = new CountDownDialog.CountDownListener() {
        @Override
        public void CountDownSeccess() {
        }
    };

    /**
     * 金额输入框监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The field is read directly rather than from s. An empty field counts as zero for the
            // checks below, and the estimate shows "0.00元".
            String moneyStr = mMoneyEdit.getText().toString().trim();
            if (VerificationTools.isNull(moneyStr)) {
                moneyStr = "0";
                mEstimateText.setText("0.00元");
            }
            if (mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null) {
                // The amount is capped at the project's remaining amount, with the fraction cut
                // off. For example, with 5000.7 left, typing 6000 becomes "5000". The setText call
                // runs this watcher again with the capped text, and on that pass the check no
                // longer fires.
                if (Double.parseDouble(moneyStr) > mProjectMessageResBean.borrowInfo.overInvest) {
                    ToastTools.showShort(mContext, "投资金额不能大于项目可投金额");
                    moneyStr = (int) mProjectMessageResBean.borrowInfo.overInvest + "";
                    mMoneyEdit.setText(moneyStr);
                }

                // The per-user maximum is checked after the remaining-amount cap. When both are
                // exceeded, the lower of the two ends up in the field after the nested passes.
                if (Double.parseDouble(moneyStr) > mProjectMessageResBean.borrowInfo.maxInvest) {
                    ToastTools.showShort(mContext, "投资金额不能大于最大投资金额");
                    moneyStr = (int) mProjectMessageResBean.borrowInfo.maxInvest + "";
                    mMoneyEdit.setText(moneyStr);
                }
                // The estimated profit uses the sum of the base and reward rates together with the
                // project's duration, unit and repayment type. The result is formatted by
                // getTwoDouble.
                mEstimateText.setText(VerificationTools.getTwoDouble(VerificationTools.getEstimate(Double.parseDouble(moneyStr),
                        mProjectMessageResBean.borrowInfo.borrowRate + mProjectMessageResBean.borrowInfo.rewardRate,
                        mProjectMessageResBean.borrowInfo.borrowDuration,
                        mProjectMessageResBean.borrowInfo.durType,
                        mProjectMessageResBean.borrowInfo.repaymentType)) + "元");
            }
            // 回来的money和选择加息卷的money不一样时候，重置卡劵
            if (moneyNum != Double.parseDouble(moneyStr) && mVoucher != null) {
                // moneyNum holds the amount that was in the field when the voucher picker opened.
                // Any different amount now drops the chosen voucher, so a voucher is never sent
                // with an amount it was not chosen for.
                mVoucher = null;
                mVoucherText.setText("选择卡券");
                ToastTools.showShort(mContext, "您已更改投资金额，原先选择的卡券已失效");
            }
            // The caret is moved to the end after every change, including the programmatic setText
            // calls above, which would otherwise leave it at the start.
            Selection.setSelection(mMoneyEdit.getText(), mMoneyEdit.getText().length());
        }
    };

    /**
     * 刷新监听
     */
    private PullToRefreshBase.OnPullListener<ScrollView> mOnPullListener = new PullToRefreshBase.OnPullListener<ScrollView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // A pull-down reloads the project. The reply's handler case ends the refresh, and
            // onErr ends it on failure.
            getProjectMessage();
        }

        @Override
        public void onLoad(PullToRefreshBase<ScrollView> refreshView) {
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AuthenticationRequestCode.mRechargeCode:
                if (data != null) {
                    // A missing "authentication_key" extra counts as a cancel. Results other than
                    // success or cancel are ignored.
                    switch (data.getIntExtra("authentication_key", AuthenticationActivity.Authentication_Cancle)) {
                        case AuthenticationActivity.Authentication_Success:
                            //跳转充值页面
                            ToastTools.showShort(mContext, "实名认证成功！");
                            Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
                            startActivity(recharge_intent);
                            activityAnimation(RIGHT_IN);
                            break;
                        case AuthenticationActivity.Authentication_Cancle:
                            ToastTools.showShort(mContext, "实名认证取消！");
                            break;
                    }

                }
                break;
            case CardSelectActivity.CardSelectRequestCode:
                if (data != null) {
                    // oldMoney is the estimate for the typed amount at the project's own combined
                    // rate. Each voucher type adds its own extra on top of it.
                    double oldMoney = VerificationTools.getEstimate(Double.parseDouble(mMoneyEdit.getText().toString().trim()),
                            mProjectMessageResBean.borrowInfo.borrowRate + mProjectMessageResBean.borrowInfo.rewardRate,
                            mProjectMessageResBean.borrowInfo.borrowDuration,
                            mProjectMessageResBean.borrowInfo.durType,
                            mProjectMessageResBean.borrowInfo.repaymentType);
                    double newMoney = 0;
                    // The picked voucher replaces any earlier one. A result with no voucher clears
                    // the choice and shows the plain estimate again.
                    mVoucher = (InvestVoucherResBean.Voucher) data.getParcelableExtra("voucher_key");
                    if (mVoucher != null) {
                        switch (mVoucher.rewardType) {
                            case "CASH_VOUCHER":
                                mVoucherText.setText(VerificationTools.addSeparator((int) mVoucher.voucherName + "") + " 元 " + "现金券");
                                // A cash voucher adds its face value straight to the profit. For
                                // example, an estimate of 120.00 plus a 10 voucher shows
                                // "130.00元".
                                newMoney = mVoucher.voucherName;
                                break;

                            case "EXPERIENCE_VOUCHER":
                                mVoucherText.setText(VerificationTools.addSeparator((int) mVoucher.voucherName + "") + " 元 " + "体验金券");
                                // An experience voucher adds the profit that the voucher's own
                                // amount would earn at the project's rate, over the same term.
                                newMoney = VerificationTools.getEstimate(mVoucher.voucherName,
                                        mProjectMessageResBean.borrowInfo.borrowRate + mProjectMessageResBean.borrowInfo.rewardRate,
                                        mProjectMessageResBean.borrowInfo.borrowDuration,
                                        mProjectMessageResBean.borrowInfo.durType,
                                        mProjectMessageResBean.borrowInfo.repaymentType);
                                break;

                            case "RATE_VOUCHER":
                                mVoucherText.setText(mVoucher.voucherName + " % " + "加息券");
                                // A rate voucher adds the profit that the typed amount would earn
                                // at the voucher's rate alone. For example, 10000 at an extra 1%
                                // over the project term gives the extra interest at 1%, which is
                                // added to oldMoney.
                                newMoney = VerificationTools.getEstimate(Double.parseDouble(mMoneyEdit.getText().toString().trim()),
                                        mVoucher.voucherName,
                                        mProjectMessageResBean.borrowInfo.borrowDuration,
                                        mProjectMessageResBean.borrowInfo.durType,
                                        mProjectMessageResBean.borrowInfo.repaymentType);
                                break;

                            default:
                                break;
                        }
                        mEstimateText.setText(VerificationTools.getTwoDouble(oldMoney + newMoney) + "元");
                    } else {
                        mVoucherText.setText("选择卡券");
                        mEstimateText.setText(VerificationTools.getTwoDouble(oldMoney) + "元");
                    }
                }
                break;
            case SinaH5Activity.Sina_Request_Code:
                if (data != null) {
                    // A missing "sina_response" extra reads as 0, and a 0 that matches no case
                    // shows nothing.
                    int status = data.getIntExtra("sina_response", 0);
                    switch (status) {
                        case SinaH5Activity.Sina_Response_Success:
                            ToastTools.showShort(mContext, "投资成功");
                            // Both success and in-progress close this screen and also finish the
                            // card investment list, if an instance of it is open. Failure and
                            // cancel keep the user here to try again.
                            onBack();
                            if (MyCardInvestListActivity.getInstance != null)
                                MyCardInvestListActivity.getInstance.finish();
                            break;
                        case SinaH5Activity.Sina_Response_Doing:
                            onBack();
                            if (MyCardInvestListActivity.getInstance != null)
                                MyCardInvestListActivity.getInstance.finish();
                            ToastTools.showShort(mContext, "提示：投资进行中，请稍后刷新");
                            break;
                        case SinaH5Activity.Sina_Response_Fail:
                            ToastTools.showShort(mContext, "投资失败");
                            break;
                        case SinaH5Activity.Sina_Response_Cancle:
                            ToastTools.showShort(mContext, "投资取消");
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The project is reloaded every time the screen resumes, including when the user returns
        // from the voucher picker, verification or payment. The balance and remaining amount are
        // therefore refreshed, while the chosen voucher is kept.
        getProjectMessage();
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
        mRightView.setText("项目详情");
        // borrowId comes only from the launching intent under Id_Key, and getProjectMessage sends
        // it unchanged.
        borrowId = getIntent().getStringExtra(Id_Key);
    }

    @Override
    public void setAction() {
        // The listeners are attached here rather than at declaration, because the views exist only
        // after injection.
        mMainLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);
        mMoneyEdit.addTextChangedListener(mTextWatcher);
        mScrollView.setOnPullListener(mOnPullListener);
    }

    @Override
    public void sendHttp() {

    }

    @Override
    public void onErr(int what) {
        super.onErr(what);
        // A failed request must also stop the pull-to-refresh spinner. Otherwise the spinner would
        // keep turning, because only the success cases in mHandler complete the refresh.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onBack() {
        super.onBack();
        activityAnimation(RIGHT_OUT);
    }

    @OnClick({R.id.layout_left, R.id.button_invest, R.id.layout_right, R.id.button_add, R.id.button_reduce, R.id.layout_voucher, R.id.layout_recharge})
    public void OnClick(View view) {
        switch (view.getId()) {
            // 项目详情
            case R.id.layout_right:
                // The details button does nothing until project data has loaded, because the
                // borrowId it forwards comes from that data.
                if (mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null) {
                    Intent details_intent = new Intent(mContext, ProjectDetailsActivity.class);
                    details_intent.putExtra("borrowId_key", mProjectMessageResBean.borrowInfo.borrowId);
                    startActivity(details_intent);
                    activityAnimation(RIGHT_IN);
                }
                break;
            // 选择卡券
            case R.id.layout_voucher:
                // The picker needs an amount to filter vouchers against. An empty field shows a
                // hint instead of opening it.
                String moneyStr = mMoneyEdit.getText().toString().trim();
                if (VerificationTools.isNull(moneyStr)) {
                    ToastTools.showShort(mContext, "请先输入投资金额");
                } else {
                    if (mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null) {
                        Intent card_intent = new Intent(mContext, CardSelectActivity.class);
                        card_intent.putExtra("money_key", moneyStr);
                        card_intent.putExtra("id_key", mProjectMessageResBean.borrowInfo.borrowId);
                        startActivityForResult(card_intent, CardSelectActivity.CardSelectRequestCode);
                        activityAnimation(RIGHT_IN);
                        // The amount is recorded only after the picker starts. The text watcher
                        // compares later edits with this value to decide whether the voucher is
                        // still valid.
                        moneyNum = Double.parseDouble(moneyStr);
                    }

                }
                break;
            // 减少
            case R.id.button_reduce:
                try {
                    String reduceMoneyStr = mMoneyEdit.getText().toString().trim();
                    if (VerificationTools.isNull(reduceMoneyStr))
                        return;
                    double reduceMoney = Double.parseDouble(reduceMoneyStr);
                    if (mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null && !VerificationTools.isNull(mProjectMessageResBean.borrowInfo.incMoney)) {
                        // One step is taken off the amount and the result is cut to a whole
                        // number. For example, 300 minus a step of 50 gives "250", while 40 minus
                        // 50 drops to zero or below and empties the field. When the step is empty,
                        // nothing changes.
                        reduceMoney -= Double.parseDouble(mProjectMessageResBean.borrowInfo.incMoney);
                        if (reduceMoney <= 0) {
                            mMoneyEdit.setText("");
                        } else {
                            mMoneyEdit.setText(((int) reduceMoney) + "");
                        }
                    }
                } catch (Exception e) {

                }
                Selection.setSelection(mMoneyEdit.getText(), mMoneyEdit.getText().length());
                break;
            // 增加
            case R.id.button_add:
                try {
                    if (mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null) {
                        double addMoney = 0.00;
                        String addMoneyStr = mMoneyEdit.getText().toString().trim();
                        if (VerificationTools.isNull(addMoneyStr)) {
                            // An empty field jumps straight to the project's minimum amount
                            // instead of adding a step.
                            mMoneyEdit.setText(((int) mProjectMessageResBean.borrowInfo.minInvest) + "");
                            return;
                        }
                        addMoney += Double.parseDouble(addMoneyStr);
                        if (!VerificationTools.isNull(mProjectMessageResBean.borrowInfo.incMoney)) {
                            addMoney += Double.parseDouble(mProjectMessageResBean.borrowInfo.incMoney);
                        }
                        // The amount goes up by one step, cut to a whole number. For example,
                        // 100.5 plus 50 gives "150". setText runs the watcher, which caps the
                        // result at the remaining and maximum amounts.
                        mMoneyEdit.setText(((int) addMoney) + "");
                    }


                } catch (Exception e) {

                }
                Selection.setSelection(mMoneyEdit.getText(), mMoneyEdit.getText().length());
                break;
            // 确认投资
            case R.id.button_invest:
                // The order is sent only after every local check passes. checkInvest has already
                // shown a message for the first check that failed.
                if (checkInvest())
                    sendInvest();
                break;
            // 充值
            case R.id.layout_recharge:
                // Top-up first asks the server for the user's verification status. The 100033 case
                // in mHandler then decides whether to route through authentication or go straight
                // to recharge.
                checkVerified();
                break;
            case R.id.layout_left:
                onBack();
                break;
        }
    }


    /**
     * 获取项目信息
     */
    private void getProjectMessage() {
        try {
            showLoading();
            ProjectMessageReqBean reqBean = new ProjectMessageReqBean(mContext);
            reqBean.borrowId = borrowId;
            // The signed request body is posted, and the reply is delivered to mHandler under
            // 100007 as a ProjectMessageResBean. Failures go to mErrHandler.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100007, ProjectMessageResBean.class, mContext);
        } catch (Exception e) {
            // If building or sending the request throws, an error code is posted to mErrHandler,
            // so failures follow the same path as network errors.
            mErrHandler.sendEmptyMessage(99909);
        }

    }

    /**
     * 检测是否实名认证
     */
    private void checkVerified() {
        try {
            showLoading();
            VerifiedReqBean reqBean = new VerifiedReqBean(mContext);
            // No fields are set beyond what the constructor fills in, because the status belongs
            // to the current user rather than to this project.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100033, VerifiedResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * 检测输入金额是否合法
     *
     * @return
     */
    private boolean checkInvest() {
        boolean isValid = false;
        String money = mMoneyEdit.getText().toString().trim();
        if (VerificationTools.isNull(money)) {
            ToastTools.showShort(mContext, "投资金额不能为空");
        } else if (Double.parseDouble(money) <= 0) {
            ToastTools.showShort(mContext, "投资金额不能为0元");
        } else if (mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null) {
            // The checks run in this order, so a low balance is reported before any limit or step
            // problem. A project without a step (empty or 0) takes any amount within its limits.
            if (mProjectMessageResBean.availableBalance < Double.parseDouble(money)) {
                ToastTools.showShort(mContext, "可用余额不足，请前去充值");
            } else if (Double.parseDouble(money) < mProjectMessageResBean.borrowInfo.minInvest) {
                ToastTools.showShort(mContext, "投资金额需大于等于该项目的最小投资金额");
            } else if (Double.parseDouble(money) > mProjectMessageResBean.borrowInfo.maxInvest) {
                ToastTools.showShort(mContext, "投资金额需小于等于该项目的最大投资金额");
            } else if (Double.parseDouble(money) > mProjectMessageResBean.borrowInfo.overInvest) {
                ToastTools.showShort(mContext, "投资金额需小于等于该项目的可投金额");
            } else if (!VerificationTools.isNull(mProjectMessageResBean.borrowInfo.incMoney) && (int) Double.parseDouble(mProjectMessageResBean.borrowInfo.incMoney) != 0
                    && (((int) Double.parseDouble(money) - (int) mProjectMessageResBean.borrowInfo.minInvest) % ((int) Double.parseDouble(mProjectMessageResBean.borrowInfo.incMoney))) != 0) {
                // The amount above the minimum must be a whole number of steps, with each value
                // cut to an int before the modulo. For example, with a minimum of 100 and a step
                // of 50, an amount of 275 gives 175 % 50 = 25 and is rejected, while 300 gives 200
                // % 50 = 0 and passes.
                ToastTools.showShort(mContext, "投资起投金额为" + mProjectMessageResBean.borrowInfo.minInvest + ",增量需为" + mProjectMessageResBean.borrowInfo.incMoney + "的整数倍");
            } else {
                isValid = true;
            }
        } else {
            ToastTools.showShort(mContext, "项目获取失败");
        }
        return isValid;
    }

    /**
     * 立即投资
     */
    private void sendInvest() {
        try {
            this.showLoading();
            InvestReqBean reqBean = new InvestReqBean(mContext);
            // Passing the amount through BigDecimal keeps it in plain digits. For example,
            // 10000000 would read "1.0E7" as Double.toString but is sent as "10000000".
            reqBean.money = BigDecimal.valueOf(Double.parseDouble(mMoneyEdit.getText().toString().trim())).toPlainString();
            reqBean.borrowId = borrowId;
            // The voucher ID is included only while a voucher is still chosen. The text watcher
            // clears the choice when the amount changes after the voucher was picked.
            if (mVoucher != null)
                reqBean.voucherId = mVoucher.id;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100056, InvestResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

}
