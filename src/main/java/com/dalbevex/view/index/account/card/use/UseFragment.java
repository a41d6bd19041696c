/*
 * Lists the vouchers the user can still use, fetched with status CANUSE. It feeds a
 * pull-to-refresh list whose rows report taps to MyCardActivity. Becoming visible, resuming or
 * pulling down calls getVoucher for page 1. Pulling up calls getMoreVoucher for curPage. Replies
 * come back on mHandler, where 100039 replaces the rows and 100040 appends to them, each moving
 * curPage to the next page when rows arrive. The fragment must sit in MyCardActivity, because
 * initView casts its activity to that type.
 */
package com.dalbevex.view.index.account.card.use;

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
import com.dalbevex.bean.http.request.voucher.MyVoucherReqBean;
import com.dalbevex.bean.http.response.voucher.MyVoucherResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.index.account.card.MyCardActivity;
import com.zenvarel.yiquan.R;

public class UseFragment extends BaseFragment {

    private View mView;
    @ViewInject(R.id.list_voucher) private PullToRefreshListView mVoucherListView;

    private UseAdapter mAdapter;
    /**
     * The next page for a load-more request. It is 2 after a refresh that returned rows, and it
     * goes up by one for each non-empty extra page.
     */
    private int curPage = 1;
    /**
     * Sent as the page size in every request from this fragment.
     */
    private final int pageSize = 8;
    /**
     * The last value from setUserVisibleHint. onResume fetches only while it is true.
     */
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_use, container, false);
        ViewUtils.inject(this, mView);
        init(mView);
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        // Requires the inherited isCreate flag and an empty adapter. A tab that already shows rows
        // is not refetched when it becomes visible.
        if (isVisible && isCreate && mAdapter.getCount() == 0)
            getVoucher();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume while visible reloads page 1, so rows that changed elsewhere are shown
        // fresh.
        if (isVisible)
            getVoucher();
        MobclickAgent.onPageStart("UseFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UseFragment");
    }

    @Override
    public void initView() {
        // If the host is not a MyCardActivity, this cast throws ClassCastException. The adapter
        // needs that type to deliver row taps.
        mAdapter = new UseAdapter((MyCardActivity) getActivity());
    }

    @Override
    public void setData() {
        // Both pull directions are enabled at first. An empty first page later narrows this to
        // pull-down only.
        mVoucherListView.setMode(PullToRefreshBase.Mode.BOTH);
        mVoucherListView.setEmptyView(getListNoDataView("暂无可用投资券（┬＿┬）"));
        mVoucherListView.setAdapter(mAdapter);
    }

    @Override
    public void setAction() {
        mVoucherListView.setOnPullListener(mOnPullListener);
    }

    @Override
    public void sendHttp() {
        super.sendHttp();
    }

    @Override
    public void onErr(int what) {
        super.onErr(what);
        // A failed request still has to end the pull animation the user started.
        mVoucherListView.onRefreshComplete();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Refresh reply: the rows are replaced and curPage is set to 1, then raised to 2
                // if rows came back. With no rows, only pull-down remains enabled. A null list
                // keeps the old rows, because setData ignores null.
                case 100039:
                    dismissLoading();
                    mVoucherListView.onRefreshComplete();
                    MyVoucherResBean mResBean = (MyVoucherResBean) msg.obj;
                    if (mResBean != null) {
                        curPage = 1;
                        mAdapter.setData(mResBean.list);
                        mAdapter.notifyDataSetChanged();

                        if (mResBean.list != null && mResBean.list.size() > 0) {
                            curPage++;
                            mVoucherListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else
                            mVoucherListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;
                // Load-more reply: the rows are appended and curPage advances, for example from 2
                // to 3. An empty or null page keeps curPage and shows a no-more-data toast, so
                // pulling again asks for the same page.
                case 100040:
                    dismissLoading();
                    mVoucherListView.onRefreshComplete();
                    MyVoucherResBean mMoreResBean = (MyVoucherResBean) msg.obj;
                    if (mMoreResBean != null) {
                        mAdapter.addData(mMoreResBean.list);
                        mAdapter.notifyDataSetChanged();

                        if (mMoreResBean.list != null && mMoreResBean.list.size() > 0)
                            curPage++;
                        else
                            ToastTools.showShort(mContext, R.string.list_nomore_data);
                    }
                    break;
            }
        }
    };

    /**
     * A pull from the top reloads page 1. A pull from the bottom fetches the page after the rows
     * shown.
     */
    private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            getVoucher();
        }

        public void onLoad(PullToRefreshBase<ListView> refreshView) {
            getMoreVoucher();
        }
    };

    //获取投资券数据
    private void getVoucher() {
        try {
            // A refresh asks for page 1; curPage is reset only when its rows arrive.
            showLoading();
            MyVoucherReqBean reqBean = new MyVoucherReqBean(mContext);
            reqBean.voucherStatus = "CANUSE";
            reqBean.curPage = 1;
            reqBean.pageSize = pageSize;
            // Code 100039 routes the reply to the refresh branch of mHandler. Errors go to the
            // inherited mErrHandler.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100039, MyVoucherResBean.class, mContext);
        } catch (Exception e) {
            // An exception thrown while building or sending is reported to mErrHandler as 99909,
            // not thrown on.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    //更多投资券数据
    private void getMoreVoucher() {
        try {
            showLoading();
            MyVoucherReqBean reqBean = new MyVoucherReqBean(mContext);
            reqBean.voucherStatus = "CANUSE";
            reqBean.curPage = curPage;
            reqBean.pageSize = pageSize;
            // Code 100040 sends this reply to the append branch of mHandler.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100040, MyVoucherResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }
}
