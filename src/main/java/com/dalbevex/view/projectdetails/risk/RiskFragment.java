/*
 * Shows the risk-control text from the project details that ProjectDetailsActivity has already
 * loaded; it sends no request of its own. The text is filled when the fragment becomes visible
 * after isCreate is set, or is resumed while visible. It is filled only when mDetailsResBean and
 * its borrowInfo are both non-null, so details that arrive later appear on the next visibility
 * change or resume.
 */
package com.dalbevex.view.projectdetails.risk;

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

/**
 * 风险控制
 */
public class RiskFragment extends BaseFragment {
	private View mView;
	private ProjectDetailsActivity mActivity;
	@ViewInject(R.id.text_risk)
	private TextView mRiskText;
	/**
	 * Holds the last visibility hint, so onResume refreshes the text only for the tab on screen.
	 */
	private boolean isVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_project_risk, container, false);
		ViewUtils.inject(this,mView);
		init(mView);
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isVisible){
			// If the details or borrowInfo are still null, the text keeps whatever it showed
			// before.
			if(mActivity.mDetailsResBean != null && mActivity.mDetailsResBean.borrowInfo != null){
				mRiskText.setText(mActivity.mDetailsResBean.borrowInfo.riskControl);
			}
		}
		MobclickAgent.onPageStart("RiskFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RiskFragment");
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
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// isCreate keeps a hint that arrives before the view exists from writing to mRiskText.
		if(isVisible && isCreate){
			if(mActivity.mDetailsResBean != null && mActivity.mDetailsResBean.borrowInfo != null){
				mRiskText.setText(mActivity.mDetailsResBean.borrowInfo.riskControl);
			}
		}
	}
}
