/*
 * Lists the investable loans for one voucher, using page-based requests. Every onResume and every
 * pull-down fetches page 1, and a pull-up fetches curPage. Responses return to mHandler as message
 * 100005 (refresh), which replaces the rows, or 100006 (load), which appends them; both may
 * advance curPage. Tapping a row opens PasswordDialog for that loan. Once verification succeeds,
 * OrderBorrowInvestActivity is started with the loan's id. The static getInstance refers to the
 * live activity from initView until onDestroy.
 */
package com.dalbevex.view.index.account.card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.invest.CardInvestReqBean;
import com.dalbevex.bean.http.response.invest.InvestListResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.view.index.invest.InvestAdapter;
import com.dalbevex.view.index.invest.orderborrow.PasswordDialog;
import com.dalbevex.view.orderborrow.OrderBorrowInvestActivity;
import com.zenvarel.yiquan.R;

/**
 * ViewUtils.inject reads this annotation to set the layout, so onCreate never calls setContentView
 * itself.
 */
@ContentView(R.layout.activity_card_invest)
public class MyCardInvestListActivity extends BaseActivity {

	//===============Constant================
	public static final String Id_Key = "id_key";

	//===============静态参数====================
	public static MyCardInvestListActivity getInstance = null;
	
	//===============布局参数=============

		/** 中间标题 文本*/
	@ViewInject(R.id.text_center) private TextView mCenterTextView;
		/** 数据 列表*/
	@ViewInject(R.id.invest_list) private PullToRefreshListView mListView;

	//===============其他成员参数=============
		//请求参数
	private int curPage = 1;//当前页码
	/**
	 * Sent with both refresh and load requests. After a refresh returns 8 rows, curPage becomes 2,
	 * so the first pull-up asks for page 2.
	 */
	private final int pageSize = 8;//每页显示个数
	/**
	 * Read from the intent in setData. If the extra is missing it stays null and is sent that way.
	 */
	private String voucherId;//卡券id
	
		//适配器
	private InvestAdapter mAdapter = null;
		//回调参数
	private InvestListResBean mResBean = null;
		//密码验证对话框
	public PasswordDialog mPasswordDialog = null;
	
	//===============生命周期==========
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ViewUtils.inject(this);//此语句注入所有的布局文件，所以下面的语句的执行要放在此语句执行之后
		
