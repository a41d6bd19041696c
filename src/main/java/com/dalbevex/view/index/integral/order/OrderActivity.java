/*
 * Confirms an exchange of a points-priced commodity passed in through the intent. The page shows
 * the commodity, loads the user's default receipt address, and posts the exchange with the chosen
 * address and a trimmed message. Requests go through GsonRequest with a numeric code, and their
 * responses come back to mHandler, which switches on the same code to update the page; errors go
 * to mErrHandler and onErr. The address can also be replaced by AddressListActivity's result, or
 * reloaded in onResume after setRefush(true). The exchange response opens SuccessDialog, and all
 * three of its callbacks finish this activity; "see" first opens the exchange record page.
 */
package com.dalbevex.view.index.integral.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.request.integral.CommodityDetailsReqBean;
import com.dalbevex.bean.http.request.integral.ExchangeReqBean;
import com.dalbevex.bean.http.request.receiptaddress.NomalAddressReqBean;
import com.dalbevex.bean.http.response.integral.CommodityDetailsResBean;
import com.dalbevex.bean.http.response.integral.ExchangeResBean;
import com.dalbevex.bean.http.response.integral.IntegralAreaResBean;
import com.dalbevex.bean.http.response.receiptaddress.NomalAddressResBean;
import com.dalbevex.bean.http.response.receiptaddress.ReceiptAddressResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.address.list.AddressListActivity;
import com.dalbevex.view.index.integral.dialog.SuccessDialog;
import com.dalbevex.view.index.integral.recorder.exchange.ExchangeRecordActivity;
import com.zenvarel.yiquan.R;

/**
 * 兑换确认订单页面
 * 
 *
 */
@ContentView(R.layout.activity_order)
public class OrderActivity extends BaseActivity {

	/** 传递过来的商品 */
	public static final String Commodity_Bean_Key = "commodity_bean";

	/**
	 * Points at the live instance from initView until onDestroy, so other code can reach
	 * getAddress and setRefush; it is null outside that span.
	 */
	public static OrderActivity getInstance = null;

	@ViewInject(R.id.layout_left)
	private RelativeLayout mBackLayout;
	@ViewInject(R.id.text_center)
	private TextView mCenterTextView;

	@ViewInject(R.id.main_scrollview)
	private PullToRefreshScrollView mScrollView;

	@ViewInject(R.id.layout_address)
	private RelativeLayout mAddressLayout;
	/** 收货地址 */
	@ViewInject(R.id.text_address)
	private TextView mAddressText;

	@ViewInject(R.id.image_commodity)
	private ImageView mImageView;
	@ViewInject(R.id.text_commodity_name)
	private TextView mNameText;
	@ViewInject(R.id.text_integral)
	private TextView mIntegralText;
	@ViewInject(R.id.text_commodity_introduce)
	private TextView mIntroduceText;
	/** 共计Text */
	@ViewInject(R.id.text_commodity_integral)
	private TextView mAllIntegralText;
	@ViewInject(R.id.text_pay_integral)
	private TextView mPayIntegralText;

	@ViewInject(R.id.edit_message)
	private EditText mMessageEdit;

	/** 商品信息 */
	private IntegralAreaResBean.Commodity mCommodity;
	/**
	 * Filled from the default-address response or the picker result, and reset to null when the
	 * default lookup returns nothing; checkExChange refuses to exchange while it is null.
	 */
	private ReceiptAddressResBean.ReceiptAddress mAddress;

	/** 默认为false,为true时在onResume中刷新收货地址 */
	private boolean isRefush = false;
	/** 兑换成功弹窗 */
	private SuccessDialog mSuccessDialog;

