/*
 * Shows a paged grid of exchangeable goods for one area, with pull in both directions and a title
 * taken from the launching intent. Every resume and every pull-down sends a page-1 request tagged
 * 100019. A pull-up sends the page held in curPage, tagged 100020. Replies reach mHandler, which
 * replaces or appends the adapter rows and moves curPage forward. A failure while building or
 * sending a request posts 99909 to the inherited error handler, and onErr stops the pull
 * indicator.
 */
package com.dalbevex.view.index.integral.area;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.integral.IntegralAreaReqBean;
import com.dalbevex.bean.http.response.integral.IntegralAreaResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_area)
public class AreaActivity extends BaseActivity {
	
	/**接收页面标题的键*/
	public static final String Title_Key="area_title";
	/**虚拟商品标识*/
	public static final String Is_Dummy="is_dummy";
	@ViewInject(R.id.layout_left)private  RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)private  TextView mCenterTextView;
	@ViewInject(R.id.area_grid)private  PullToRefreshGridView mGridView;
	@ViewInject(R.id.text_nodata)private  TextView mNodataView;
	
	/**
	 * Next page to request on pull-up. It starts at 1 and becomes 2 once page 1 returns rows.
	 */
	private  int curPage=1;
	/**
	 * Rows per request, sent with both refresh and load-more requests.
	 */
	private final int pageSize=8;
	private  AreaAdapter mAdapter;
	//接到的页面名称
	private String mAreaTitle="";
	
	/**
	 * Read from Is_Dummy in setData; it chooses the commodityType sent with each page request.
	 */
	private boolean isDummy=false;
	
	//接口返回bean类
	private IntegralAreaResBean mIntegralAreaResBean=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are injected before init, so the annotated fields are set by the time it runs.
		ViewUtils.inject(this); 
		init();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on every return to this screen, not only the first.
		getArea();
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
		mAdapter=new AreaAdapter(this);
	}


	@Override
	public void setData() {
		mAreaTitle=this.getIntent().getStringExtra(Title_Key);
		isDummy=this.getIntent().getBooleanExtra(Is_Dummy, false);
		mCenterTextView.setText(mAreaTitle);
		// Both pull directions start enabled; mHandler switches to pull-down only after a refresh
		// returns no rows.
		mGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mGridView.setEmptyView(getListNoDataView("暂无兑换商品（┬＿┬）"));
		mGridView.setAdapter(mAdapter);
	}

	@Override
	public void setAction() {
		mGridView.setOnPullListener(mOnPullListener);
	}

	@Override
	public void sendHttp() {
	}
	
	@Override
	public void onErr(int what) {
		super.onErr(what);
		// Ends the pull indicator on a failed request; without this it would stay shown.
		mGridView.onRefreshComplete();
	}
	
	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}
	
	
	@OnClick({R.id.layout_left})
	public void OnClick(View v){
		switch(v.getId()){
		 case R.id.layout_left:
			 onBack();
			break;
		default:
			break;
		}
	}
	
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Refresh reply: curPage resets to 1 and the rows are replaced, then curPage moves to
			// 2 if any rows came back. Example: 8 rows arrive, curPage becomes 2 and pull-up stays
			// on; 0 rows arrive, curPage stays 1 and only pull-down remains. A null list leaves
			// the adapter's old rows in place.
			case 100019:
				dismissLoading();
				mGridView.onRefreshComplete();
				mIntegralAreaResBean=(IntegralAreaResBean)msg.obj;
				if(null!=mIntegralAreaResBean){
					curPage=1;
					mAdapter.setData(mIntegralAreaResBean.list);
					mAdapter.notifyDataSetChanged();
					if(null!=mIntegralAreaResBean.list && mIntegralAreaResBean.list.size()>0){
						curPage++;
						mGridView.setMode(PullToRefreshBase.Mode.BOTH);
					}else{
						mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
				break;
		  // Load-more reply: appends rows and advances curPage by one for each non-empty page, so
		  // a page-2 reply with rows makes it 3. An empty page shows the no-more toast and keeps
		  // curPage, so the next pull-up asks for the same page again.
		  case 100020:
				dismissLoading();
				mGridView.onRefreshComplete();
				IntegralAreaResBean	moreBean=(IntegralAreaResBean)msg.obj;
				if(null!=moreBean){
					mAdapter.addData(moreBean.list);
					mAdapter.notifyDataSetChanged();
					if(null!=moreBean.list && moreBean.list.size()>0){
						curPage++;
					}else{
						ToastTools.showShort(mContext,R.string.list_nomore_data);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	private PullToRefreshBase.OnPullListener<GridView> mOnPullListener=new PullToRefreshBase.OnPullListener<GridView>() {
		@Override
		public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			getArea();
		}

		@Override
		public void onLoad(PullToRefreshBase<GridView> refreshView) {
			getMoreArea();
		}
	};
	
	
	/**
	 * 刷新兑换商品列表
	 */
	private void getArea(){
		// A refresh asks for page 1; curPage is reset only when its rows arrive.
		try {
			showLoading();
			IntegralAreaReqBean reqBean=new IntegralAreaReqBean(mContext);
			// Non-dummy areas ask only for COMMODITY goods; dummy areas send the other value set
			// below.
			if(!isDummy){
				reqBean.commodityType="COMMODITY";
			}else{
				reqBean.commodityType="";
			}
			reqBean.curPage=1;
			reqBean.pageSize=pageSize;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
					mHandler, mErrHandler,100019, 
					IntegralAreaResBean.class,mContext);
		} catch (Exception e) {
			// Any exception while building, signing or sending the request is reported as 99909
			// and not rethrown.
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	
	//获取更多
	private void getMoreArea(){
		try {
			showLoading();
			IntegralAreaReqBean reqBean=new IntegralAreaReqBean(mContext);
			if(!isDummy){
				reqBean.commodityType="COMMODITY";
			}else{
				reqBean.commodityType="";
			}
			// Uses the page set by the last reply, so a pull-up made before any refresh reply asks
			// for page 1.
			reqBean.curPage=curPage;
			reqBean.pageSize=pageSize;
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean),
					mHandler, mErrHandler,100020, 
					IntegralAreaResBean.class,mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
}
