/*
 * Shows three text sections of a project's details: product description, borrower description and
 * guarantee description. The text is copied from the details bean held by ProjectDetailsActivity,
 * so this page sends no request of its own. The text is written whenever the page is visible and
 * the bean holds borrowInfo. setUserVisibleHint handles tab switches after the view exists, and
 * onResume handles returning to the screen while the tab is visible.
 */
package com.dalbevex.view.projectdetails.describe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseFragment;
import com.dalbevex.view.projectdetails.ProjectDetailsActivity;
import com.zenvarel.yiquan.R;

public class DescribeFragment extends BaseFragment{
    private View mView;
    //简介
    @ViewInject(R.id.text_introduce)
    private TextView mIntroduceText;
    //当事人
    @ViewInject(R.id.text_party)
    private TextView mPartyText;
    //购买
    @ViewInject(R.id.text_buy)
    private TextView mBuyText;
    //详情
    private ProjectDetailsActivity mActivity;
    //是否可视
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_project_describe, container, false);
        ViewUtils.inject(this, mView);
        init(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing while the tab is hidden or before the details reply has arrived, so the
        // fields keep whatever text they last had.
        if (isVisible && mActivity.mDetailsResBean != null && mActivity.mDetailsResBean.borrowInfo != null) {
            //简介
            mIntroduceText.setText(mActivity.mDetailsResBean.borrowInfo.productDesc);
            //当事人
            mPartyText.setText(mActivity.mDetailsResBean.borrowInfo.borrowerDesc);
            //购买
            mBuyText.setText(mActivity.mDetailsResBean.borrowInfo.guaranteeDesc);
        }
        // Starts analytics timing for this page, ended by onPageEnd in onPause.
        MobclickAgent.onPageStart("DescribeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DescribeFragment");
    }

    @Override
    public void initView() {
        mActivity = (ProjectDetailsActivity) getActivity();
    }

    @Override
    public void setData() {
        super.setData();
    }

    @Override
    public void setAction() {
        super.setAction();
    }

    @Override
    public void sendHttp() {
        super.sendHttp();
    }

    @Override
    public void onErr(int what) {
        super.onErr(what);
    }

    //====================================方法===================================
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept so that onResume can tell whether to rewrite the text.
        isVisible = isVisibleToUser;
        // isCreate prevents writing into the TextViews before onCreateView has injected them.
        if (isVisible && isCreate && mActivity.mDetailsResBean != null && mActivity.mDetailsResBean.borrowInfo != null) {
            //简介
            mIntroduceText.setText(mActivity.mDetailsResBean.borrowInfo.productDesc);
            //当事人
            mPartyText.setText(mActivity.mDetailsResBean.borrowInfo.borrowerDesc);
            //购买
            mBuyText.setText(mActivity.mDetailsResBean.borrowInfo.guaranteeDesc);
        }
    }
}