	// Handler处理类
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 礼品兑换详情
			case 100053:
				// Loading and the pull animation end on each response before its data is used, so
				// they clear even when the body is empty.
				dismissLoading();
				mScrollView.onRefreshComplete();
				CommodityDetailsResBean mResBean = (CommodityDetailsResBean) msg.obj;
				// A reply without a commodity keeps the one already shown instead of clearing the
				// page.
				if (mResBean != null && mResBean.commodity != null) {
					mCommodity = mResBean.commodity;
					setPageData();
				}
				break;
			// 兑换
			case 100054:
				dismissLoading();
				mScrollView.onRefreshComplete();
				if (mSuccessDialog != null) {
					// show() copies the content set just before it into the dialog's text view.
					if (mSuccessDialog.isShowing())
						mSuccessDialog.dismiss();
					mSuccessDialog.setContent("我们将于7个工作日内发出，谢谢您的 参与，详情可在我的兑换中查看。");
					mSuccessDialog.show();
				}
				break;
			// 普通收货地址
			case 100068:
				dismissLoading();
				mScrollView.onRefreshComplete();
				NomalAddressResBean mAddressResBean = (NomalAddressResBean) msg.obj;
				if (mAddressResBean != null && mAddressResBean.receiptAddress != null) {
					mAddress = mAddressResBean.receiptAddress;
					mAddressText.setText(mAddress.provinceName + mAddress.cityName + mAddress.areaName + " "
							+ mAddress.detailAddress);
				} else {
					// Clearing the address here makes checkExChange stop the confirm button until
					// an address is picked.
					mAddress = null;
					mAddressText.setText("请填写您的收货地址");
				}
				break;
			default:
				break;
			}
		}
	};

	private PullToRefreshBase.OnPullListener<ScrollView> mOnPullListener = new PullToRefreshBase.OnPullListener<ScrollView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// getDetails reads mCommodity.commodityId, so the pull reloads only once a commodity
			// is known; without one it ends at once.
			if (mCommodity != null) {
				getDetails();
				getNomalAddress();
			} else {
				mScrollView.onRefreshComplete();
			}
		}

		@Override
		public void onLoad(PullToRefreshBase<ScrollView> refreshView) {

		}
	};

	// 兑换成功弹窗点击回调
	private SuccessDialog.SuccessDialogListener mSuccessDialogListener = new SuccessDialog.SuccessDialogListener() {

		// 查看
		@Override
		public void onSeeClick() {
			// 跳转到兑换记录页面
			Intent exchange_intent = new Intent(mContext, ExchangeRecordActivity.class);
			startActivity(exchange_intent);
			// Finishing after the start leaves the record page without this order below it, so
			// going back from there does not reopen the confirmed order.
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		}

		// 其他
		@Override
		public void onOtherClick() {
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		}

		@Override
		public void onBack() {
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		}
	};

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills the @ViewInject fields and binds the @OnClick method before init() runs.
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The flag is cleared after one reload, so later resumes skip the address request until
		// setRefush(true) is called again.
		if (isRefush) {
			getNomalAddress();
			isRefush = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		// The dialog is built once here and reused for every exchange response.
		mSuccessDialog = new SuccessDialog(this, mSuccessDialogListener);

		getInstance = this;
	}

	@Override
	public void setData() {
		mCenterTextView.setText(R.string.confirm_order);
		// The commodity comes from the intent extra; a missing extra leaves it null, which
		// setPageData skips and checkExChange rejects.
		mCommodity = getIntent().getParcelableExtra(Commodity_Bean_Key);
		setPageData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getInstance = null;
	}

	private void setPageData() {
		if (mCommodity != null) {
			setBitmaptoImageView11(mCommodity.smallImgUrl, mImageView);
			mNameText.setText(mCommodity.commodityName);
			// The same intergalNum is shown as the item's points, the total and the amount to pay,
			// each through addSeparator.
			mIntegralText.setText(VerificationTools.addSeparator(mCommodity.intergalNum));
			mIntroduceText.setText(mCommodity.commodityDetail);
			mAllIntegralText.setText(VerificationTools.addSeparator(mCommodity.intergalNum));
			mPayIntegralText.setText(VerificationTools.addSeparator(mCommodity.intergalNum));
		}
	}

	@Override
	public void setAction() {
		mScrollView.setOnPullListener(mOnPullListener);
	}

	@Override
	public void sendHttp() {
		// Only the address is fetched at start; commodity details are requested on pull refresh,
		// in getDetails.
		getNomalAddress();
	}

	@Override
	public void onErr(int what) {
		super.onErr(what);
		// Stops the pull animation on a failed request so the scroll view does not stay in its
		// refreshing state.
		mScrollView.onRefreshComplete();
	}

	@Override
	public void onBack() {
		super.onBack();
		activityAnimation(RIGHT_OUT);
	}

	@OnClick({ R.id.layout_left, R.id.layout_address, R.id.button_confirm })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:
			onBack();
			break;

		case R.id.layout_address:
			Intent intent = new Intent(mContext, AddressListActivity.class);
			intent.putExtra("show_type", 1);
			// 请求码10001: 选择收货地址
			startActivityForResult(intent, 10001);
			activityAnimation(RIGHT_IN);
			break;

		case R.id.button_confirm:
			if (checkExChange()) {
				exChange();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 收货地址
		if (requestCode == 10001 && data != null) {
			mAddress = data.getParcelableExtra("response_bean");
			if (mAddress != null) {
				mAddressText.setText(mAddress.provinceName + mAddress.cityName + mAddress.areaName + " "
						+ mAddress.detailAddress);
			}
		}
	}

	/**
	 * 获取详情
	 */
	private void getDetails() {
		try {
			showLoading();
			CommodityDetailsReqBean reqBean = new CommodityDetailsReqBean(mContext);
			// mCommodity is read without a null check, so callers must make sure a commodity is
			// set; the pull listener does.
			reqBean.commodityId = mCommodity.commodityId;

			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100053, CommodityDetailsResBean.class, mContext);
		} catch (Exception e) {
			// A failure while building or sending the request goes to mErrHandler with code 99909
			// instead of being thrown.
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/**
	 * 获取普通收货地址
	 */
	private void getNomalAddress() {
		try {
			showLoading();
			// 实体类
			NomalAddressReqBean reqBean = new NomalAddressReqBean(mContext);
			// 发请求
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100068, NomalAddressResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/**
	 * 检查能否兑换
	 * 
	 * @return 是否能够兑换
	 */
	private boolean checkExChange() {
		boolean valid = false;
		// The commodity is checked before the address, so the user sees one toast at a time, for
		// the first missing piece.
		if (mCommodity == null) {
			ToastTools.showShort(mContext, "商品信息有误");
		} else if (mAddress == null) {
			ToastTools.showShort(mContext, "请设置收货地址");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 兑换
	 */
	private void exChange() {
		try {
			showLoading();
			// 实体类
			ExchangeReqBean reqBean = new ExchangeReqBean(mContext);
			reqBean.commodityId = mCommodity.commodityId;
			reqBean.commodityType = mCommodity.commodityType;
			reqBean.receiptAddressId = mAddress.id;
			// The message is trimmed and sent even when empty; the reply reaches case 100054,
			// which shows the success dialog.
			reqBean.leaveMsg = mMessageEdit.getText().toString().trim();
			// 发请求
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler,
					100054, ExchangeResBean.class, mContext);
		} catch (Exception e) {
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/**
	 * 返回当前收货地址
	 * 
	 * @return 收货地址,可能为null
	 */
	public ReceiptAddressResBean.ReceiptAddress getAddress() {
		// Returns the address now selected on this page, whether it came from the default lookup
		// or the picker.
		return mAddress;
	}

	/**
	 * 设置是否刷新,在修改或添加返回之后
	 */
	public void setRefush(boolean refush) {
		// Setting this to true makes the next onResume reload the default address once.
		this.isRefush = refush;
	}
}
