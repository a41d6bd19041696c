/*
 * Loads the vouchers that can be used for an investment and returns the one the user taps to the
 * caller. The amount and borrow id come from the intent extras and are sent in a signed POST. The
 * response arrives on mHandler as message 100008 and fills CardSelectAdapter. Pulling up never
 * requests more data; it only posts message 10009 to show a no-more-data toast. Both choosing a
 * voucher and choosing none return with CardSelectRequestCode; only the first case includes a
 * Voucher_Key extra.
 */
package com.dalbevex.view.card;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.invest.InvestVoucherReqBean;
import com.dalbevex.bean.http.response.invest.InvestVoucherResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_voucher_selecte)
@SuppressLint("HandlerLeak")
public class CardSelectActivity extends BaseActivity {

	public static final String Money_Key = "money_key";
	public static final String Id_Key = "id_key";
	public static final String Voucher_Key = "voucher_key";

	/**
	 * Used as the result code passed to setResult, not as a request code.
	 */
	public static final int CardSelectRequestCode = 10001;

	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;
	@ViewInject(R.id.list_voucher)
	private PullToRefreshListView mVoucherListView;

	private CardSelectAdapter mAdapter;

	// 投资的钱或者是已选择的投资钱
	private String investMoney = "";
	/**
	 * Sent in the request exactly as received; unlike investMoney it has no default.
	 */
	private String borrowId = "";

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
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {
		mAdapter = new CardSelectAdapter(this);
	}

	@Override
	public void setData() {
		mCenterTextView.setText(R.string.select_voucher);

		investMoney = getIntent().getStringExtra(Money_Key);
		borrowId = getIntent().getStringExtra(Id_Key);
		// A missing or empty amount is sent as "0".
		if (VerificationTools.isNull(investMoney)) {
			investMoney = "0";
		}

		mVoucherListView.setMode(PullToRefreshBase.Mode.BOTH);
		mVoucherListView.setEmptyView(getListNoDataView("暂无可用卡券（┬＿┬）"));
		mVoucherListView.setAdapter(mAdapter);
	}

	@Override
	public void setAction() {
		mVoucherListView.setOnPullListener(mOnPullListener);

		mAdapter.setVoucherSelectListener(mVoucherSelectListener);
	}

	/**
	 * The first load is the same request that pull-to-refresh uses.
	 */
	@Override
	public void sendHttp() {
		getVoucher();
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);

		// On a failed request, the loading dialog and refresh indicator are stopped so the list
		// can be pulled again.
		dismissLoading();

		mVoucherListView.onRefreshComplete();
	}

	@Override
	public void onBack() {
		super.onBack();

		activityAnimation(RIGHT_OUT);
	}

	@OnClick(value = { R.id.layout_left, R.id.button_no_voucher })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.button_no_voucher:
			onVoucherSelectCancle();
			break;
		case R.id.layout_left:
			onBack();
			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Matches the message id passed to sendPost in getVoucher.
			case 100008:
				dismissLoading();

				mVoucherListView.onRefreshComplete();

				InvestVoucherResBean mResBean = (InvestVoucherResBean) msg.obj;
				if (null != mResBean) {
					mAdapter.setData(mResBean.list);
					mAdapter.notifyDataSetChanged();
					// When results exist, both pull directions stay enabled. When the list is
					// empty, only pull-down refresh stays enabled, so pulling up cannot trigger
					// the no-more-data toast.
					if (null != mResBean.list && mResBean.list.size() > 0) {
						mVoucherListView
								.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						mVoucherListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				break;
			// Posted only by getMoreVoucher.
			case 10009:
				dismissLoading();

				mVoucherListView.onRefreshComplete();

				ToastTools.showShort(mContext, R.string.list_nomore_data);
				break;

			default:
				break;
			}
		}

	};

	private PullToRefreshBase.OnPullListener<ListView> mOnPullListener = new PullToRefreshBase.OnPullListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getVoucher();
		}

		@Override
		public void onLoad(PullToRefreshBase<ListView> refreshView) {
			getMoreVoucher();
		}

	};

	private CardSelectAdapter.VoucherSelectListener mVoucherSelectListener = new CardSelectAdapter.VoucherSelectListener() {

		@Override
		public void onVoucherSelect(InvestVoucherResBean.Voucher voucher) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The voucher is passed as a Parcelable in the result bundle, where the caller reads
			// it under Voucher_Key.
			bundle.putParcelable(Voucher_Key, voucher);
			intent.putExtras(bundle);
			setResult(CardSelectRequestCode, intent);
			onBack();
		}
	};

	/** 获取可用卡券 **/
	private void getVoucher() {
		try {
			showLoading();
			InvestVoucherReqBean reqBean = new InvestVoucherReqBean(mContext);
			reqBean.borrowId = borrowId;
			reqBean.investMoney = investMoney;

			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100008, InvestVoucherResBean.class, mContext);
		} catch (Exception e) {
			// Any failure while building or signing the request is reported to the error handler
			// as 99909, so onErr still stops the loading state.
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/** 上拉加载：没有分页，直接提示没有更多数据 **/
	private void getMoreVoucher() {
		mHandler.sendEmptyMessage(10009);
	}

	private void onVoucherSelectCancle() {
		Intent intent = new Intent();
		// The result carries no voucher extra; that missing extra is how the caller tells it apart
		// from a selection.
		setResult(CardSelectRequestCode, intent);
		onBack();
	}

}
