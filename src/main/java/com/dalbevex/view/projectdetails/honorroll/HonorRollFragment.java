/*
 * Fetches and shows the honor board for the project whose borrowId ProjectDetailsActivity holds.
 * Unlike the other detail tabs, it sends its own request. getHonorRoll posts a signed request
 * tagged 100013, and mHandler turns the reply into three fixed award rows built from the
 * response's fast, max and last lists and messages, then hands them to HonorRollAdapter. A request
 * goes out whenever the page becomes visible after its view exists, on each resume while visible,
 * and on every pull-down. Failures reach onErr, which clears the loading indicator and the refresh
 * spinner.
 */
package com.dalbevex.view.projectdetails.honorroll;

import android.annotation.SuppressLint;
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
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.request.invest.HonorRollReqBean;
import com.dalbevex.bean.http.response.invest.HonorRollResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.view.projectdetails.ProjectDetailsActivity;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HonorRollFragment extends BaseFragment {
    private View mView;
    @ViewInject(R.id.honorroll_list)
    private PullToRefreshListView mListView;
    //Adapter
    private HonorRollAdapter mAdapter;
    //是否可视
    private boolean isVisible = false;
    //详情
    private ProjectDetailsActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_honorroll, container, false);
        ViewUtils.inject(this, mView);
        init(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests again on every resume while visible, so the board is refreshed each time the
        // user comes back.
        if (isVisible) {
            getHonorRoll();
        }
        MobclickAgent.onPageStart("HonorRollFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HonorRollFragment");
    }

    //===============================初始化================================
    @Override
    public void initView() {
        // The cast ties this fragment to ProjectDetailsActivity, which also supplies borrowId for
        // the request.
        mActivity = (ProjectDetailsActivity) getActivity();
        mAdapter = new HonorRollAdapter(mContext);
    }

    @Override
    public void setData() {
        // Only pull-down refresh is enabled, which matches the empty onLoad.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The empty view appears only while the adapter has no rows. A reply that reaches mHandler
        // always adds three rows, even a null one, so it hides this view.
        mListView.setEmptyView(getListNoDataView("暂无荣誉榜数据（┬＿┬）"));
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setAction() {
        mListView.setOnPullListener(mOnPullListener);
    }

    @Override
    public void sendHttp() {
        super.sendHttp();
    }

    @Override
    public void onErr(int what) {
        super.onErr(what);
        // Also ends the spinner, so a failed pull-down does not stay stuck refreshing.
        dismissLoading();
        mListView.onRefreshComplete();
    }

    //===============================方法====================================

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // isCreate keeps a hint that arrives before onCreateView from sending a request whose
        // reply would touch views that do not exist yet.
        if (isVisible && isCreate) {
            getHonorRoll();
        }
    }

    //获取荣誉榜数据
    private void getHonorRoll() {
        try {
            // Closed by dismissLoading in the 100013 reply branch or in onErr.
            showLoading();
            HonorRollReqBean reqBean = new HonorRollReqBean(mContext);
            reqBean.borrowId = mActivity.borrowId;
            // 100013 is the what code that mHandler switches on, and HonorRollResBean is the type
            // the reply body is parsed into.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100013, HonorRollResBean.class, mContext);
        } catch (Exception e) {
            // Any exception while building, signing or sending the request goes to mErrHandler
            // with code 99909 instead of escaping from the caller.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    //================================Handler监听=======================================
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //荣誉榜数据
                case 100013:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    // May be null. In that case the three rows are still built, with null users
                    // and null message, so each row falls back to its no-data text view.
                    HonorRollResBean mResBean = (HonorRollResBean) msg.obj;
                    List<HonorRollAdapter.HonorRollBean> honorRollList = new ArrayList<>();
                    // The rows are added in a fixed order (fast, then max, then last), so they get
                    // ranks 01, 02 and 03.
                    HonorRollAdapter.HonorRollBean bean_fast = new HonorRollAdapter.HonorRollBean();
                    bean_fast.rollName = "快投奖";
                    if (mResBean != null) {
                        bean_fast.users = mResBean.fastList;
                        bean_fast.noDateStr = mResBean.fastMsg;
                    }
                    honorRollList.add(bean_fast);

                    HonorRollAdapter.HonorRollBean bean_max = new HonorRollAdapter.HonorRollBean();
                    bean_max.rollName = "额度奖";
                    if (mResBean != null) {
                        bean_max.users = mResBean.maxList;
                        bean_max.noDateStr = mResBean.maxMsg;
                    }
                    honorRollList.add(bean_max);

                    HonorRollAdapter.HonorRollBean bean_last = new HonorRollAdapter.HonorRollBean();
                    bean_last.rollName = "满标奖";
                    if (mResBean != null) {
                        bean_last.users = mResBean.lastList;
                        bean_last.noDateStr = mResBean.lastMsg;
                    }
                    honorRollList.add(bean_last);
                    // Replaces all rows at once, so the old board is swapped out in a single
                    // redraw.
                    mAdapter.setData(honorRollList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    //Linstener================================监听=============================
    //列表刷新监听
    private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Sends the same request as the visibility path. The reply or onErr ends the spinner.
            getHonorRoll();
        }

        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {

        }
    };
}
