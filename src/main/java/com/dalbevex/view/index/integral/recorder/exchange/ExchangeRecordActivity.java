/*
 * Shows the user's points-exchange records in a pull-to-refresh list, fifteen rows per page.
 * Pulling down calls getRecorder, which requests page 1, and pulling up calls getMoreRecorder,
 * which requests curPage. Each posts a signed request whose reply reaches mHandler tagged 100021
 * or 100022, and the handler either replaces or appends the rows in ExchangeRecordAdapter. curPage
 * is the shared cursor between the two paths: it advances only when a reply carries rows, so it
 * holds the next page to ask for.
 */
package com.dalbevex.view.index.integral.recorder.exchange;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import com.dalbevex.bean.http.request.integral.ExchangeRecordReqBean;
import com.dalbevex.bean.http.response.integral.ExchangeRecordResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_exchangerecord)
public class ExchangeRecordActivity extends BaseActivity {
	
	@ViewInject(R.id.recoder_list)								//兑换记录列表
	private PullToRefreshListView mRecordList;
	
	@ViewInject(R.id.layout_left)									//返回按钮
	private RelativeLayout mBackLayout;
	
	@ViewInject(R.id.text_center)									//标题
	private TextView mCenterTextView;
	
	private ExchangeRecordAdapter mAdapter;
	
	/**
	 * Next page for pull-up to request; stays 1 until a refresh or load returns rows.
	 */
	private int curPage=1;
	
	private final int pageSize=15;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs before init() so the @ViewInject fields and the @OnClick binding are set
		// for any code init reaches.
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
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {
		mAdapter=new ExchangeRecordAdapter(this);
	}

	@Override
	public void setData() {
		mCenterTextView.setText(R.string.exchange_record);
		// BOTH allows pull-down refresh and pull-up load; the refresh reply may narrow this to
		// PULL_FROM_START.
		mRecordList.setMode(Mode.BOTH);
		mRecordList.setEmptyView(getListNoDataView("暂无积分兑换记录（┬＿┬）"));
		mRecordList.setAdapter(mAdapter);
	}

	@Override
	public void setAction() {
		mRecordList.setOnPullListener(mOnPullListener);
	}

	@Override
	public void sendHttp() {
		getRecorder();
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
		// Ends the pull indicator after a failed request; without this the list would stay in its
		// refreshing state.
		mRecordList.onRefreshComplete();
	}

	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}
	
	@OnClick({R.id.layout_left})
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:
			onBack();
			break;
		}
	}
	
	/**
	 * 获取兑换记录
	 */
	public void getRecorder(){
		try {
			// A refresh asks for page 1; curPage is reset only when its rows arrive.
			showLoading();
			ExchangeRecordReqBean reqBean=new ExchangeRecordReqBean(mContext);
			reqBean.curPage=1;
			reqBean.pageSize=pageSize;
			// The code 100021 routes the reply to the replacing branch of mHandler.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,100021,ExchangeRecordResBean.class, mContext);
		} catch (Exception e) {
			// Any exception while building, signing or sending the request is reported through the
			// error handler with code 99909 instead of propagating.
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	/**
	 * 获取更多兑换记录
	 */
	public void getMoreRecorder(){
		try {
			showLoading();
			ExchangeRecordReqBean reqBean=new ExchangeRecordReqBean(mContext);
			reqBean.curPage=curPage;
			reqBean.pageSize=pageSize;
			// The code 100022 routes the reply to the appending branch of mHandler.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,100022,ExchangeRecordResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100021:
				dismissLoading();
				mRecordList.onRefreshComplete();
				ExchangeRecordResBean mResBean=(ExchangeRecordResBean)msg.obj;
				if(mResBean!=null){
					// Reset before counting: with rows, page 1 is used up and curPage becomes 2,
					// so the next pull-up asks for page 2; with none it stays 1. setData ignores a
					// null list, so old rows remain, while an empty list clears them.
					curPage=1;
					mAdapter.setData(mResBean.list);
					mAdapter.notifyDataSetChanged();
					if(mResBean.list!=null&&mResBean.list.size()>0){
						curPage++;
						mRecordList.setMode(Mode.BOTH);
					}else{
						// No rows on page 1 means nothing more to load, so only pull-down refresh
						// stays available.
						mRecordList.setMode(Mode.PULL_FROM_START);
					}
				}
				break;
				
			case 100022:
				dismissLoading();
				mRecordList.onRefreshComplete();
				ExchangeRecordResBean mMoreResBean=(ExchangeRecordResBean)msg.obj;
				if(mMoreResBean!=null){
					mAdapter.addData(mMoreResBean.list);
					mAdapter.notifyDataSetChanged();
					// Example: after pages 1 and 2 curPage is 3; an empty page 3 leaves it at 3
					// and shows the no-more toast, so a later pull-up asks for page 3 again.
					if(mMoreResBean.list!=null&&mMoreResBean.list.size()>0){
						curPage++;
					}else{
						ToastTools.showShort(mContext, R.string.list_nomore_data);
					}
				}
				break;
			}
		}
	};
	
	private OnPullListener<ListView> mOnPullListener=new OnPullListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getRecorder();
		}
		@Override
		public void onLoad(PullToRefreshBase<ListView> refreshView) {
			getMoreRecorder();
		}
	};
	

}
