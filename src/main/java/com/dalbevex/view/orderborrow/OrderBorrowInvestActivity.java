/*
 * Shows an investment screen for one reserved loan project. It fetches the project for the
 * borrowId taken from the Intent, fills in rate, term, amounts, balance and estimated earnings,
 * and submits an investment for the project's overInvest amount. Each request goes through
 * GsonRequest.sendPost, which delivers successful responses to mHandler under a what code (100007
 * project info, 100033 verification check, 100056 invest) and sends failures to mErrHandler. The
 * handler stores the project in mProjectMessageResBean, which click handlers, onActivityResult,
 * checkInvest and sendInvest all read and which stays null until the first 100007 response.
 * Voucher choice, real-name verification and the H5 payment page return through onActivityResult,
 * keyed by request code.
 */
package com.dalbevex.view.orderborrow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dalbevex.view.index.account.card.MyCardInvestListActivity;
import com.dalbevex.view.projectdetails.ProjectDetailsActivity;
import com.dalbevex.view.recharge.RechargeActivity;
import com.dalbevex.view.webview.sina.SinaH5Activity;
import com.zenvarel.yiquan.R;

/**
 * 预约标投资页
 * */
 @ContentView(R.layout.activity_orderborrow_invest)
 public class OrderBorrowInvestActivity extends BaseActivity
 {
     //综合页面背景布局
     @ViewInject(R.id.mian_layout)
     private LinearLayout mMainLayout;
     //下拉刷新ScrollView
     @ViewInject(R.id.scrollview)
     private PullToRefreshScrollView mScrollView;
     //项目title
     @ViewInject(R.id.text_project_title)
     private TextView mTitleText;
     //项目收益率
     @ViewInject(R.id.text_project_rate)
     private TextView mRateText;
     //项目期限
     @ViewInject(R.id.text_project_time)
     private TextView mTimeText;
     //项目剩余额度
     @ViewInject(R.id.text_project_surplus)
     private TextView mSurplusText;
     //左操作按钮
     @ViewInject(R.id.layout_left)
     private RelativeLayout mBackLayout;
     //中页面Title
     @ViewInject(R.id.text_center)
     private TextView mCenterTextView;
     //右操作按钮
     @ViewInject(R.id.layout_right)
     private RelativeLayout mRightLayout;
     //右操作TextView
     @ViewInject(R.id.text_right)
     private TextView mRightView;
     //可用余额
     @ViewInject(R.id.text_balance)
     private TextView mBalanceText;
     //最低预约金额
     @ViewInject(R.id.text_mininvest)
     private TextView mMinInvestText;
     //预期收益
     @ViewInject(R.id.text_estimate_profit)
     private TextView mEstimateText;
     //投资金额
     @ViewInject(R.id.edit_invest_money)
     private EditText mMoneyEdit;
     //选择卡券
     @ViewInject(R.id.text_voucher)
     private TextView mVoucherText;
     //确认投资
     @ViewInject(R.id.button_invest)
     private Button mInvestButton;
     //预约标ID
     private String borrowId = "";
     //项目信息
     private ProjectMessageResBean mProjectMessageResBean = null;
     //优惠券
     private InvestVoucherResBean.Voucher mVoucher = null;
     //Intent key
     public static final String Id_Key = "borrowId_key";
     
     @Override
     protected void onCreate(Bundle savedInstanceState)
     {
         super.onCreate(savedInstanceState);
         // Binds the @ViewInject fields and the @OnClick handler before init() runs, so the view
         // fields are set before anything reads them.
         ViewUtils.inject(this);
         init();
     }
     
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data)
     {
         super.onActivityResult(requestCode, resultCode, data);
         // Every returned result is ignored until project info has loaded, because the voucher
         // branch needs borrowInfo for its estimates.
         if(mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null)
         {
             switch (requestCode)
             {
                 //实名认证返回
                 case AuthenticationRequestCode.mRechargeCode:
                     if(data != null)
                     {
                         // A missing extra falls back to Authentication_Cancle, so a screen closed
                         // without a result is reported as cancelled.
                         int result = data.getIntExtra("authentication_key", AuthenticationActivity.Authentication_Cancle);
                         switch (result)
                         {
                             case AuthenticationActivity.Authentication_Cancle:
                                 ToastTools.showShort(mContext, "实名认证取消！");
                                 break;
                             case AuthenticationActivity.Authentication_Success:
                                 ToastTools.showShort(mContext, "实名认证成功！");
                                 // After a successful verification the user goes straight on to
                                 // recharge, the same place a verified user reaches from the
                                 // 100033 response.
                                 Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
                                 startActivity(recharge_intent);
                                 activityAnimation(RIGHT_IN);
                                 break;
                         }
                     }
                     break;
                     //选择优惠券
                 case CardSelectActivity.CardSelectRequestCode:
                     if(data != null)
                     {
                         // Base earnings are estimated on overInvest at the combined rate
                         // borrowRate + rewardRate; the voucher's effect is then added on top of
                         // this figure.
                         double oldMoney = VerificationTools.getEstimate(mProjectMessageResBean.borrowInfo.overInvest, mProjectMessageResBean.borrowInfo.borrowRate + mProjectMessageResBean.borrowInfo.rewardRate,
                                 mProjectMessageResBean.borrowInfo.borrowDuration, mProjectMessageResBean.borrowInfo.durType, mProjectMessageResBean.borrowInfo.repaymentType);
                         double newMoney = 0;
                         // A null voucher means the picker returned with nothing chosen, which
                         // resets the label and shows only the base estimate.
                         mVoucher = data.getParcelableExtra("voucher_key");
                         if(mVoucher != null)
                         {
                             // A rewardType matching none of the cases leaves newMoney at 0 and
                             // the label unchanged, so the estimate shows base earnings only.
                             switch (mVoucher.rewardType)
                             {
                                 case "CASH_VOUCHER":
                                     // The cast to int drops any fraction in the label only;
                                     // newMoney below still uses the full voucher value, e.g. 50.5
                                     // reads as 50 but adds 50.5.
                                     mVoucherText.setText(VerificationTools.addSeparator((int) mVoucher.voucherName + "") + " 元 " + "现金券");
                                     // A cash voucher adds its face value directly: with a base
                                     // estimate of 120.5 and a 50 voucher, the label shows
                                     // getTwoDouble(170.5).
                                     newMoney = mVoucher.voucherName;
                                     break;
                                 case "EXPERIENCE_VOUCHER":
                                     mVoucherText.setText(VerificationTools.addSeparator((int) mVoucher.voucherName + "") + " 元 " + "体验金券");
                                     // An experience voucher earns interest on the voucher amount
                                     // at the project's combined rate; only that estimate is
                                     // added, not the voucher amount itself.
                                     newMoney = VerificationTools.getEstimate(mVoucher.voucherName, mProjectMessageResBean.borrowInfo.borrowRate + mProjectMessageResBean.borrowInfo.rewardRate,
                                             mProjectMessageResBean.borrowInfo.borrowDuration, mProjectMessageResBean.borrowInfo.durType, mProjectMessageResBean.borrowInfo.repaymentType);
                                     break;
                                 case "RATE_VOUCHER":
                                     mVoucherText.setText(mVoucher.voucherName + " % " + "加息券");
                                     // A rate voucher estimates earnings on overInvest at the
                                     // voucher's rate alone, so only the extra interest is added
                                     // to the base figure.
                                     newMoney = VerificationTools.getEstimate(mProjectMessageResBean.borrowInfo.overInvest, mVoucher.voucherName, mProjectMessageResBean.borrowInfo.borrowDuration, mProjectMessageResBean.borrowInfo.durType, mProjectMessageResBean.borrowInfo.repaymentType);
                                     break;
                             }
                             mEstimateText.setText(VerificationTools.getTwoDouble(oldMoney + newMoney) + "元");
                         }else{
                             mVoucherText.setText("选择卡券");
                             mEstimateText.setText(VerificationTools.getTwoDouble(oldMoney) + "元");
                         }
                     }
                     break;
                     //Sina投资返回
                 case SinaH5Activity.Sina_Request_Code:
                     if(data != null)
                     {
                         int status = data.getIntExtra("sina_response", 0);
                         switch (status)
                         {
                             case SinaH5Activity.Sina_Response_Success:
                                 ToastTools.showShort(mContext, "投资成功");
                                 // On success the screen closes, and if MyCardInvestListActivity
                                 // has a live static instance it is finished too, so the user does
                                 // not land back on that list.
                                 onBack();
                                 if (MyCardInvestListActivity.getInstance != null)
                                 {
                                     MyCardInvestListActivity.getInstance.finish();
                                 }
                                 break;
                             // An in-progress result closes the screens the same way as success,
                             // because the investment may still complete on the server.
                             case SinaH5Activity.Sina_Response_Doing:
                                 onBack();
                                 if (MyCardInvestListActivity.getInstance != null)
                                 {
                                     MyCardInvestListActivity.getInstance.finish();
                                 }
                                 ToastTools.showShort(mContext, "提示：投资进行中，请稍后刷新");
                                 break;
                             // Failure and cancel keep this screen open so the user can try again.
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
     }
     
     @Override
     protected void onResume()
     {
         super.onResume();
         // Project info is requested on each resume, so balance, status and remaining amount are
         // current after returning from recharge or the payment page.
         getProjectMessage();
         // Paired with the onPause call below so analytics sessions open and close with the
         // screen's visibility.
         MobclickAgent.onResume(this);
     }
     
     @Override
     protected void onPause()
     {
         super.onPause();
         MobclickAgent.onPause(this);
     }
     
     @SuppressLint("HandlerLeak")
     private Handler mHandler = new Handler()
     {
         @Override
         public void handleMessage(Message msg)
         {
             super.handleMessage(msg);
             switch (msg.what)
             {
                 //实名认证查询结果
                 case 100033:
                 {
                     dismissLoading();
                     // Each response case stops both the loading dialog and the pull-to-refresh
                     // spinner, since either may have started the request.
                     mScrollView.onRefreshComplete();
                     VerifiedResBean mRechargeVerifiedResBean = (VerifiedResBean) msg.obj;
                     if (mRechargeVerifiedResBean != null)
                     {
                         // An unverified user (isVerified 0) is sent to verification with
                         // mRechargeCode, whose result returns to onActivityResult; any other
                         // value opens recharge directly.
                         if (mRechargeVerifiedResBean.isVerified == 0)
                         {
                             startActivityForResult(AuthenticationActivity.createIntent(mContext, AuthenticationRequestCode.mRechargeCode), AuthenticationRequestCode.mRechargeCode);
                             activityAnimation(RIGHT_IN);
                         }
                         else
                         {
                             Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
                             startActivity(recharge_intent);
                             activityAnimation(RIGHT_IN);
                         }
                     }
                 }
                 break;
                 //项目信息
                 case 100007:
                 {
                     dismissLoading();
                     mScrollView.onRefreshComplete();
                     // The field is overwritten even with null, so a failed parse blocks voucher,
                     // invest and details until a later refresh succeeds.
                     mProjectMessageResBean = (ProjectMessageResBean) msg.obj;
                     if(mProjectMessageResBean != null && mProjectMessageResBean.borrowInfo != null)
                     {
                         mRightLayout.setVisibility(View.VISIBLE);
                         mRightView.setVisibility(View.VISIBLE);
                         mCenterTextView.setText(mProjectMessageResBean.borrowInfo.categoryName);
                         mTitleText.setText(mProjectMessageResBean.borrowInfo.borrowName);
                         // The rate label is borrowRate, then +rewardRate only when the reward is
                         // positive, then %, e.g. borrowRate 8 and rewardRate 1.5 read 8+1.5%; a
                         // zero reward gives 8%.
                         String rateStr = mProjectMessageResBean.borrowInfo.borrowRate + "";
                         if(mProjectMessageResBean.borrowInfo.rewardRate > 0)
                         {
                             rateStr += "+" + mProjectMessageResBean.borrowInfo.rewardRate;
                         }
                         rateStr += "%";
                         mRateText.setText(rateStr);
                         // Only the trimmed unit is compared; the label uses the untrimmed
                         // durType. A month unit with duration 3 reads 3个月, any other unit is
                         // joined with a space.
                         switch (mProjectMessageResBean.borrowInfo.durType.trim())
                         {
                             case "月":
                                 mTimeText.setText(mProjectMessageResBean.borrowInfo.borrowDuration + "个" + mProjectMessageResBean.borrowInfo.durType);
                                 break;
                             default:
                                 mTimeText.setText(mProjectMessageResBean.borrowInfo.borrowDuration + " " + mProjectMessageResBean.borrowInfo.durType);
                                 break;
                         }
                         // The same overInvest value fills the remaining amount, the amount field
                         // and the minimum amount, and it is also the amount sendInvest submits.
                         mSurplusText.setText(VerificationTools.addSeparator(mProjectMessageResBean.borrowInfo.overInvest + "") + "元");
                         mBalanceText.setText(VerificationTools.addSeparator(mProjectMessageResBean.availableBalance + "") + "元");
                         mMoneyEdit.setText(VerificationTools.addSeparator(mProjectMessageResBean.borrowInfo.overInvest + "") + "元");
                         mMinInvestText.setText("起投金额：" + VerificationTools.addSeparator(mProjectMessageResBean.borrowInfo.overInvest + "") + "元");
                         if(mProjectMessageResBean.borrowInfo.overInvest <= 0)
                         {
                             mEstimateText.setText("0.00元");
                         }
                         // This repeats the estimate logic of the voucher result branch so a
                         // voucher chosen earlier still shows in the label and estimate after each
                         // refresh.
                         double oldMoney = VerificationTools.getEstimate(mProjectMessageResBean.borrowInfo.overInvest, mProjectMessageResBean.borrowInfo.borrowRate + mProjectMessageResBean.borrowInfo.rewardRate,
                                 mProjectMessageResBean.borrowInfo.borrowDuration, mProjectMessageResBean.borrowInfo.durType, mProjectMessageResBean.borrowInfo.repaymentType);
                         double newMoney = 0;
                         if(mVoucher != null)
                         {
                             switch (mVoucher.rewardType)
                             {
                                 case "CASH_VOUCHER":
                                     mVoucherText.setText(VerificationTools.addSeparator((int) mVoucher.voucherName + "") + " 元 " + "现金券");
                                     newMoney = mVoucher.voucherName;
                                     break;
                                 case "EXPERIENCE_VOUCHER":
                                     mVoucherText.setText(VerificationTools.addSeparator((int) mVoucher.voucherName + "") + " 元 " + "体验金券");
                                     newMoney = VerificationTools.getEstimate(mVoucher.voucherName, mProjectMessageResBean.borrowInfo.borrowRate + mProjectMessageResBean.borrowInfo.rewardRate,
                                             mProjectMessageResBean.borrowInfo.borrowDuration, mProjectMessageResBean.borrowInfo.durType, mProjectMessageResBean.borrowInfo.repaymentType);
                                     break;
                                 case "RATE_VOUCHER":
                                     mVoucherText.setText(mVoucher.voucherName + " % " + "加息券");
                                     newMoney = VerificationTools.getEstimate(mProjectMessageResBean.borrowInfo.overInvest, mVoucher.voucherName, mProjectMessageResBean.borrowInfo.borrowDuration, mProjectMessageResBean.borrowInfo.durType, mProjectMessageResBean.borrowInfo.repaymentType);
                                     break;
                             }
                             mEstimateText.setText(VerificationTools.getTwoDouble(oldMoney + newMoney) + "元");
                         }else{
                             mVoucherText.setText("选择卡券");
                             mEstimateText.setText(VerificationTools.getTwoDouble(oldMoney) + "元");
                         }
                         
                         // Only status 0 makes the invest button clickable with the active
                         // background; any other status disables it and greys it out, and
                         // statusName is shown either way.
                         if(mProjectMessageResBean.borrowInfo.status == 0){
                             mInvestButton.setClickable(true);
                             mInvestButton.setBackgroundResource(R.drawable.button_no_corners_selector);
                         }else{
                             mInvestButton.setClickable(false);
                             mInvestButton.setBackgroundResource(R.drawable.home_button_unclickable_rect);
                         }
                         mInvestButton.setText(mProjectMessageResBean.borrowInfo.statusName);
                     }
                 }
                 break;
                 //投资请求结果
                 case 100056:
                     dismissLoading();
                     mScrollView.onRefreshComplete();
                     InvestResBean mInvestResBean = (InvestResBean) msg.obj;
                     if(mInvestResBean != null)
                     {
                         // The invest response's requestUrl and returnUrl are passed to the H5
                         // page activity with isCallBack 1 and the invest source type.
                         Intent intent = new Intent(mContext, SinaH5Activity.class);
                         Bundle mBundle = new Bundle();
                         SinaH5Activity.SinaBean mSinaBean = new SinaH5Activity.SinaBean();
                         mSinaBean.isCallBack = 1;
                         mSinaBean.requestUrl = mInvestResBean.requestUrl;
                         mSinaBean.callbackUrl = mInvestResBean.returnUrl;
                         mSinaBean.source = SinaH5Activity.Source_Type_Invest;
                         mBundle.putParcelable("bean_key", mSinaBean);
                         intent.putExtras(mBundle);
                         // Starting with Sina_Request_Code routes the payment outcome back to the
                         // matching onActivityResult branch; a null response opens nothing.
                         startActivityForResult(intent, SinaH5Activity.Sina_Request_Code);
                         overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
                     }
                     break;
             }
         }
     };
     
     /**
      * 监听软件盘
      * */
     private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener()
     {
         
         @Override
         public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
         {
             // A layout that shrinks by more than a third of the screen height counts as the soft
             // keyboard opening: on a 1920-pixel screen, a bottom moving from 1800 to 1000 (800 >
             // 640) qualifies. The zero checks skip the first layout pass.
             if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > (mViewUtil.getScreenHeight() / 3))
             {
                 // ScrollView clamps the scroll position, so passing the measured height scrolls
                 // as far down as the content allows, keeping the amount field and button in view.
                 mScrollView.getRefreshableView().scrollTo(0, mScrollView.getMeasuredHeight());
             }
         }
     };
     
     /**
      * 下拉刷新监听
      * */
     private PullToRefreshBase.OnPullListener<ScrollView> mOnPullListener = new PullToRefreshBase.OnPullListener<ScrollView>()
     {
         
         @Override
         public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
         {
             // Pulling down re-requests project info; the spinner stops in the 100007 case or in
             // onErr.
             getProjectMessage();
         }
         
         @Override
         public void onLoad(PullToRefreshBase<ScrollView> refreshView)
         {
         }
     };
     
     @Override
     public void initView()
     {
         super.initView();
     }
     
     @Override
     public void setData()
     {
         mRightView.setText("项目详情");
         // borrowId comes only from this extra and is what getProjectMessage and sendInvest send.
         borrowId = getIntent().getStringExtra(Id_Key);
     }
     
     @Override
     public void setAction()
     {
         // The listener goes on the root layout because its bottom edge moves when the keyboard
         // resizes the window.
         mMainLayout.addOnLayoutChangeListener(mOnLayoutChangeListener);
         mScrollView.setOnPullListener(mOnPullListener);
     }
     
     /**
      * Left empty; the first project request is made in onResume instead.
      */
     @Override
     public void sendHttp()
     {
     }
     
     @Override
     public void onErr(int what)
     {
         super.onErr(what);
         // Stops the pull-to-refresh spinner on any request error, which the base handling does
         // not do here.
         mScrollView.onRefreshComplete();
     }
     
     @Override
     public void onBack()
     {
         super.onBack();
         // Plays the slide-out animation after the base class closes the screen.
         activityAnimation(RIGHT_OUT);
     }
     
     @OnClick({ R.id.button_invest, R.id.layout_voucher, R.id.layout_recharge, R.id.layout_right, R.id.layout_left })
     public void OnClick(View view)
     {
         switch (view.getId())
         {
             case R.id.button_invest:
                 // The investment is sent only when checkInvest passes; it shows its own toast
                 // otherwise.
                 if (checkInvest())
                 {
                     sendInvest();
                 }
                 break;
                 //选择卡券
             case R.id.layout_voucher:
                 if(mProjectMessageResBean !=null && mProjectMessageResBean.borrowInfo != null)
                 {
                     // The picker is opened only for a positive amount, since vouchers are matched
                     // against the invested amount.
                     if(mProjectMessageResBean.borrowInfo.overInvest <= 0)
                     {
                         ToastTools.showShort(mContext, "投资金额应该大于0");
                         return;
                     }
                     if(mProjectMessageResBean !=null && mProjectMessageResBean.borrowInfo != null)
                     {
                         Intent card_intent = new Intent(mContext, CardSelectActivity.class);
                         // The amount is passed as a whole-number string, e.g. 10000.75 becomes
                         // 10000, and the id comes from the loaded project rather than from the
                         // Intent.
                         card_intent.putExtra("money_key", ((int) mProjectMessageResBean.borrowInfo.overInvest) + "");
                         card_intent.putExtra("id_key", mProjectMessageResBean.borrowInfo.borrowId);
                         startActivityForResult(card_intent, CardSelectActivity.CardSelectRequestCode);
                         activityAnimation(RIGHT_IN);
                     }
                 } 
                 break;
                 //充值
             case R.id.layout_recharge:
                 // Recharge always goes through the verification check first; the 100033 response
                 // decides whether verification or recharge opens.
                 checkVerified();
                 break;
                 //详情
             case R.id.layout_right:
                 if(mProjectMessageResBean !=null && mProjectMessageResBean.borrowInfo != null)
                 {
                     Intent details_intent = new Intent(mContext, ProjectDetailsActivity.class);
                     details_intent.putExtra("borrowId_key", mProjectMessageResBean.borrowInfo.borrowId);
                     startActivity(details_intent);
                     activityAnimation(RIGHT_IN);
                 }
                 break;
                 //返回
             case R.id.layout_left:
                 onBack();
                 break;
         }
     }
     
     /**
      * 请求项目 网络数据
      * */
     private void getProjectMessage()
     {
         try
         {
             showLoading();
             ProjectMessageReqBean reqBean = new ProjectMessageReqBean(mContext);
             reqBean.borrowId = borrowId;
             // The request bean is signed into a string before sending; the response comes back to
             // mHandler as what 100007 with a ProjectMessageResBean.
             GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100007, ProjectMessageResBean.class,mContext);
         }
         catch (Exception e)
         {
             // Any exception while building, signing or sending is reported to mErrHandler as
             // 99909 instead of escaping to the caller.
             mErrHandler.sendEmptyMessage(99909);
         }
     }
     
     /**
      * 验证是否是已实名认证用户
      * */
     private void checkVerified()
     {
         try
         {
             showLoading();
             VerifiedReqBean reqBean = new VerifiedReqBean(mContext);
             // No fields are set on the request besides what the constructor fills in from the
             // context; the answer returns as what 100033.
             GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100033, VerifiedResBean.class, mContext);
         }
         catch (Exception e)
         {
             // Failures here take the same 99909 error path as the project request.
             mErrHandler.sendEmptyMessage(99909);
         }
     }
     
     /**
      * 判断投资金额是否合理
      * */
     private boolean checkInvest()
     {
         // Returns true only when project info is loaded, overInvest is above zero and
         // availableBalance is at least overInvest: a balance of 5000 against 10000 fails with the
         // recharge toast, while 10000 against 10000 passes.
         boolean isCheck = false;
         if(mProjectMessageResBean !=null && mProjectMessageResBean.borrowInfo != null)
         {
             if(mProjectMessageResBean.borrowInfo.overInvest <= 0)
             {
                 ToastTools.showShort(mContext, "投资金额应该大于0");
                 isCheck = false;
             }
             else if(mProjectMessageResBean !=null && mProjectMessageResBean.borrowInfo != null)
             {
                 if(mProjectMessageResBean.availableBalance <  mProjectMessageResBean.borrowInfo.overInvest)
                 {
                     ToastTools.showShort(mContext, "可用余额不足，请前去充值");
                     isCheck = false;
                 }
                 else
                 {
                     isCheck = true;
                 }
             }
             else
             {
                 ToastTools.showShort(mContext, "项目获取失败");
                 isCheck = false;
             }
         }
         else
         {
             ToastTools.showShort(mContext, "获取标信息失败");
             isCheck = false;
         }
         return isCheck;
     }
     
     /**
      * 投资请求
      * */
     private void sendInvest()
     {
         if(mProjectMessageResBean !=null && mProjectMessageResBean.borrowInfo != null)
         {
             try
             {
                 showLoading();
                 InvestReqBean reqBean = new InvestReqBean(mContext);
                 // The submitted amount is always the project's overInvest, not what the user sees
                 // or edits in the amount field.
                 reqBean.money = mProjectMessageResBean.borrowInfo.overInvest+"";
                 reqBean.borrowId = borrowId;
                 if(mVoucher != null)
                 {
                     // voucherId is set only when a voucher was picked; otherwise the bean keeps
                     // whatever default its constructor gives.
                     reqBean.voucherId = mVoucher.id;
                 }
                 // The answer returns as what 100056 and opens the H5 payment page from the
                 // handler.
                 GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100056, InvestResBean.class,mContext);
             }
             catch (Exception e)
             {
                 mErrHandler.sendEmptyMessage(99909);
             }
         }
         else
         {
             // Reached only when project info has not loaded, since this method is called only
             // after checkInvest passes.
             ToastTools.showShort(mContext, "标不可用！");
         }
     }
 }
