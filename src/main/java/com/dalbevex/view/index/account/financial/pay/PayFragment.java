/*
 * Shows a paged pull-to-refresh list of investments requested with investStatus 2, backed by
 * PayAdapter. A pull-down, becoming visible, or resuming while visible calls getPay, which
 * requests page 1 under code 100028. A pull-up calls getMorePay, which requests curPage under code
 * 100029. Both replies come back to mHandler, which replaces or appends the adapter rows and
 * advances curPage, so curPage is always the next page to fetch. Failures go to mErrHandler, and
 * onErr ends the refresh indicator.
 */
package com.dalbevex.view.index.account.financial.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.request.myinvest.MyInvestReqBean;
import com.dalbevex.bean.http.response.myinvest.MyInvestResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.paymentplan.PaymentPlanActivity;
import com.zenvarel.yiquan.R;

public class PayFragment extends BaseFragment {

    private View mView;
    @ViewInject(R.id.pay_list)
    private PullToRefreshListView mListView;
    private PayAdapter mAdapter;

    /**
     * The next page for load-more; it becomes 2 after a refresh that returns rows.
     */
    private int curPage = 1;
    private final int pageSize = 8;

    /**
     * Mirrors setUserVisibleHint so that onResume refetches only when this page is the one shown.
     */
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_pay, container, false);
        // Injection must run before init so that mListView is set before the list is configured.
        ViewUtils.inject(this, mView);
        init(mView);
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Fetches only if the page is shown and isCreate is set, so no request runs before the
        // views exist.
        if (isVisible && isCreate) {
            getPay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            getPay();
        }
        MobclickAgent.onPageStart("PayFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayFragment");
    }

    @Override
    public void initView() {
        mAdapter = new PayAdapter(this);
    }

    @Override
    public void setData() {
        // The list starts pulling both ways; the refresh reply narrows it to pull-down only when
        // the first page is empty.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(getListNoDataView("暂无回款中项目（┬＿┬）"));
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setAction() {
        mListView.setOnPullListener(mOnPullListener);
    }

    @Override
    public void onErr(int what) {
        super.onErr(what);
        // Without this call, the pull indicator would stay visible after a failed request.
        mListView.onRefreshComplete();
    }

    @OnClick({R.id.button_plan})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.button_plan:
                // Unlike a row tap, this opens the plan screen with no invest or borrow extras.
                Intent intent = new Intent(mContext, PaymentPlanActivity.class);
                startActivity(intent);
                activityAnimation(RIGHT_OUT);
                break;
            default:
                break;
        }
    }

    /*********
     * 获取回款列表
     *********/
    private void getPay() {
        try {
            // A refresh asks for page 1; curPage is reset only when its rows arrive.
            showLoading();
            MyInvestReqBean reqbean = new MyInvestReqBean(mContext);
            reqbean.investStatus = 2;
            reqbean.curPage = 1;
            reqbean.pageSize = pageSize;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqbean), mHandler, mErrHandler, 100028, MyInvestResBean.class, mContext);
        } catch (Exception ex) {
            // Any failure while building or sending the request is posted to mErrHandler with code
            // 99909, so it takes the same path as a request error.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    private void getMorePay() {
        try {
            showLoading();
            MyInvestReqBean reqbean = new MyInvestReqBean(mContext);
            reqbean.investStatus = 2;
            // Uses the page that the handler advanced after the last successful reply.
            reqbean.curPage = curPage;
            reqbean.pageSize = pageSize;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqbean), mHandler, mErrHandler, 100029, MyInvestResBean.class, mContext);
        } catch (Exception ex) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100028:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    MyInvestResBean resBean = (MyInvestResBean) msg.obj;
                    if (resBean != null) {
                        // Reset, then incremented below, so after a refresh with rows the next
                        // pull-up asks for page 2. If the reply's list is null, setData keeps the
                        // old rows, but the mode still drops to pull-down only.
                        curPage = 1;
                        mAdapter.setData(resBean.list);
                        mAdapter.notifyDataSetChanged();
                        if (resBean.list != null && resBean.list.size() > 0) {
                            curPage++;
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            // With no rows on page 1, pull-up is turned off and load-more cannot
                            // run.
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    break;

                case 100029:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    MyInvestResBean moreResBean = (MyInvestResBean) msg.obj;
                    if (moreResBean != null) {
                        // A null reply changes nothing. An empty page shows the no-more toast and
                        // leaves curPage unchanged, so the next pull-up asks for the same page
                        // again.
                        mAdapter.addData(moreResBean.list);
                        mAdapter.notifyDataSetChanged();
                        if (moreResBean.list != null && moreResBean.list.size() > 0) {
                            curPage++;
                        } else {
                            ToastTools.showShort(mContext, R.string.list_nomore_data);
                        }
                    }
                    break;
            }
        }
    };

    private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down always reloads from the first page.
            getPay();
        }

        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {
            // Pull-up requests the page after the last one received.
            getMorePay();
        }
    };

}
