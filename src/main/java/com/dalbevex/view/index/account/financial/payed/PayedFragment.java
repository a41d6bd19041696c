/*
 * Shows a pull-to-refresh list of investments requested with investStatus 3, eight rows per page.
 * Becoming visible, resuming while visible or pulling down calls getPayed for page 1; pulling up
 * calls getMorePayed for page curPage. Replies reach mHandler under codes 100030 and 100031: the
 * first replaces the adapter rows, the second appends them, and both update curPage. Request
 * failures go to the inherited error handler, and onErr stops the pull indicator.
 */
package com.dalbevex.view.index.account.financial.payed;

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
import com.dalbevex.bean.http.request.myinvest.MyInvestReqBean;
import com.dalbevex.bean.http.response.myinvest.MyInvestResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.zenvarel.yiquan.R;

/**
 * 回款中的项目
 */
public class PayedFragment extends BaseFragment {

	@ViewInject(R.id.payed_list)
	private PullToRefreshListView mListView;

	private View mView;
	private PayedAdapter mAdapter;

	/**
	 * Page the next load-more asks for; it stays 1 until a refresh reply with rows sets it to 2.
	 */
	private int curPage = 1;
	private final int pageSize = 8;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_payed, container, false);
		ViewUtils.inject(this, mView);
		init(mView);
		return mView;
	}

	private boolean isVisible = false;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// Fetches only when shown and the inherited isCreate flag is set; onResume covers resuming
		// while already visible.
		if(isVisible && isCreate){
			getPayed();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isVisible){
			getPayed();
		}
		MobclickAgent.onPageStart("PayedFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayedFragment");
	}

	@Override
	public void initView() {
		mAdapter = new PayedAdapter(this);
	}

	@Override
	public void setData() {
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The empty view appears whenever the adapter has no rows, including before the first
		// reply.
		mListView.setEmptyView(getListNoDataView("暂无回款中项目（┬＿┬）"));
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
		// Without this the refresh or load indicator keeps spinning after a failed request.
		mListView.onRefreshComplete();
	}

	private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getPayed();
		}

		@Override
		public void onLoad(PullToRefreshBase<ListView> refreshView) {
			getMorePayed();
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100030:
				dismissLoading();
				mListView.onRefreshComplete();
				MyInvestResBean mResBean = (MyInvestResBean) msg.obj;
				if (mResBean != null) {
					// Page 1 has just replaced the rows, so with rows the next load-more asks for
					// page 2; with none, PULL_FROM_START switches pull-up off.
					curPage = 1;
					mAdapter.setData(mResBean.list);
					mAdapter.notifyDataSetChanged();
					if (mResBean.list != null && mResBean.list.size() > 0) {
						curPage++;
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
				break;
			case 100031:
				dismissLoading();
				mListView.onRefreshComplete();
				MyInvestResBean mMoreResBean = (MyInvestResBean) msg.obj;
				if (mMoreResBean != null) {
					mAdapter.addData(mMoreResBean.list);
					mAdapter.notifyDataSetChanged();
					// Advances only on a page with rows, e.g. after a refresh curPage is 2 and a
					// non-empty page 2 makes it 3; an empty page shows a toast and leaves curPage,
					// so the next pull-up asks for that page again.
					if (mMoreResBean.list != null && mMoreResBean.list.size() > 0) {
						curPage++;
					} else {
						ToastTools.showShort(mContext, R.string.list_nomore_data);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 下拉刷新回款中的项目
	 */
	private void getPayed(){
		try {
			// A refresh asks for page 1; curPage is reset only when its rows arrive.
			showLoading();
			MyInvestReqBean reqBean = new MyInvestReqBean(mContext);
			reqBean.investStatus = 3;
			reqBean.curPage = 1;
			reqBean.pageSize = pageSize;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100030, MyInvestResBean.class, mContext);
		} catch (Exception e) {
			// Any exception while building, signing or sending the request reaches the error
			// handler as code 99909.
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/**
	 * 上拉获取更多回款中的项目
	 */
	private void getMorePayed(){
		try {
			showLoading();
			
			MyInvestReqBean reqBean = new MyInvestReqBean(mContext);
			reqBean.investStatus = 3;
			// Uses the tracked page rather than 1, so its rows follow those already shown.
			reqBean.curPage = curPage;
			reqBean.pageSize = pageSize;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100031, MyInvestResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}

}
