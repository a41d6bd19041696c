/*
 * Screen for investing in an experience-money or welfare project with a single voucher. Setup
 * reads the welfare flag and borrow id from the Intent, then posts a project-info request (code
 * 100007), and mHandler fills in the title, rate, term and invest button from the reply. Tapping
 * the voucher row opens CardSelectActivity once project info has loaded; the returned voucher is
 * stored and used to show an estimated profit. Investing needs a voucher and posts request 100056
 * with the voucher's value as the amount. Replies reach mHandler by those codes, and failures go
 * to mErrHandler.
 */
package com.dalbevex.view.experience;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.invest.InvestReqBean;
import com.dalbevex.bean.http.request.invest.ProjectMessageReqBean;
import com.dalbevex.bean.http.response.invest.InvestResBean;
import com.dalbevex.bean.http.response.invest.InvestVoucherResBean;
import com.dalbevex.bean.http.response.invest.ProjectMessageResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.card.CardSelectActivity;
import com.dalbevex.view.index.account.card.MyCardInvestListActivity;
import com.zenvarel.yiquan.R;

/**
 * 
 * 体验标购买页面
 *
 */

@ContentView(R.layout.activity_experience_invest)
public class ExperienceInvestActivity extends BaseActivity {

/*************************************变量 start*************************************/
    public static final String Id_Key = "borrowId_key";
    /**
     * Intent extra. When true it selects welfare mode, which changes the title, the hint and the
     * missing-voucher toast, and hides the project-detail entry.
     */
    public static final String Is_Fuli_Key = "isfuli";

    @ViewInject(R.id.scrollview)
    private ScrollView mScrollView;
    @ViewInject(R.id.mian_layout)
    private LinearLayout mMainLayout;

    @ViewInject(R.id.layout_right)
    private RelativeLayout mRightLayout;
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    @ViewInject(R.id.text_right)
    private TextView mRightView;

    @ViewInject(R.id.text_project_title)
    private TextView mTitleText;
    @ViewInject(R.id.text_project_rate)
    private TextView mRateText;
    @ViewInject(R.id.text_project_time)
    private TextView mTimeText;

    @ViewInject(R.id.text_tishi)
    private TextView mTishiText;
    @ViewInject(R.id.text_voucher)
    private TextView mVoucherText;

    @ViewInject(R.id.text_estimate_profit)
    private TextView mEstimateText;

    @ViewInject(R.id.button_invest)
    private Button mInvestButton;

    //借款id
    private String borrowId = "";
    /**
     * Null until the 100007 reply arrives. The voucher picker stays closed until then, and the
     * voucher result reads borrowInfo from it.
     */
    private ProjectMessageResBean mProjectMessageResBean = null;
    /**
     * Voucher returned by the picker. It is null until one is chosen, and checkInvest blocks
     * investing while it is null.
     */
    private InvestVoucherResBean.Voucher mVoucher = null;
	private boolean isFuli = false;

/*************************************变量 end*****************************************/




/*************************************生命周期 start*************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @OnClick handler. It must run before init() so that
        // the view fields are set.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page-session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

/*************************************生命周期 end*******************************************/




/*************************************初始化 start*****************************************/
    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setData() {

        //是否为福利标
		isFuli = getIntent().getBooleanExtra(Is_Fuli_Key, false);
		// These titles hold only until a successful 100007 reply, which replaces the title with
		// categoryName and shows the right-hand entry again, even in welfare mode.
		if(isFuli){
			mCenterTextView.setText("福利标");
			mRightLayout.setVisibility(View.GONE);
            mRightView.setVisibility(View.GONE);
            mRightView.setText("");
			mTishiText.setText("仅可使用一张福利券,卡券不可叠加使用。");
		}else{
			mCenterTextView.setText("体验金标");
			mRightLayout.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
            mRightView.setText("项目详情");
			mTishiText.setText("仅可使用一张体验金券,卡券不可叠加使用。");
		}

        //标id
        borrowId = getIntent().getStringExtra(Id_Key);
    }

