/*
 * Shows the user's messages in a pull-to-refresh list, eight rows per page. Every onResume and
 * every pull from the top calls sendRefresh for page 1, and every pull from the bottom calls
 * sendMore for the page in curPage. Both post a signed MessageReqBean through GsonRequest with
 * mHandler for replies and mErrHandler for failures; the request code, 100014 for refresh and
 * 100015 for load-more, returns as msg.what and decides whether handleMessage replaces or appends
 * rows. curPage changes only inside handleMessage, and onErr ends the loading and pull indicators.
 */
package com.dalbevex.view.message.message;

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
import com.dalbevex.bean.http.request.message.MessageReqBean;
import com.dalbevex.bean.http.response.message.MessageResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.message.MessageActivity;
import com.dalbevex.view.message.list.MessageListAdapter;
import com.zenvarel.yiquan.R;

/**
 * 消息Fragment
 */
public class MessageFragment extends BaseFragment {

    private View mView;
    @ViewInject(R.id.list)
    private PullToRefreshListView mListView;
    private MessageListAdapter mAdapter;
    /**
     * Next page sendMore asks for. Example: a refresh returning 8 rows sets it to 2; a load-more
     * with 8 rows makes it 3; a load-more with 0 rows leaves it at 3 and shows a toast.
     */
    private int curPage = 1;
    private int pageSize = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        ViewUtils.inject(this, mView);
        init(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume resets the list to page 1, dropping any further pages that had
        // been loaded.
        sendRefresh();
        MobclickAgent.onPageStart("MessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageFragment");
    }

    @Override
    public void initView() {
        mAdapter = new MessageListAdapter((MessageActivity)getActivity());
    }

    @Override
    public void setData() {
        // Both pulls start enabled; handleMessage narrows this to top-only when a refresh comes
        // back with no rows.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(getListNoDataView("暂无消息（┬＿┬）"));
        // Marks the adapter's rows as messages rather than notices.
        mAdapter.setMessageType(MessageActivity.MessageType);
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
        // After the base handling, clear the loading dialog and end the pull so the list leaves
        // its refreshing state.
        super.onErr(what);
        dismissLoading();
        mListView.onRefreshComplete();
    }

    /**
     * 获取数据
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Refresh reply: reset to page 1, and if rows came back add one so the next
                // load-more asks for page 2. An empty list switches to top-only pulling until a
                // later refresh returns rows; a null bean leaves rows, mode and curPage untouched.
                case 100014:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    MessageResBean resBean = (MessageResBean) msg.obj;
                    if (resBean != null) {
                        curPage = 1;
                        // If the bean's list is null, setData keeps the old rows although curPage
                        // has already been reset to 1.
                        mAdapter.setData(resBean.list);
                        mAdapter.notifyDataSetChanged();
                        if (resBean.list != null && resBean.list.size() > 0) {
                            curPage++;
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    break;
                // Load-more reply: rows are appended; an empty page leaves curPage as it was, so a
                // later bottom pull asks for the same page again, and the mode stays BOTH.
                case 100015:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    MessageResBean resMoreBean = (MessageResBean) msg.obj;
                    if (resMoreBean != null) {
                        mAdapter.addData(resMoreBean.list);
                        mAdapter.notifyDataSetChanged();
                        if (resMoreBean.list != null && resMoreBean.list.size() > 0) {
                            curPage++;
                        } else {
                            ToastTools.showShort(mContext, R.string.list_nomore_data);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Top pull reloads page 1, bottom pull fetches the next page.
     */
    private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            sendRefresh();
        }

        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {
            sendMore();
        }
    };

    private void sendRefresh() {
        try {
            showLoading();
            // A refresh asks for page 1; curPage is reset only when its rows arrive, so a failed
            // refresh leaves the counter of the rows still shown.
            MessageReqBean reqBean = new MessageReqBean(mContext);
            reqBean.msgType = MessageActivity.MessageType;
            reqBean.curPage = 1;
            reqBean.pageSize = pageSize;
            // The extra "message_key" argument is passed only on refresh, not by sendMore.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100014, MessageResBean.class, mContext,"message_key");
        } catch (Exception e) {
            // Any exception while building, signing or sending the request is routed to
            // mErrHandler instead of escaping from onResume or the pull callback.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    private void sendMore() {
        try {
            showLoading();
            MessageReqBean reqBean = new MessageReqBean(mContext);
            reqBean.msgType = MessageActivity.MessageType;
            // curPage is sent as-is; it advances only when a nonempty reply arrives in
            // handleMessage.
            reqBean.curPage = curPage;
            reqBean.pageSize = pageSize;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100015, MessageResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }
}
