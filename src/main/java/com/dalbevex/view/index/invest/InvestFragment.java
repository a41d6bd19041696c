/*
 * Shows a paged, pull-to-refresh list of investment items filtered by borrow type, duration and
 * rate, and opens the filter, order and invest screens. Pull-down, resume, the query-all link and
 * a filter result each call sendInvestRefresh, which always requests page 1, while pull-up calls
 * sendInvestLoad with curPage. Both post signed requests whose responses come back to mHandler
 * tagged 100005 or 100006, where the list is replaced or appended and curPage moves on. The three
 * filter fields are shared by both request builders, the filter screen round trip and the
 * query-all visibility check. Tapping an item's order button opens a password dialog, and only its
 * success callback starts the invest screen.
 */
package com.dalbevex.view.index.invest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.request.invest.InvestListReqBean;
import com.dalbevex.bean.http.response.invest.InvestListResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.index.invest.filter.FilterUpdateActivity;
import com.dalbevex.view.index.invest.orderborrow.OrderBorrowActivity;
import com.dalbevex.view.index.invest.orderborrow.PasswordDialog;
import com.dalbevex.view.orderborrow.OrderBorrowInvestActivity;
import com.zenvarel.yiquan.R;

//投资fragment
public class InvestFragment extends BaseFragment {

    /**
     * 借贷筛选按钮
     */
    @ViewInject(R.id.image_filter)
    private ImageView mFilterImage;

    /**
     * 投资信息列表
     */
    @ViewInject(R.id.invest_list)
    private PullToRefreshListView mListView;

    /**
     * 查询所有
     */
    @ViewInject(R.id.text_query_all)
    private TextView mQueryAllText;

    /**
     * 下单
     */
    @ViewInject(R.id.order_layout)
    private RelativeLayout mOrderLayout;

    /**
     * 关闭下单
     */
    @ViewInject(R.id.button_close)
    private ImageView mCloseImageView;

    /**
     * 间隔
     */
    @ViewInject(R.id.view_interval)
    private View mIntervalView;

    private View mView = null;// 布局View

    /**
     * Next page to request on pull-up. A refresh with rows resets it to 1 and bumps it to 2, and
     * each non-empty load bumps it again, so after a refresh and two full loads it is 4.
     */
    private int curPage = 1;// 当前页数
    private final int pageSize = 8;// 每页数量
    /**
     * The three filter values are sent with every request, where 0 means unfiltered, and they are
     * written back from the filter screen's result extras.
     */
    private int borrowType = 0;// 借款类型，0为全部
    private int borrowDuration = 0;// 借款时限，0为全部
    private int borrowRaise = 0;// 年化利率，0为全部

    private InvestAdapter mAdapter = null;// 投资信息列表适配器
    private InvestListResBean mResBean = null;// 投资信息响应

    /**
     * Created once in initView and reused, with its borrow id set before each show.
     */
    public PasswordDialog mPasswordDialog = null;// 密码验证对话框

