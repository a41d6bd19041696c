/*
 * Shows a project's related-information list using the details bean already loaded by
 * ProjectDetailsActivity, so it sends no request of its own. Rows are copied into AboutAdapter
 * whenever the page is visible and the bean holds borrowInfo. setUserVisibleHint covers tab
 * switches once the view exists, and onResume covers returning to the screen while the tab is
 * visible. A pull-down asks the activity to reload the details, and that reload is expected to
 * resume this page so the list and spinner update.
 */
package com.dalbevex.view.projectdetails.about;

import android.os.Bundle;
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
import com.dalbevex.view.projectdetails.ProjectDetailsActivity;
import com.zenvarel.yiquan.R;

public class AboutFragment extends BaseFragment{
    @ViewInject(R.id.about_list)
    private PullToRefreshListView mListView;
    private View mView;
    /**
     * Assigned in initView by casting getActivity(), so this fragment only works inside
     * ProjectDetailsActivity.
     */
    private ProjectDetailsActivity mActivity;
    //相关信息数据
    private AboutAdapter mAdapter;
    //是否可视
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_project_about, container, false);
        ViewUtils.inject(this, mView);
        init(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the update while hidden or before the details reply has filled mDetailsResBean and
        // borrowInfo. Ending the refresh here stops a spinner left running by a pull-down.
        if (isVisible && mActivity.mDetailsResBean != null && mActivity.mDetailsResBean.borrowInfo != null) {
            mListView.onRefreshComplete();
            //添加数据
            mAdapter.setData(mActivity.mDetailsResBean.borrowInfo.relevantInfo);
            mAdapter.notifyDataSetChanged();
        }
        // Paired with onPageEnd in onPause so analytics times each visit to this page.
        MobclickAgent.onPageStart("AboutFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutFragment");
    }

    @Override
    public void initView() {
        mActivity = (ProjectDetailsActivity) getActivity();
        mAdapter = new AboutAdapter(this);
    }

    @Override
    public void setData() {
        // The adapter was created in initView, and binding it here gives the list its row source.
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
    }

    //====================================方法=========================================
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so that a later onResume knows whether to reload the rows.
        isVisible = isVisibleToUser;
        // isCreate keeps this from touching mListView or mActivity when the hint arrives before
        // onCreateView has built them.
        if (isVisible && isCreate && mActivity.mDetailsResBean != null && mActivity.mDetailsResBean.borrowInfo != null) {
            mListView.onRefreshComplete();
            //添加数据
            mAdapter.setData(mActivity.mDetailsResBean.borrowInfo.relevantInfo);
            mAdapter.notifyDataSetChanged();
        }
    }

    //====================================监听=========================================
    //头部刷新监听
    private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The activity reloads the details; its reply resumes this fragment, which shows the new
            // rows and ends the spinner while the page is visible.
            mActivity.getProjectDetails();
        }

        // Left empty because the list has no load-more step.
        @Override
        public void onLoad(PullToRefreshBase<ListView> refreshView) {

        }
    };
}
