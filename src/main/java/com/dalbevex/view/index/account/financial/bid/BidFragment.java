/*
 * Loads the user's bidding investments in pages of 8 into a pull-to-refresh list backed by
 * BidAdapter. A pull down or a first show calls getBid. It asks for page 1 under request code
 * 100026, and the handler replaces all rows with the result. A pull up calls getMoreBid, which
 * asks for curPage under code 100027, and the handler appends the result. curPage always points at
 * the next page to fetch. The list is loaded only while the fragment is visible, through
 * setUserVisibleHint from the pager and through onResume.
 */
package com.dalbevex.view.index.account.financial.bid;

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
import com.dalbevex.bean.http.request.myinvest.MyInvestReqBean;
import com.dalbevex.bean.http.response.myinvest.MyInvestResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.zenvarel.yiquan.R;

public class BidFragment extends BaseFragment {
    /**
     * Fragment 内容 View
     */
    private View mView;
    /**
     * 数据列表控件
     */
    @ViewInject(R.id.bid_list)
    private PullToRefreshListView mListView;
    /**
     * 适配器
     */
    private BidAdapter mAdapter;
    /**
     * 当前下拉列表的页数
     */
    private int curPage = 1;
    /**
     * 下拉列表每页显示项目数
     */
    private final int pageSize = 8;
    /**
     * 是否显示当前放置的fragment
     */
    private boolean isVisible = false;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public BidFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_bid, container, false);
        // Views must be injected before init(mView) so that mListView is set when setData uses it.
        ViewUtils.inject(this, mView);
        init(mView);
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // The pager can set the hint before the view exists; the inherited isCreate check stops
        // the load until then.
        if (isVisible && isCreate) {
            getBid();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back while this tab is visible.
        if (isVisible) {
            getBid();
        }
        MobclickAgent.onPageStart("BidFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BidFragment");
    }

    @Override
    public void initView() {
        mAdapter = new BidAdapter(this);
    }

    @Override
    public void setData() {
        // BOTH allows a pull down to refresh and a pull up to load more; the refresh handler
        // narrows this when there are no rows.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(getListNoDataView("暂无投标中项目（┬＿┬）"));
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
        // Ends the pull animation so the list can be pulled again after a failed request.
        mListView.onRefreshComplete();
    }

    private void getBid() {
        try {
            // A refresh asks for page 1; curPage is reset only when its rows arrive.
            showLoading();
            MyInvestReqBean reqBean = new MyInvestReqBean(mContext);
            reqBean.investStatus = 1;
            reqBean.curPage = 1;
            reqBean.pageSize = pageSize;
            String reqStr = SignTools.getSignStr(reqBean);
            // Code 100026 is the message what that mHandler uses to pick the replace branch.
            GsonRequest.getInstance(mContext).sendPost(reqStr, mHandler, mErrHandler, 100026, MyInvestResBean.class, mContext);
        } catch (Exception ex) {
            // Errors while building or signing the request go to the same error handler as failed
            // responses.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    private void getMoreBid() {
        try {
            showLoading();
            MyInvestReqBean reqBean = new MyInvestReqBean(mContext);
            reqBean.investStatus = 1;
            // After a refresh with rows, curPage is 2, so the first load-more asks for the second
            // page.
            reqBean.curPage = curPage;
            reqBean.pageSize = pageSize;
            String reqStr = SignTools.getSignStr(reqBean);
            // Code 100027 selects the append branch in mHandler.
            GsonRequest.getInstance(mContext).sendPost(reqStr, mHandler, mErrHandler, 100027, MyInvestResBean.class, mContext);
        } catch (Exception ex) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * A Handler made with no arguments runs handleMessage on the thread that created it, so the
     * adapter and list are updated from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //                获取投资列表
                case 100026:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    MyInvestResBean mResBean = (MyInvestResBean) msg.obj;
                    if (mResBean != null) {
                        // Trace: a refresh returns 8 rows, so curPage goes from 1 to 2. A
                        // load-more of 8 rows makes it 3, and an empty page leaves it at 3 and
                        // shows a toast.
                        curPage = 1;
                        mAdapter.setData(mResBean.list);
                        mAdapter.notifyDataSetChanged();
                        if (mResBean.list != null && mResBean.list.size() > 0) {
                            curPage += 1;
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            // An empty first page turns off pull-up, since there is nothing to add
                            // to.
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    break;
                //                获取更多投资列表
                case 100027:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    MyInvestResBean mMoreResBean = (MyInvestResBean) msg.obj;
                    if (mMoreResBean != null) {
                        mAdapter.addData(mMoreResBean.list);
                        mAdapter.notifyDataSetChanged();
                        // curPage moves on only when rows arrive, so after an empty page the next
                        // pull asks for that same page again.
                        if (mMoreResBean.list != null && mMoreResBean.list.size() > 0) {
                            curPage += 1;
                        } else {
                            ToastTools.showShort(mContext, R.string.list_nomore_data);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下拉监听对象
     */
    private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull down is treated as a full reload from page 1.
            getBid();
        }

        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {
            // A pull up asks for the page stored in curPage.
            getMoreBid();
        }
    };
}