    // 网络请求处理
    private Handler mHandler = new Handler() {

        // The no-arg Handler binds to the looper of the thread that builds the fragment, and the
        // message code is the one passed to sendPost: 100005 for a refresh, 100006 for a load.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100005:// 下拉刷新

                    dismissLoading();
                    mListView.onRefreshComplete();

                    mResBean = (InvestListResBean) msg.obj;

                    // Old rows are cleared before the null check, so a null refresh response
                    // leaves the list empty while curPage and the pull mode stay as they were.
                    mAdapter.clearData();
                    if (mResBean != null) {
                        curPage = 1;
                        mAdapter.setData(mResBean.list);
                        // With rows, curPage goes from 1 to 2 and pull-up is enabled. An empty
                        // first page limits the list to pull-down, so no load can ask for page 2.
                        if (null != mResBean.list && mResBean.list.size() > 0) {
                            curPage++;
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // A successful refresh brings the order bar back even if the close button had
                    // hidden it, and hides the spacer shown in its place.
                    mOrderLayout.setVisibility(View.VISIBLE);
                    mIntervalView.setVisibility(View.GONE);
                    // The clear-filters link shows only while the sum is positive. For example,
                    // duration 3 with type and rate 0 gives 3 and shows it, while all zeros hides
                    // it.
                    if ((borrowType + borrowDuration + borrowRaise) > 0) {
                        mQueryAllText.setVisibility(View.VISIBLE);
                    } else {
                        mQueryAllText.setVisibility(View.GONE);
                    }
                    break;
                case 100006:// 上拉加载

                    dismissLoading();
                    mListView.onRefreshComplete();

                    InvestListResBean moreResBean = (InvestListResBean) msg.obj;
                    if (moreResBean != null) {
                        mAdapter.addData(moreResBean.list);
                        mAdapter.notifyDataSetChanged();

                        // curPage advances only on a non-empty page, so after an empty page the
                        // user gets a no-more-data toast and the next pull-up asks for the same
                        // page again.
                        if (null != moreResBean.list && moreResBean.list.size() > 0) {
                            curPage++;
                        } else {
                            ToastTools.showShort(mContext, R.string.list_nomore_data);
                        }
                    }
                    if ((borrowType + borrowDuration + borrowRaise) > 0) {
                        mQueryAllText.setVisibility(View.VISIBLE);
                    } else {
                        mQueryAllText.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onErr(int what) {
        super.onErr(what);
        // Stops the pull indicator after the base error handling so a failed request does not
        // leave the list spinning.
        mListView.onRefreshComplete();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_invest, container, false);
        ViewUtils.inject(this, mView);

        init(mView);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 with the current filters.
        sendInvestRefresh();
        // Order clicks on the adapter are switched on whenever the page resumes.
        mAdapter.setCanClick(true);
        MobclickAgent.onPageStart("InvestFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvestFragment");
    }

    @Override
    public void initView() {
        mAdapter = new InvestAdapter(mBaseActivity, mOrderClickListener);
        mPasswordDialog = new PasswordDialog(mBaseActivity, mPasswordClickListener);
    }

    @Override
    public void setData() {
        // Starts with both pull directions, and the first refresh response narrows this to
        // pull-down when page 1 is empty.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(getListNoDataView("暂无投资项目（┬＿┬）"));
        mListView.setAdapter(mAdapter);
        mQueryAllText.setVisibility(View.GONE);
    }

    @Override
    public void setAction() {
        mListView.setOnPullListener(mOnPullListener);
    }

    @Override
    public void sendHttp() {
    }

    @OnClick({
            R.id.button_close, R.id.order_layout, R.id.image_filter, R.id.text_query_all
    })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.text_query_all:// 查询所有

                // Loading is shown here because sendInvestRefresh shows it only for an empty list.
                // Zeroing all three filters makes the refresh unfiltered, and the response then
                // hides this link.
                showLoading();
                borrowDuration = 0;
                borrowRaise = 0;
                borrowType = 0;
                sendInvestRefresh();
                break;
            case R.id.image_filter:// 筛选

                Intent intent = new Intent(mContext, FilterUpdateActivity.class);
                // The current filter values are passed so the filter screen opens on them, and its
                // result returns under request code 10001.
                FilterUpdateActivity.KeyBean mKeyBean = new FilterUpdateActivity.KeyBean();
                mKeyBean.termValue = borrowDuration;
                mKeyBean.rateValue = borrowRaise;
                mKeyBean.typeValue = borrowType;
                intent.putExtra("bean_key", mKeyBean);
                startActivityForResult(intent, 10001);
                activityAnimation(RIGHT_IN);
                break;
            case R.id.order_layout:// 下单

                // Ordering opens only for a logged-in user; otherwise nothing is started here.
                if (AppTools.isLogin(mBaseActivity)) {
                    startActivity(new Intent(mContext, OrderBorrowActivity.class));
                    activityAnimation(RIGHT_IN);
                }
                break;
            case R.id.button_close:// 关闭下单

                Animation close_anim = AnimationUtils.loadAnimation(mContext, R.anim.order_out);
                // The layout is hidden in onAnimationEnd rather than at once so the close
                // animation can play, and then the spacer takes its place.
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(close_anim);
                set.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mOrderLayout.setVisibility(View.GONE);
                        mIntervalView.setVisibility(View.VISIBLE);
                    }
                });
                mOrderLayout.startAnimation(set);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is applied, whatever resultCode is, and missing extras fall
        // back to 0, meaning unfiltered.
        if (requestCode == 10001) {
            if (data != null) {
                borrowDuration = data.getIntExtra("term_key", 0);
                borrowRaise = data.getIntExtra("rate_key", 0);
                borrowType = data.getIntExtra("type_key", 0);
                curPage = 1;
                sendInvestRefresh();
            }
        }
    }

    // 下拉刷新
    private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            sendInvestRefresh();
        }

        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {
            sendInvestLoad();
        }
    };

    // 密码验证对话框回调
    private PasswordDialog.PasswordClickListener mPasswordClickListener = new PasswordDialog.PasswordClickListener() {

        @Override
        public void onVerificationSuccess(String borrowId) {
            // Reached only from the password dialog's success callback; the borrow id goes on to
            // the invest screen under borrowId_key.
            Intent invest_intent = new Intent(mContext, OrderBorrowInvestActivity.class);
            invest_intent.putExtra("borrowId_key", borrowId);
            startActivity(invest_intent);
            activityAnimation(RIGHT_IN);
        }
    };

    // 投资信息列表回调
    private InvestAdapter.InvestClickListener mOrderClickListener = new InvestAdapter.InvestClickListener() {

        @Override
        public void onOrderClick(InvestListResBean.Borrow borrow) {
            // A tap is skipped while the dialog is already open, so a second tap cannot replace
            // the borrow id it is holding.
            if (mPasswordDialog != null && !mPasswordDialog.isShowing()) {
                mPasswordDialog.setBorrowId(borrow.borrowId);
                mPasswordDialog.show();
            }
        }
    };

    // 发送刷新请求
    private void sendInvestRefresh() {
        try {
            // The loading overlay appears only over an empty list; with rows already on screen no
            // overlay is shown.
            if (mAdapter.getCount() == 0) {
                showLoading();
            }
            // A refresh asks for page 1; curPage is reset only when its rows arrive.

            InvestListReqBean reqBean = new InvestListReqBean(mContext);
            reqBean.borrowDuration = borrowDuration;
            reqBean.borrowRaise = borrowRaise;
            reqBean.borrowType = borrowType;
            reqBean.curPage = 1;
            reqBean.pageSize = pageSize;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
                    100005, InvestListResBean.class, mContext);
        } catch (Exception e) {
            // Any exception while building, signing or sending the request is reported to the
            // shared error handler as code 99909 instead of propagating.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    // 发送加载请求
    private void sendInvestLoad() {
        try {
            showLoading();

            InvestListReqBean reqBean = new InvestListReqBean(mContext);
            reqBean.borrowDuration = borrowDuration;
            reqBean.borrowRaise = borrowRaise;
            reqBean.borrowType = borrowType;
            // Asks for the page after the last one received. The value is not changed here; it
            // advances only when rows for that page come back.
            reqBean.curPage = curPage;
            reqBean.pageSize = pageSize;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
                    100006, InvestListResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }
}
