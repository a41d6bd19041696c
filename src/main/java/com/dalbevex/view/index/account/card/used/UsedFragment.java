/*
 * Shows the user's used vouchers in a pull-to-refresh list that pages through the server eight
 * rows at a time. A refresh always asks for page 1 with request code 100039; it runs on a pull
 * down, when the page becomes visible with an empty list, or on resume while visible. A pull up
 * asks for curPage with code 100040. Both replies arrive on mHandler, which replaces or appends
 * the adapter's rows, advances curPage and switches the list between two-way and pull-down-only
 * modes. Failed requests go to onErr, which only stops the pull animation.
 */
package com.dalbevex.view.index.account.card.used;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullListener;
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
import com.zenvarel.yiquan.R;

/**
 * 我的卡包-已使用
 */
public class UsedFragment extends BaseFragment {
    
    // 全局View
    private View mView;

    // 布局声明
    @ViewInject(R.id.list_voucher)
    private PullToRefreshListView mVoucherListView;

    // 声明局部变量
    private UsedAdapter mAdapter;
    /**
     * Next page to request on a load-more. It is 2 after a refresh that returned rows and grows by
     * one for each page that returns rows.
     */
    private int curPage = 1;
    private final int pageSize = 8;
    /**
     * Last value passed to setUserVisibleHint; it gates loading so that a page that is not showing
     * sends no requests.
     */
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_used, container, false);
        ViewUtils.inject(this, mView);
        init(mView);
        return mView;
    }

    /**
     * 监听页面可见状态变化
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // isCreate comes from the base class. The empty-adapter check stops a reload each time the
        // user comes back to a page that already has data.
        if (isVisible && isCreate && mAdapter.getCount() == 0) {
            getVoucher();
        }
    }

    // 页面开始
    @Override
    public void onResume() {
        super.onResume();
        // Unlike the visibility hint, resuming reloads even when rows are already shown, so
        // returning to a visible page refreshes page 1.
        if (isVisible)
            getVoucher();
        MobclickAgent.onPageStart("UsedFragment");
    }

    // 页面结束
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UsedFragment");
    }

    // 初始化控件声明
    @Override
    public void initView() {
        // The adapter builds its inflater from this fragment's activity, so it has to be created
        // while the fragment is attached.
        mAdapter = new UsedAdapter(UsedFragment.this);
    }

    // 设置控件数据
    @Override
    public void setData() {
        mVoucherListView.setMode(Mode.BOTH);
        // Mode.BOTH is only the starting mode; the refresh reply narrows it to pull-down-only when
        // there are no used vouchers.
        mVoucherListView.setEmptyView(getListNoDataView("您暂时还未使用过投资券（┬＿┬）"));
        mVoucherListView.setAdapter(mAdapter);
    }

    // 设置控件监听
    @Override
    public void setAction() {
        mVoucherListView.setOnPullListener(mOnPullListener);
    }

    // 发送网络请求
    @Override
    public void sendHttp() {
        // Only defers to the base class, so no voucher request starts here. Loading depends on the
        // visibility and resume paths above.
        super.sendHttp();
    }

    // 请求错误
    @Override
    public void onErr(int what) {
        super.onErr(what);
        // Clears the pull indicator after a failed request. curPage and the rows are left as they
        // were, so the next pull asks for the same page again.
        mVoucherListView.onRefreshComplete();
    }

    /**
     * RequestCode:刷新
     */
    private void getVoucher() {
        try {
            // A refresh asks for page 1; curPage is reset only when its rows arrive.
            showLoading();
            MyVoucherReqBean reqBean = new MyVoucherReqBean(mContext);
            reqBean.voucherStatus = "USEED";
            reqBean.curPage = 1;
            reqBean.pageSize = pageSize;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler, mErrHandler, 100039, MyVoucherResBean.class, mContext);
        } catch (Exception e) {
            // Any exception while building, signing or sending the request is reported to the
            // error handler as code 99909 rather than thrown.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * RequestCode:加载
     */
    private void getMoreVoucher() {
        try {
            showLoading();
            MyVoucherReqBean reqBean = new MyVoucherReqBean(mContext);
            reqBean.voucherStatus = "USEED";
            // Uses curPage as it stands. It advances only when a reply brings rows, so a failed or
            // empty load asks for the same page next time.
            reqBean.curPage = curPage;
            reqBean.pageSize = pageSize;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler, mErrHandler, 100040, MyVoucherResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    // ---------------------------------------------------
    // Handler
    // ---------------------------------------------------

    /**
     * 处理卡券列表请求结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyVoucherResBean mResBean;
            switch (msg.what) {
                // Refresh reply: a null body only stops the loading and pull indicators. With a
                // body, curPage restarts at 1 and becomes 2 if any rows came back, so the next
                // pull up asks for page 2. If the list is null, the old rows stay because setData
                // ignores null, yet the mode still drops to pull-down-only.
                case 100039:
                    // 获取数据-刷新
                    dismissLoading();
                    mVoucherListView.onRefreshComplete();
                    mResBean = (MyVoucherResBean)msg.obj;
                    if (mResBean != null) {
                        // 设置数据
                        curPage = 1;
                        mAdapter.setData(mResBean.list);
                        mAdapter.notifyDataSetChanged();
                        // 设置刷新模式
                        if (mResBean.list != null && mResBean.list.size() > 0) {
                            // 数据个数大于0，则翻页数+1，修改为双向刷新
                            curPage++;
                            mVoucherListView.setMode(Mode.BOTH);
                        } else {
                            // 无数据，则修改为单项刷新
                            mVoucherListView.setMode(Mode.PULL_FROM_START);
                        }
                    }
                    break;
                // Load-more reply: rows are appended and curPage moves on, for example from 2 to 3
                // after page 2 arrives. An empty or null list keeps curPage and shows a
                // no-more-data toast. The list stays in two-way mode, so pulling up again repeats
                // the same request.
                case 100040:
                    // 获取数据-加载
                    dismissLoading();
                    mVoucherListView.onRefreshComplete();
                    mResBean = (MyVoucherResBean)msg.obj;
                    if (mResBean != null) {
                        // 设置数据
                        mAdapter.addData(mResBean.list);
                        mAdapter.notifyDataSetChanged();
                        // 设置刷新模式
                        if (mResBean.list != null && mResBean.list.size() > 0) {
                            // 数据个数大于0，则翻页数+1
                            curPage++;
                        } else {
                            // 无数据，则toast无更多数据
                            ToastTools.showShort(mContext, R.string.list_nomore_data);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * PullToRefreshListView-下拉监听
     */
    private OnPullListener<ListView> mOnPullListener = new OnPullListener<ListView>() {
        // Pull down maps to the page-1 refresh and pull up to the paged load; the mode set by the
        // handler decides which of the two the user can trigger.
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // 刷新
            getVoucher();
        }

        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {
            // 加载
            getMoreVoucher();
        }
    };
    
}