    @Override
    public void setAction() {
        // Scrolls the form to the bottom when the keyboard shrinks the layout, so the lower fields
        // stay visible.
        mMainLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);
    }

    @Override
    public void sendHttp() {
        // Only this request is sent at start; the invest request waits for a tap.
        getProjectMessage();
    }

/*************************************初始化 end*****************************************/




/*************************************回调 start*****************************************/

    @Override
    public void onErr(int what) {
        super.onErr(what);
    }

    @Override
    public void onBack() {
        super.onBack();
        // Slide-out animation, applied after the base class has handled going back.
        activityAnimation(RIGHT_OUT);
    }

/*************************************回调 end*******************************************/




/*************************************点击事件 start*************************************/

    @OnClick({R.id.button_invest, R.id.layout_right, R.id.layout_left, R.id.layout_voucher})
    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.layout_voucher: //卡券

                // The tap does nothing until project info has loaded with a non-empty borrowId.
                // The id passed on comes from the reply, not from the Intent.
                if(mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null){
                    if(!VerificationTools.isNull(mProjectMessageResBean.borrowInfo.borrowId)){
                        Intent card_intent = new Intent(mContext, CardSelectActivity.class);
                        card_intent.putExtra("id_key", mProjectMessageResBean.borrowInfo.borrowId);
                        // The result comes back in onActivityResult under CardSelectRequestCode.
                        startActivityForResult(card_intent, CardSelectActivity.CardSelectRequestCode);
                        activityAnimation(RIGHT_IN);
                    }
                }

                break;

            case R.id.layout_right: //项目详情

                Intent details_intent = new Intent(mContext, ExperienceProjectDetailsActivity.class);
                startActivity(details_intent);
                activityAnimation(RIGHT_IN);

                break;

            case R.id.button_invest: //投资

                // checkInvest shows a toast and blocks the request when no voucher has been
                // chosen.
                if(checkInvest()){
                    sendInvest();
                }

                break;

            case R.id.layout_left:

                onBack();

                break;


            default:
                break;
        }
    }

/*************************************点击事件 end****************************************/