		init();
	}
	
	@Override
	protected void onResume() {
		// Every return to this screen, including the first showing, reloads page 1 and drops any
		// pages loaded earlier.
		super.onResume();
		//进行请求
		sendInvestRefresh();
		//启动统计
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the static reference set in initView so it does not point at a destroyed
		// activity.
		getInstance = null;
	}
	
	//===============初始化布局状态==============
	@Override
	public void initView() {
		// Published so other code can reach this activity while it is alive.
		getInstance = this;
		
		//设置适配器
		mAdapter = new InvestAdapter(this,mOrderClickListener);
		
		//创建 密码对话框
		mPasswordDialog = new PasswordDialog(mBaseActivity,mPasswordClickListener);
	}

	//===============设置布局中的数据内容===============
	@Override
	public void setData() {
		mCenterTextView.setText("可投资列表");
		
		// BOTH enables pull-down refresh and pull-up load. A refresh that returns no rows switches
		// this to PULL_FROM_START.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		mListView.setEmptyView(getListNoDataView("暂无投资项目（┬＿┬）"));
		mListView.setAdapter(mAdapter);
		//传入的卡券id
		voucherId = getIntent().getStringExtra(Id_Key);
	}

	//===============设置布局总的监听===============
	@Override
	public void setAction() {
		
		//分页 监听
		mListView.setOnPullListener(mOnPullListener);
	}

	//===============发送网络请求==================
	@Override
	public void sendHttp() {
	}
	
	@Override
	public void onErr(int what) {
		// Ends the pull indicator so the list is not left in a refreshing state after a failed
		// request.
		super.onErr(what);

		//关闭下拉事件
		mListView.onRefreshComplete();
	}
	
	@Override
	public void onBack() {
		super.onBack();

		//退出效果
		activityAnimation(RIGHT_OUT);
	}
	
	//=============手动刷新消息==========
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// These codes match the ones passed to sendPost in sendInvestRefresh (100005) and
			// sendInvestLoad (100006).
			switch(msg.what){
			case 100005://刷新列表
				dismissLoading();
				mListView.onRefreshComplete();

				// The result is stored in the field. The load branch uses a local variable, so the
				// field keeps the last refresh result.
				mResBean = (InvestListResBean)msg.obj;
				if(mResBean != null){
					// Example: 8 rows returned leaves curPage at 2 and the mode at BOTH; 0 rows
					// leaves curPage at 1 and disables pull-up. A null response leaves the rows,
					// curPage and mode unchanged.
					curPage = 1;
					mAdapter.setData(mResBean.list);
					mAdapter.notifyDataSetChanged();
					
					if(mResBean.list != null && mResBean.list.size()>0){
						curPage ++ ;
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}else{
						//有时候因为刷新后，数据的变动导致有些页的数据为空或者数目不够，所以要改变刷新模式
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
				break;
			case 100006://加载更多
				dismissLoading();
				mListView.onRefreshComplete();

				InvestListResBean moreResBean = (InvestListResBean)msg.obj;
				if(moreResBean != null){
					// Rows are appended, not replaced. An empty page keeps curPage and shows the
					// no-more toast, and pull-up stays on, so the next pull asks for the same page
					// again.
					mAdapter.addData(moreResBean.list);
					mAdapter.notifyDataSetChanged();
					if(moreResBean.list != null && moreResBean.list.size()>0){
						// Example: a load of page 2 returning rows moves curPage to 3.
						curPage++;//页数增加
					}else{
						ToastTools.showShort(mContext, R.string.list_nomore_data);
					}
				}
				break;
			}
		}
		
	};
	
	//===============分页操作====================
	private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			//刷新
			sendInvestRefresh();
		}

		@Override
		public void onLoad(PullToRefreshBase<ListView> refreshView) {
			//加载
			sendInvestLoad();
		}
	};

	//======进行刷新==============
	private void sendInvestRefresh(){
		try{
			// A refresh asks for page 1; curPage is reset only when its rows arrive.
			
			showLoading();
			//请求参数
			CardInvestReqBean reqBean = new CardInvestReqBean(mContext);
			reqBean.curPage= 1;
			reqBean.pageSize = pageSize;
			
			reqBean.voucherId = voucherId;
			//发送请求
			GsonRequest
				.getInstance(mContext)
				.sendPost(
						SignTools.getSignStr(reqBean), 
						mHandler, 
						mErrHandler, 
						100005, 
						InvestListResBean.class,
						mContext
						);
		}catch(Exception e){
			// Any exception while building or sending the request is reported to the inherited
			// mErrHandler as 99909. Loading may already be showing at this point.
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	//======进行加载==============
	private void sendInvestLoad(){
		try{
			showLoading();
			//请求参数
			CardInvestReqBean reqBean = new CardInvestReqBean(mContext);
			// curPage is advanced only when a response arrives, so two pulls before the first
			// reply both request the same page.
			reqBean.curPage= curPage;
			reqBean.pageSize = pageSize;
			
			reqBean.voucherId = voucherId;
			//发送请求
			GsonRequest
				.getInstance(mContext)
				.sendPost(
						SignTools.getSignStr(reqBean), 
						mHandler, 
						mErrHandler, 
						100006, 
						InvestListResBean.class,
						mContext
						);
		}catch(Exception e){
			mErrHandler.sendEmptyMessage(99909);
		}
	}
	
	//===============View实现方法===============
	@OnClick({
		R.id.layout_left
	})
	public void OnClick(View view){
		switch (view.getId()) {
		case R.id.layout_left://返回
			onBack();
			break;
		default:
			break;
		}
	}
	
	//================验证成功后的回调====================
	private PasswordDialog.PasswordClickListener mPasswordClickListener = new PasswordDialog.PasswordClickListener() {
		
		@Override
		public void onVerificationSuccess(String borrowId) {
			//进行投资
			Intent invest_intent = new Intent(mContext,OrderBorrowInvestActivity.class);
			// The dialog hands back the borrow id it was given in onOrderClick.
			invest_intent.putExtra("borrowId_key", borrowId);
			startActivity(invest_intent);
			
			//进入效果
			activityAnimation(RIGHT_IN);
		}
	};
	
	//========订单点击后的回调=========
	private InvestAdapter.InvestClickListener mOrderClickListener = new InvestAdapter.InvestClickListener() {
		
		@Override
		public void onOrderClick(InvestListResBean.Borrow borrow) {
			// A tap while the dialog is already open is ignored, so the borrow id it holds is not
			// switched mid-entry.
			if(mPasswordDialog != null && !mPasswordDialog.isShowing()){
				mPasswordDialog.setBorrowId(borrow.borrowId);
				mPasswordDialog.show();
			}
		}
	};
}
