/*
 * Shows the user's pending repayments as three summary totals above a pull-to-refresh list of
 * items. The whole list and the totals arrive in one signed request, code 100066, which sendHttp
 * starts and every pull down repeats. mHandler then writes the totals, replaces the adapter rows
 * and picks the pull mode. A pull up never reaches the server: it posts code 100067 to the same
 * handler, which ends the pull and reports that there is no more data.
 */
package com.dalbevex.view.index.account.collect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.collect.CollectReqBean;
import com.dalbevex.bean.http.response.collect.CollectResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

/**
 * 我的 -  我的待收
 */
@ContentView(R.layout.activity_mycollect)
@SuppressLint("HandlerLeak")
public class MyCollectActivity extends BaseActivity {

    // 布局声明
    @ViewInject(R.id.text_center)
    private TextView mCenterTextView;
    /**
     * Filled from unReceiveBaseInterest in the refresh reply; the two fields below take
     * recBaseMoney and recInterestMoney.
     */
    @ViewInject(R.id.text_all_collect)
    private TextView mAllCollectText;
    @ViewInject(R.id.text_collect_principal)
    private TextView mPrincipalCollectText;
    @ViewInject(R.id.text_collect_interest)
    private TextView mInterestCollectText;
    @ViewInject(R.id.mycollect_list)
    private PullToRefreshListView mListView;

    // 声明局部变量
    private MyCollectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ContentView layout and the @ViewInject fields, so the views are set before
        // init uses them.
        ViewUtils.inject(this);
        init();
    }

    // 页面开始
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // 页面结束
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 初始化控件声明
    @Override
    public void initView() {
        // mBaseActivity comes from the base class and gives the adapter both its inflater and the
        // screen density for title sizes.
        mAdapter = new MyCollectAdapter(mBaseActivity);
    }

    // 设置控件数据
    @Override
    public void setData() {
        // 设置头部
        mCenterTextView.setText("我的待收");
        // 设置数据
        mListView.setMode(Mode.BOTH);
        // Shown while the adapter is empty, that is before the first reply and after a reply with
        // no items.
        mListView.setEmptyView(getListNoDataView("暂无回款中的项目（┬＿┬）"));
        mListView.setAdapter(mAdapter);
    }

    // 设置控件监听
    @Override
    public void setAction() {
        mListView.setOnPullListener(mOnPullListener);
    }

    // 发送网络请求
    @Override
    public void sendHttp() {
        // The only place the first load starts without a user gesture.
        getCollect();
    }

    // 请求错误
    @Override
    public void onErr(int what) {
        super.onErr(what);
        // A failure only stops the pull indicator; the totals and rows already shown stay
        // unchanged.
        mListView.onRefreshComplete();
    }

    // 按键动作
    @Override
    public void onBack() {
        super.onBack();
        // The slide-out animation is applied after the base class has handled the back action.
        activityAnimation(RIGHT_OUT);
    }

    /**
     * RequestCode:刷新
     */
    private void getCollect() {
        try {
            showLoading();
            CollectReqBean reqBean = new CollectReqBean(mContext);
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
                    mHandler, mErrHandler, 100066, CollectResBean.class, mContext);
        } catch (Exception e) {
            // Exceptions from building, signing or sending the request go to the error handler as
            // code 99909 instead of propagating.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    /**
     * RequestCode:加载
     */
    private void getMoreCollect() {
        // 没有更多
        mHandler.sendEmptyMessage(100067);
    }

    // ---------------------------------------------------
    // Handler
    // ---------------------------------------------------

    /**
     * 处理待收列表请求结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CollectResBean mResBean;
            switch (msg.what) {
                // Refresh reply: a null body only stops the indicators. Otherwise the totals are
                // formatted with doubleAddSeparator and the rows are replaced. A null list keeps
                // the old rows because setData ignores it, and, like an empty list, it limits the
                // list to pull down.
                case 100066:
                    // 获取数据-刷新
                    dismissLoading();
                    mListView.onRefreshComplete();
                    mResBean = (CollectResBean)msg.obj;
                    if (mResBean != null) {
                        // 设置数据
                        mAllCollectText.setText(VerificationTools.doubleAddSeparator(mResBean.unReceiveBaseInterest));
                        mPrincipalCollectText.setText(VerificationTools.doubleAddSeparator(mResBean.recBaseMoney));
                        mInterestCollectText.setText(VerificationTools.doubleAddSeparator(mResBean.recInterestMoney));
                        mAdapter.setData(mResBean.list);
                        mAdapter.notifyDataSetChanged();
                        // 设置刷新模式
                        if (mResBean.list != null && mResBean.list.size() > 0) {
                            // 数据个数大于0，则修改为双向刷新
                            mListView.setMode(Mode.BOTH);
                        } else {
                            // 无数据，则修改为单项刷新
                            mListView.setMode(Mode.PULL_FROM_START);
                        }
                    }
                    break;
                // Posted locally by getMoreCollect with no body; it ends the pull-up gesture,
                // since all items already came with the refresh.
                case 100067:
                    // 获取数据-加载
                    dismissLoading();
                    mListView.onRefreshComplete();
                    // toast无更多数据
                    ToastTools.showShort(mContext, R.string.list_nomore_data);
                    break;
            }
        }
    };

    // ---------------------------------------------------
    // 监听方法
    // ---------------------------------------------------

    /**
     * PullToRefreshListView-下拉监听
     */
    private OnPullListener<ListView> mOnPullListener = new OnPullListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // 刷新
            getCollect();
        }

        // Pull up calls getMoreCollect, which only posts 100067. It can be triggered only while
        // the mode is BOTH, that is at start and after a refresh that returned items.
        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {
            // 加载
            getMoreCollect();
        }
    };

    /**
     * 单击动作监听
     */
    @OnClick(R.id.layout_left)
    public void OnClick(View view) {
        switch (view.getId()) {
            // The only click bound here is the header's left area, which runs onBack with its
            // slide-out animation.
            case R.id.layout_left:
                onBack();
                break;
        }
    }
}
