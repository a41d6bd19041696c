/*
 * Shows paged purchase records for the project whose borrowId is held by ProjectDetailsActivity. A
 * fetch starts when the visibility hint arrives after isCreate is set, or on resume while visible.
 * Pull-down requests page 1 through getRecorder, and pull-up requests curPage through
 * getMoreRecorder. Replies come back on mHandler as 100011 for a refresh and 100012 for a
 * load-more; they replace or append the adapter rows and advance curPage. Failures reach onErr,
 * which only stops the loading and pull indicators.
 */
package com.dalbevex.view.projectdetails.recorder;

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
import com.dalbevex.bean.http.request.invest.InvestRecordReqBean;
import com.dalbevex.bean.http.response.invest.InvestRecordResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.projectdetails.ProjectDetailsActivity;
import com.zenvarel.yiquan.R;

/**
 * 购买记录
 */
public class RecorderFragment extends BaseFragment {
	private View mView;
	private ProjectDetailsActivity mActivity;
	private RecorderAdapter mAdapter;
	/**
	 * Holds the last visibility hint, so onResume refetches only when this tab is the one on
	 * screen.
	 */
	private boolean isVisible = false;
	/**
	 * The next page a pull-up asks for. For example, a refresh returning 15 rows sets it to 2, a
	 * load-more of 15 rows sets it to 3, and an empty load-more leaves it at 3.
	 */
	private int curPage = 1;
	private final static int pageSize = 15;
	@ViewInject(R.id.list_recorder)
	private PullToRefreshListView mListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_project_recorder, container, false);
		// ViewUtils.inject fills the @ViewInject list field before init runs on the inflated view.
		ViewUtils.inject(this,mView);
		init(mView);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isVisible){
			getRecorder();
		}
		MobclickAgent.onPageStart("RecorderFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecorderFragment");
	}
	
	@Override
	public void initView() {
		mActivity = (ProjectDetailsActivity) getActivity();
		
		mAdapter = new RecorderAdapter(mContext);
	}

	@Override
	public void setData() {
		// BOTH allows pull-down refresh and pull-up load-more until a refresh comes back empty.
		mListView.setMode(Mode.BOTH);
		mListView.setEmptyView(getListNoDataView("暂无投资记录（┬＿┬）"));
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	public void setAction() {
		mListView.setOnPullListener(mOnPullListener);
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 100011:
				dismissLoading();
				mListView.onRefreshComplete();
				InvestRecordResBean mResBean = (InvestRecordResBean) msg.obj;
				if(mResBean != null){
					// curPage is reset here and then incremented when rows exist, so the next
					// pull-up asks for page 2.
					curPage = 1;
					// A null list leaves the old rows on screen, because setData ignores null, but
					// the mode still drops to pull-down only.
					mAdapter.setData(mResBean.list);
					mAdapter.notifyDataSetChanged();
					if(mResBean.list != null && mResBean.list.size() > 0){
						curPage++;
						mListView.setMode(Mode.BOTH);
					}else{
						// With no rows, pull-up is switched off, so no request for a later page
						// can be sent.
						mListView.setMode(Mode.PULL_FROM_START);
					}
				}
				break;
			case 100012:
				dismissLoading();
				mListView.onRefreshComplete();
				InvestRecordResBean mResMoreBean = (InvestRecordResBean) msg.obj;
				if(mResMoreBean != null){
					// An empty page adds nothing and leaves curPage as it was. Pull-up stays
					// enabled and a "no more" toast is shown instead.
					mAdapter.addData(mResMoreBean.list);
					mAdapter.notifyDataSetChanged();
					if(mResMoreBean.list != null && mResMoreBean.list.size() > 0){
						curPage++;
					}else{
						ToastTools.showShort(mContext, R.string.list_nomore_data);
					}
				}
				break;
			}
		};
	};
	
	private OnPullListener<ListView> mOnPullListener = new OnPullListener<ListView>() {
		
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getRecorder();
		}
		
		@Override
		public void onLoad(PullToRefreshBase<ListView> refreshView) {
			getMoreRecorder();
		}
	};

	@Override
	public void sendHttp() {
		super.sendHttp();
	}
	
	@Override
	public void onErr(int what) {
		super.onErr(what);
		// Both indicators are cleared so the list can be pulled again; curPage is not touched.
		dismissLoading();
		mListView.onRefreshComplete();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// Both this path and onResume can start a refresh. The isCreate check keeps a visibility
		// hint that arrives early from fetching.
		if(isVisible && isCreate){
			getRecorder();
		}
	}
	
	//投资记录
	private void getRecorder(){
		try {
			// A refresh asks for page 1; curPage is reset only when its rows arrive.
			showLoading();
			InvestRecordReqBean reqBean = new InvestRecordReqBean(mContext);
			reqBean.borrowId = mActivity.borrowId;
			reqBean.pageSize = pageSize;
			reqBean.curPage = 1;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100011, InvestRecordResBean.class, mContext);
		} catch (Exception e) {
			// Any exception while building, signing or posting the request is reported as code
			// 99909 through mErrHandler.
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	//更多投资记录
	private void getMoreRecorder(){
		try {
			showLoading();
			InvestRecordReqBean reqBean = new InvestRecordReqBean(mContext);
			reqBean.borrowId = mActivity.borrowId;
			reqBean.pageSize = pageSize;
			// curPage advances only when a non-empty reply arrives, so repeated pulls before that
			// all ask for the same page.
			reqBean.curPage = curPage;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100012, InvestRecordResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}
}
