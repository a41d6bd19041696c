package com.dalbevex.view.projectdetails.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.response.invest.ProjectDetailsResBean;
import com.dalbevex.view.projectdetails.ProjectDetailsActivity;
import com.zenvarel.yiquan.R;

/**
 * Shows the project's electronic protocol page, or its risk disclosure statement after
 * isRisk(true), from the borrowInfo the activity has loaded. This fragment sends no request of its
 * own.
 */
public class WebFragment extends BaseFragment {
    private View mView;
    @ViewInject(R.id.webview)
    private WebView mWebView;
    private ProjectDetailsActivity mActivity;
    private boolean isVisible = false;
    private boolean isRisk = false;
    /** The address last loaded, so a page is not reloaded each time it comes into view. */
    private String mLoadedUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_web, container, false);
        ViewUtils.inject(this, mView);
        init(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            loadPage();
        }
        MobclickAgent.onPageStart("WebFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebFragment");
    }

    @Override
    public void initView() {
        mActivity = (ProjectDetailsActivity) getActivity();
        // Links and redirects open in this view, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // The WebView exists only after onCreateView has run.
        if (isVisible && isCreate) {
            loadPage();
        }
    }

    /** true: the risk disclosure statement; false (default): the electronic protocol. */
    public void isRisk(boolean risk) {
        isRisk = risk;
    }

    private void loadPage() {
        if (mActivity.mDetailsResBean == null || mActivity.mDetailsResBean.borrowInfo == null) {
            return;
        }
        ProjectDetailsResBean.ProjectDetails_Borrow info = mActivity.mDetailsResBean.borrowInfo;
        String url = isRisk ? info.riskDisclosureStatement : info.electronicProtocol;
        if (url != null && !url.equals(mLoadedUrl)) {
            mLoadedUrl = url;
            mWebView.loadUrl(url);
        }
    }
}
