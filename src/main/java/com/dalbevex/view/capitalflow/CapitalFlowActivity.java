/*
 * Shows a paged, pull-to-refresh list of fund-flow records, narrowed by a transaction-type filter.
 * Pulling down, and the first sendHttp, asks for page 1 with what code 100063; pulling up asks for
 * curPage with 100064, and mHandler either replaces or appends the adapter's rows. curPage holds
 * the next page to request and advances only when a page brings rows. The filter screen is opened
 * for result 10001, and a returned fliter_key triggers a fresh page-1 load.
 */
package com.dalbevex.view.capitalflow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.dalbevex.bean.http.request.fundflows.FundFlowsReqBean;
import com.dalbevex.bean.http.response.fundflows.FundFlowsResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.capitalflow.filter.CapitalFlowFliterActivity;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_capitalflow)
public class CapitalFlowActivity extends BaseActivity{
	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	@ViewInject(R.id.layout_right)
	private RelativeLayout mRightLayout;
	@ViewInject(R.id.image_right)
	private ImageView mRightImage;
	@ViewInject(R.id.capital_list)
	private PullToRefreshListView mListView;
	
	private CapitalFlowAdapter mAdapter;
	
	/**
	 * Next page for getMoreCapitalFlow; a refresh with rows leaves it at 2, e.g. 15 rows on page 1
	 * make the next pull-up request page 2.
	 */
	private int curPage = 1;
	private final int pageSize = 15;
	/**
	 * Transaction type sent with every request; 0 until the filter screen returns another value.
	 */
	private int fliter_key = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode,event);
	}

	@Override
	public void initView() {
		mAdapter = new CapitalFlowAdapter(this);
	}

	@Override
	public void setData() {
		mCenterTextView.setText(R.string.capital_flow);	
		
		mRightLayout.setVisibility(View.VISIBLE);
		mRightImage.setVisibility(View.VISIBLE);
		mRightImage.setImageResource(R.drawable.icon_filter);
		
		// BOTH allows pull-down refresh and pull-up loading; mHandler narrows it to
		// PULL_FROM_START when a refresh returns no rows.
		mListView.setMode(Mode.BOTH);
		mListView.setEmptyView(getListNoDataView("暂无资金流水（┬＿┬）"));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setAction() {
		mListView.setOnPullListener(mOnPullListener);
	}

	@Override
	public void sendHttp() {
		// The initial load is an ordinary page-1 refresh.
		getCapitalFlow();
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
		// Ends the pull indicator when a request fails; on success mHandler does this instead.
		mListView.onRefreshComplete();
	}

	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}
	
	@OnClick({ R.id.layout_left,R.id.layout_right })
	public void OnClick(View v) {
    	switch (v.getId()) {
		case R.id.layout_left:
			onBack();
			break;
		case R.id.layout_right:
			Intent intent = new Intent(mContext, CapitalFlowFliterActivity.class);
			// Passes the current filter so the filter screen can show it; the choice comes back
			// under a different key, fliter_key.
			intent.putExtra("value_key", fliter_key);
			startActivityForResult(intent, 10001);
			activityAnimation(RIGHT_IN);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int reCode, int resultCode, Intent data) {
		super.onActivityResult(reCode, resultCode, data);
		
		// Only a non-null result Intent triggers a reload; resultCode is not examined, and a
		// missing extra resets the filter to 0.
		if (reCode == 10001) {
			if (data != null) {
				fliter_key = data.getIntExtra("fliter_key", 0);
				getCapitalFlow();
			}
		}
	}
	
	private OnPullListener<ListView> mOnPullListener = new OnPullListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getCapitalFlow();
		}

		@Override
		public void onLoad(PullToRefreshBase<ListView> refreshView) {
			getMoreCapitalFlow();
		}
	};

	private void getCapitalFlow() {
		try {
			// A refresh asks for page 1; curPage is reset only when its rows arrive.
			showLoading();
			FundFlowsReqBean reqBean = new FundFlowsReqBean(mContext);
			reqBean.curPage = 1;
			reqBean.pageSize = pageSize;
			reqBean.transactionType = fliter_key;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100063, FundFlowsResBean.class,mContext);
		} catch (Exception e) {
			// Any failure while building or sending the request is reported through the inherited
			// error handler with code 99909 instead of propagating.
			mErrHandler.sendEmptyMessage(99909);
		}

	}

	private void getMoreCapitalFlow() {
		try {
			showLoading();
			FundFlowsReqBean reqBean = new FundFlowsReqBean(mContext);
			// Requests the page after the last one loaded.
			reqBean.curPage = this.curPage;
			reqBean.pageSize = pageSize;
			reqBean.transactionType = fliter_key;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100064, FundFlowsResBean.class,mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 100063:
				dismissLoading();
				mListView.onRefreshComplete();
				FundFlowsResBean mResBean = (FundFlowsResBean) msg.obj;

				// The list is cleared even when the response is null, so a null response leaves it
				// empty with curPage unchanged.
				mAdapter.clearData();
				if (mResBean != null) {
					curPage = 1;
					mAdapter.setData(mResBean.list);
				}
				// Re-attaching the adapter makes the list rebuild its rows from the replaced data.
				mListView.setAdapter(mAdapter);

				// Rows on page 1 make curPage 2 and keep pull-up on; an empty page 1 turns pull-up
				// off so no later page is requested.
				if (mResBean != null && mResBean.list != null && mResBean.list.size() > 0) {
					curPage++;
					mListView.setMode(Mode.BOTH);
				}else{
					mListView.setMode(Mode.PULL_FROM_START);
				}
				break;
			case 100064:
				dismissLoading();
				mListView.onRefreshComplete();
				FundFlowsResBean mMoreResBean = (FundFlowsResBean) msg.obj;

				// New rows go after the existing ones; addData ignores a null list.
				mAdapter.addData(mMoreResBean.list);
				mAdapter.notifyDataSetChanged();

				// An empty page leaves curPage unchanged, so the next pull-up asks for the same
				// page again.
				if (mMoreResBean.list != null && mMoreResBean.list.size() > 0) {
					curPage++;
				}else{
					ToastTools.showShort(mContext, R.string.list_nomore_data);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
