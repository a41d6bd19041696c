/*
 * Points mall screen that shows the user's usable points, a list of product areas and entries to
 * the points record, exchange record and rules pages. Data is fetched on every onResume and on
 * pull-to-refresh by getIntegral. It posts a signed request and also asks the cache under the same
 * key, with both replying through mHandler with code 100018. That branch stores the response,
 * fills the points text and refreshes the adapter. Errors reach onErr, which ends the
 * pull-to-refresh state.
 */
package com.dalbevex.view.index.integral;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.request.integral.IntegralHomeReqBean;
import com.dalbevex.bean.http.response.integral.IntegralHomeResBean;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.http.CacheRequest;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.index.integral.recorder.exchange.ExchangeRecordActivity;
import com.dalbevex.view.index.integral.recorder.integral.IntegralRecordActivity;
import com.dalbevex.view.webview.WebViewActivity;
import com.dalbevex.widget.listview.MyListView;
import com.zenvarel.yiquan.R;

/**
 * 积分商城
 *
 */
public class IntegralFragment extends BaseFragment {

	@ViewInject(R.id.layout_integral)
	private RelativeLayout mIntegralLayout;
	@ViewInject(R.id.layout_record)
	private RelativeLayout mRecordLayout;
	@ViewInject(R.id.category_listview)
	private MyListView mMyListView;
	@ViewInject(R.id.text_integral)
	private TextView mIntegralText;
	@ViewInject(R.id.integral_scroll)
	private PullToRefreshScrollView mScrollView;
	private IntegralAdapter mIntegralAdapter;
	@ViewInject(R.id.layout_right)
	private RelativeLayout mRuleLayout;
	/**
	 * Last response stored by mHandler; it stays null until one arrives, and until then the rules
	 * entry does nothing.
	 */
	private IntegralHomeResBean resBean = null;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_integral_update, container, false);
		// Fills the @ViewInject fields from the inflated layout, so they are set before init runs.
		ViewUtils.inject(this, mView);
		init(mView);

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the page becomes visible, not only when it is created.
		getIntegral();
		// Analytics page tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("IntegralFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IntegralFragment");
	}

	@Override
	public void initView() {
		super.initView();
		mIntegralAdapter = new IntegralAdapter(this);
	}

	@Override
	public void setData() {
		// The adapter starts empty; rows appear once mHandler passes data to it.
		mMyListView.setAdapter(mIntegralAdapter);
	}

	@Override
	public void setAction() {
		mScrollView.setOnPullListener(mOnPullListener);
	}

	/**
	 * Left empty; loading starts from onResume and pull-to-refresh instead.
	 */
	@Override
	public void sendHttp() {

	}

	@OnClick({R.id.layout_integral, R.id.layout_record, R.id.layout_right})
	public void OnClick(View view) {

		switch (view.getId()) {
			case R.id.layout_integral://我的积分
				// The record screens open only when AppTools.isLogin returns true.
				if (AppTools.isLogin(mBaseActivity)) {
					Intent integral_intent = new Intent(mContext, IntegralRecordActivity.class);
					startActivity(integral_intent);
					activityAnimation(RIGHT_IN);
				}
				break;
			case R.id.layout_record://兑换记录
				if (AppTools.isLogin(mBaseActivity)) {
					Intent exchange_intent = new Intent(mContext, ExchangeRecordActivity.class);
					startActivity(exchange_intent);
					activityAnimation(RIGHT_IN);
				}
				break;
			case R.id.layout_right://积分规则

				// Does nothing until a response has supplied integralRuleUrl.
				if (null != resBean) {

					Intent intent = new Intent(mContext, WebViewActivity.class);
					WebBean bean = new WebBean();
					bean.title = getString(R.string.mall_rule);
					bean.url = resBean.integralRuleUrl;
					bean.type = RIGHT_OUT;
					intent.putExtra("bean_key", bean);
					startActivity(intent);
					activityAnimation(RIGHT_IN);
				}

				break;
		}
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
		// Ends pull-to-refresh on error so the header does not stay in its refreshing state.
		mScrollView.onRefreshComplete();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				// Shared code for the network reply and the cache lookup; loading and refresh are
				// closed before the null check so they end even when no data came back.
				case 100018:
					dismissLoading();
					mScrollView.onRefreshComplete();

					resBean = (IntegralHomeResBean) msg.obj;

					if (null != resBean) {
						mIntegralText.setText(VerificationTools.addSeparator(resBean.canuseNum));
						mIntegralAdapter.setData(resBean.productAreas);
						// Needed because IntegralAdapter.setData does not notify the list.
						mIntegralAdapter.notifyDataSetChanged();
					}

					break;
			}
		}
	};

	private PullToRefreshBase.OnPullListener<ScrollView> mOnPullListener = new PullToRefreshBase.OnPullListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getIntegral();
		}

		@Override
		public void onLoad(PullToRefreshBase<ScrollView> refreshView) {

		}
	};

	private void getIntegral() {
		try {
			showLoading();

			IntegralHomeReqBean reqBean = new IntegralHomeReqBean(mContext);

			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100018, IntegralHomeResBean.class, mContext,
					"integral_key");
			// Same key, handler and code as the network call, so a cached response goes through
			// the same branch as a fresh one.
			CacheRequest.getCache(mContext, "integral_key", mHandler, 100018, IntegralHomeResBean.class);
		} catch (Exception e) {
			// Any failure while building or sending the request goes to the error handler with
			// code 99909.
			mErrHandler.sendEmptyMessage(99909);
		}
	}
}
