/*
 * Shows the repayment schedule of one investment. The investment and loan ids arrive as intent
 * extras, and getPaymentPlan posts a signed request with them. The parsed response reaches
 * mHandler, which fills the header texts and hands the row list to PaymentPlanAdapter. The request
 * is sent from sendHttp and again on each pull-down refresh. Failures go through onErr, which adds
 * stopping the refresh animation to the base handling. initView must have created the adapter
 * before setData binds it to the list.
 */
package com.dalbevex.view.paymentplan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.myinvest.PaymentPlanReqBean;
import com.dalbevex.bean.http.response.myinvest.PaymentPlanResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

/**
 * 回款计划界面
 */
@ContentView(R.layout.activity_paymentplan)
public class PaymentPlanActivity extends BaseActivity {
    
    /**
     * Intent extra keys that callers use to pass the ids and the type label; setData reads all
     * three.
     */
    public static final String Invest_Id_Key = "invest_id_key";
    public static final String Borrow_Id_Key = "borrow_id_key";
    public static final String Type_Name_Key = "type_name_key";
    
    @ViewInject(R.id.layout_left)
    private RelativeLayout mBackLayout;
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    @ViewInject(R.id.text_mark_type)
    private TextView mTypeText;
    @ViewInject(R.id.text_mark_name)
    private TextView mMarkNameText;
    @ViewInject(R.id.text_repay_type)
    private TextView mRepayTypeText;
    @ViewInject(R.id.text_profit)
    private TextView mProfitText;
    @ViewInject(R.id.text_start)
    private TextView mStartText;
    @ViewInject(R.id.text_end)
    private TextView mEndText;
    @ViewInject(R.id.list_paymentplan)
    private PullToRefreshListView mListView;
    
    private String investId;
    private String borrowId;
    private String typeName;
    
    private PaymentPlanResBean mResBean;
    private PaymentPlanAdapter mAdapter;
    
    /**
     * Receives the parsed response. Case 100032 matches the what code that getPaymentPlan passes
     * to sendPost, and every other code is ignored.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 100032:
                dismissLoading();
                // The refresh spinner is ended before the null check, so a null response doesn't
                // leave the list stuck in its refreshing state.
                mListView.onRefreshComplete();
                mResBean = (PaymentPlanResBean) msg.obj;
                // On a null body the header texts and rows keep whatever the previous response put
                // there.
                if(mResBean!=null){
                    mTypeText.setText(typeName);
                    mMarkNameText.setText("("+mResBean.borrowName+")");
                    mRepayTypeText.setText(mResBean.repaymentType);
                    mProfitText.setText(VerificationTools.addSeparator(mResBean.expectedMoney));
                    
                    mStartText.setText("起息时间："+mResBean.loanTime);
                    mEndText.setText("到期时间："+mResBean.repaymentedTime);
                    
                    // The adapter ignores a null list, so a response without rows keeps the old
                    // rows. notifyDataSetChanged is needed because setData alone doesn't redraw
                    // the list.
                    mAdapter.setData(mResBean.list);
                    mAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
            }
        };
    };
    
    /**
     * 上拉下拉监听
     */
    private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>(){

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            getPaymentPlan();
        }

        // Pulling up does nothing; the whole schedule comes back in one response.
        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {

        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * This only creates the adapter, which setData later binds to the list, so the adapter has to
     * exist before setData runs.
     */
    @Override
    public void initView() {
        mAdapter = new PaymentPlanAdapter(mContext);
    }

    @Override
    public void setData() {
        mCenterTextView.setText("回款计划");
        
        // An extra the caller omitted comes back as null and is sent unchanged in the request.
        investId = getIntent().getStringExtra(Invest_Id_Key);
        borrowId = getIntent().getStringExtra(Borrow_Id_Key);
        typeName = getIntent().getStringExtra(Type_Name_Key);
        
        // The empty view stands in for the list while the adapter has no rows, for example before
        // the first response arrives.
        mListView.setEmptyView(getListNoDataView("暂无回款计划记录（┬＿┬）"));
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setAction() {
        mListView.setOnPullListener(mOnPullListener);
    }

    @Override
    public void sendHttp() {
        getPaymentPlan();
    }

    /**
     * Stopping the refresh here, after the base handling, lets a failed pull be retried.
     */
    @Override
    public void onErr(int what) {
        super.onErr(what);
        mListView.onRefreshComplete();
    }
    
    @Override
    public void onBack() {
        super.onBack();
        activityAnimation(RIGHT_OUT);
    }

    @OnClick({R.id.layout_left})
    public void OnClick(View view) {
        switch (view.getId()) {
        case R.id.layout_left:
            onBack();
            break;
        }
    }

    /**
     * 获取回款计划
     */
    private void getPaymentPlan() {
        // Any exception while building, signing or sending the request is turned into error
        // message 99909 on mErrHandler. Failures before sending therefore take the same path as
        // network errors.
        try{
            showLoading();
            PaymentPlanReqBean reqBean = new PaymentPlanReqBean(mContext);
            reqBean.investId = investId;
            reqBean.borrowId = borrowId;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler, mErrHandler, 100032, PaymentPlanResBean.class,
                    mContext);
        }catch(Exception e){
            mErrHandler.sendEmptyMessage(99909);
        }
    }

}