/*************************************其他方法 start**************************************/
    /**
     * 当键盘出现时滚动到底部
     */
    private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            // Example: a screen height of 1920 gives a 640 px threshold, so a bottom that drops
            // from 1800 to 1000 (800) scrolls, while a drop of 100 does not. Zero values, as on
            // the first layout pass, are skipped.
            if (oldBottom != 0 && bottom != 0
                    && (oldBottom - bottom > (mViewUtil.getScreenHeight() / 3))) {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    };

    /**
     * 获取项目信息
     */
    private void getProjectMessage(){
        try {

            showLoading();

            ProjectMessageReqBean reqBean = new ProjectMessageReqBean(mContext);
            reqBean.borrowId = borrowId;
            // Request code 100007 comes back as msg.what on mHandler. The body is the string that
            // SignTools.getSignStr builds from the bean.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100007, ProjectMessageResBean.class, mContext);

        } catch (Exception e) {
            // Any exception while building or sending the request is reported to mErrHandler as
            // code 99909.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /** 选择卡券回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CardSelectActivity.CardSelectRequestCode:

                // A null Intent leaves the earlier voucher and its texts unchanged.
                if(data != null){
                    double newMoney = 0;
                    mVoucher = data.getParcelableExtra("voucher_key");
                    // An Intent without a voucher clears the choice: the row shows its prompt
                    // again and the estimate returns to zero.
                    if(mVoucher != null){
                        // Both known types estimate the same way: the voucher value as principal,
                        // the base rate plus the reward rate, the project term and the fixed
                        // repayment type RTCAPITALINTEREST. Any other type keeps the old row text
                        // but shows 0.0元 as the estimate, while mVoucher stays set.
                        switch (mVoucher.rewardType) {
                            case "EXPERIENCE_VOUCHER":
                                // The cast to int drops any fraction before
                                // VerificationTools.addSeparator formats the value.
                                mVoucherText.setText(VerificationTools.addSeparator((int)mVoucher.voucherName+"") + " 元 " + "体验金券");
                                newMoney = VerificationTools.getEstimate(mVoucher.voucherName, mProjectMessageResBean.borrowInfo.borrowRate + mProjectMessageResBean.borrowInfo.rewardRate, mProjectMessageResBean.borrowInfo.borrowDuration, mProjectMessageResBean.borrowInfo.durType, "RTCAPITALINTEREST");
                                break;

                            case "WELFARE_VOUCHER":
                                mVoucherText.setText(VerificationTools.addSeparator((int)mVoucher.voucherName+"") + " 元 " + "福利券");
                                newMoney = VerificationTools.getEstimate(mVoucher.voucherName, mProjectMessageResBean.borrowInfo.borrowRate + mProjectMessageResBean.borrowInfo.rewardRate, mProjectMessageResBean.borrowInfo.borrowDuration, mProjectMessageResBean.borrowInfo.durType, "RTCAPITALINTEREST");
                                break;

                            default:
                                break;
                        }
                        // This is a plain double-to-string conversion, so the number of decimals
                        // is not fixed, e.g. 12.5元.
                        mEstimateText.setText(newMoney + "元");
                    }else{
                        mVoucherText.setText("选择卡券");
                        mEstimateText.setText("0.00元");
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * 检查投资是否合法
     */
    private boolean checkInvest() {
        if(mVoucher == null){
			if(isFuli){
				ToastTools.showShort(mContext, "请选择福利券后再投资");
			}else{
				ToastTools.showShort(mContext, "请选择体验金券后再投资");
			}
            return false;
        }
        return true;
    }

    /**
     * 发送投资数据
     */
    private void sendInvest (){
        try {

            showLoading();

            InvestReqBean reqBean = new InvestReqBean(mContext);
            reqBean.money = "0";
            reqBean.borrowId = borrowId;
            reqBean.voucherId = mVoucher.id;
            // Overwrites the "0" set above, so the amount invested is the voucher's value as text.
            reqBean.money = mVoucher.voucherName+"";
            // The reply arrives on mHandler as code 100056.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100056, InvestResBean.class, mContext);

    }catch(Exception e){
        mErrHandler.sendEmptyMessage(99909);
    }
}

/*************************************其他方法 end****************************************/




/*************************************handler start**************************************/
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 100056: //投资
                    dismissLoading();
                    InvestResBean mInvestResBean = (InvestResBean)msg.obj;
                    // A null reply only hides the loader, and the screen stays open.
                    if(mInvestResBean != null){
                        ToastTools.showShort(mContext, "投资成功");
                        // On success it leaves this screen and closes MyCardInvestListActivity
                        // through its static instance if one is set. It then replaces onBack's
                        // animation with a slide transition.
                        onBack();
                        if(MyCardInvestListActivity.getInstance!=null){
                            MyCardInvestListActivity.getInstance.finish();
                        }
                        overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                    }
                    break;

                case 100007: //得到项目详情

                    dismissLoading();

                    mProjectMessageResBean = (ProjectMessageResBean)msg.obj;
                    // Without borrowInfo the screen keeps the texts from setData, and the voucher
                    // row stays inactive.
                    if(mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null){

                        mRightLayout.setVisibility(View.VISIBLE);
                        mRightView.setVisibility(View.VISIBLE);
                        //标的类型
                        mCenterTextView.setText(mProjectMessageResBean.borrowInfo.categoryName);
                        //项目标题
                        mTitleText.setText(mProjectMessageResBean.borrowInfo.borrowName);

                        //利率
                        String rateStr = mProjectMessageResBean.borrowInfo.borrowRate + "";
                        // Example: a borrowRate of 8.5 and a rewardRate of 1.5 give "8.5+1.5%",
                        // while a rewardRate of 0 gives "8.5%".
                        if(mProjectMessageResBean.borrowInfo.rewardRate > 0){
                            rateStr += ("+" + mProjectMessageResBean.borrowInfo.rewardRate);
                        }
                        rateStr += "%";
                        mRateText.setText(rateStr);
                        //时间
                        mTimeText.setText(mProjectMessageResBean.borrowInfo.borrowDuration + " " + mProjectMessageResBean.borrowInfo.durType);

                        //投资状态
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

                default:
                    break;

            }
        };
    };

/**************************************handler end **************************************/
}
