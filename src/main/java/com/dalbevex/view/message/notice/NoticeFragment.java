/*
 * Shows notices in a pull-to-refresh list, eight rows per page, using msgType NoticeType in every
 * request. onResume and top pulls call sendRefresh for page 1; bottom pulls call sendMore for the
 * page held in curPage. Replies come back to mHandler tagged 100014 (refresh, rows replaced) or
 * 100015 (load-more, rows appended), failures to mErrHandler, and onErr ends the loading and pull
 * indicators. curPage is updated only inside handleMessage, once a reply has rows.
 */
package com.dalbevex.view.message.notice;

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
 * 公告Fragment
 */
public class NoticeFragment extends BaseFragment {

    private View mView;
    @ViewInject(R.id.list)
    private PullToRefreshListView mListView;
    private MessageListAdapter mAdapter;
    /**
     * Next page to request: 2 after a refresh with rows, plus one for each nonempty load-more,
     * unchanged after an empty one.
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
        // Every resume reloads page 1, so previously loaded extra pages are replaced by the first
        // page.
        sendRefresh();
        MobclickAgent.onPageStart("NoticeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoticeFragment");
    }

    @Override
    public void initView() {
        mAdapter = new MessageListAdapter((MessageActivity)getActivity());
    }

    @Override
    public void setData() {
        // Both pulls are enabled at first; an empty refresh later limits pulling to the top.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter's message type is not set here, so it keeps its default of NoticeType.
        mListView.setEmptyView(getListNoDataView("暂无公告（┬＿┬）"));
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
        // Clears the loading dialog and ends the pull after the base error handling, so the list
        // leaves its refreshing state.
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
                // Refresh reply: curPage goes back to 1 and rises to 2 only when rows came back.
                // With no rows, only top pulls stay enabled until a refresh returns data; a null
                // bean changes nothing.
                case 100014:
                    dismissLoading();
                    mListView.onRefreshComplete();
                    MessageResBean resBean = (MessageResBean) msg.obj;
                    if (resBean != null) {
                        curPage = 1;
                        // A null list inside a non-null bean keeps the old rows on screen even
                        // though curPage was just reset.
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
                // Load-more reply: appended rows move curPage forward by one, while an empty page
                // keeps it and shows the no-more-data toast, so the next bottom pull repeats that
                // page.
                case 100015:
                    mListView.onRefreshComplete();
                    dismissLoading();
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
     * Maps a top pull to a page-1 reload and a bottom pull to the next page.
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
            // A refresh asks for page 1; curPage is reset only when its rows arrive.
            MessageReqBean reqBean = new MessageReqBean(mContext);
            reqBean.msgType = MessageActivity.NoticeType;
            reqBean.curPage = 1;
            reqBean.pageSize = pageSize;
            // Only the refresh call passes the extra "notice_key" argument.
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100014, MessageResBean.class, mContext,"notice_key");
        } catch (Exception e) {
            // Failures while building or sending go to mErrHandler rather than propagating out of
            // onResume or the pull callback.
            mErrHandler.sendEmptyMessage(99909);
        }
    }

    private void sendMore() {
        try {
            showLoading();
            MessageReqBean reqBean = new MessageReqBean(mContext);
            reqBean.msgType = MessageActivity.NoticeType;
            // Sent unchanged; curPage moves only when a nonempty load-more reply is handled.
            reqBean.curPage = curPage;
            reqBean.pageSize = pageSize;
            GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100015, MessageResBean.class, mContext);
        } catch (Exception e) {
            mErrHandler.sendEmptyMessage(99909);
        }
    }
}
