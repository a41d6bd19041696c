/*
 * Shows a web page described by a WebBean passed in the intent, and lets the page's JavaScript,
 * through JSObject, start app actions: registration, real-name checks before recharge or
 * verification, returning to the index, WeChat sharing and commodity exchange. Network requests go
 * through GsonRequest with mHandler and a message code, and each response comes back as a Handler
 * message whose case continues the flow. An exchange runs in order: a details request, then either
 * the order screen for COMMODITY items or an exchange request, then a SuccessDialog whose See
 * button routes by dummy_type. Sharing builds mWebPageShareBean and loads a bitmap, after which
 * the Handler opens the share window.
 */
package com.dalbevex.view.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.dalbevex.base.BaseActivity;
import com.dalbevex.base.BaseApplication;
import com.dalbevex.bean.http.request.integral.CommodityDetailsReqBean;
import com.dalbevex.bean.http.request.integral.ExchangeReqBean;
import com.dalbevex.bean.http.request.verified.VerifiedReqBean;
import com.dalbevex.bean.http.response.integral.CommodityDetailsResBean;
import com.dalbevex.bean.http.response.integral.ExchangeResBean;
import com.dalbevex.bean.http.response.verified.VerifiedResBean;
import com.dalbevex.bean.view.webview.WebBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.ToastTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.utils.weixin.WeiXinUtil;
import com.dalbevex.view.authentication.AuthenticationActivity;
import com.dalbevex.view.authentication.AuthenticationActivity.AuthenticationRequestCode;
import com.dalbevex.view.index.IndexActivity;
import com.dalbevex.view.index.account.card.MyCardActivity;
import com.dalbevex.view.index.integral.dialog.SuccessDialog;
import com.dalbevex.view.index.integral.order.OrderActivity;
import com.dalbevex.view.index.integral.recorder.exchange.ExchangeRecordActivity;
import com.dalbevex.view.recharge.RechargeActivity;
import com.dalbevex.view.register.RegisterActivity;
import com.dalbevex.view.share.ShareWindow;
import com.zenvarel.yiquan.R;

@ContentView(R.layout.activity_webview)
@SuppressLint(
{ "SetJavaScriptEnabled", "HandlerLeak" })
public class WebViewActivity extends BaseActivity
{
	// ---------------------------------------变量---------------------------------------
	private final int Get_Bitmap_What = 9999;// 获取图片信息

	/**
	 * 描述：传入数据的键
	 */
	public static final String BEAN_KEY = "bean_key";
	/**
	 * 描述：动券 1：ticket 电影票类，需弹窗跳转 2：voucher 卡券类，跳转到我的卡券
	 */
	private static final int Dummy_Ticket_Type = 1;
	private static final int Dummy_Voucher_Type = 2;
	// Set from the exchange result: MOVIE gives the ticket type and anything else the voucher
	// type. It stays 0 until a result arrives, and onSeeClick does nothing for 0.
	private int dummy_type = 0;
	// ---------------------------------------xml对象---------------------------------------
	/** 描述：标题 */
	@ViewInject(R.id.text_center)
	public TextView mTitleView;

	/** 描述：Webview */
	@ViewInject(R.id.webview)
	public WebView mWebView;

	@ViewInject(R.id.layout_left)
	public RelativeLayout mBackLayout;

	@ViewInject(R.id.layout_right)
	private RelativeLayout mRightLayout;

	@ViewInject(R.id.text_right)
	private TextView mRightView;

	// ---------------------------------------对象---------------------------------------
	/** 描述：数据 */
	private WebBean mWebBean = null;
	// 分享窗体
	/** 描述：分享窗体 */
	private ShareWindow mShareWindow = null;

	/** 描述：分享到微信的文件信息 */
	public WeiXinUtil.WebPageShareBean mWebPageShareBean = null;

	// Written by initShareData or the download thread, and read on the main thread when the share
	// window opens and when a share target is clicked.
	private Bitmap mBitmap = null;

	// ---------------------------------------监听---------------------------------------

	private static final int Go_Exchange_WhatGather = 11111;

	/**
	 * 描述：Handler
	 */
	public Handler mHandler = new Handler()
	{
		// The Handler is created without a Looper in a field initializer, so it is bound to the
		// thread building the activity, and every case below runs there.
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case Get_Bitmap_What:
					// Both must be set. The window opens only if it is not already showing and has
					// not been cleared by onDestroy.
					if ((mBitmap != null) && (mWebPageShareBean != null))
					{
						mWebPageShareBean.image = mBitmap;
						if ((mShareWindow != null) && (!mShareWindow.isShowing()))
						{
							mShareWindow.showAtLocation(mRightView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}
					break;

				case Go_Exchange_WhatGather:
					// 兑换
					String id = msg.obj.toString();
					// The empty id is rejected before the login check, so a bad id shows the toast
					// even to a signed-out user.
					if (VerificationTools.isHttpNull(id))
					{
						ToastTools.showShort(mContext, "商品未知");
						return;
					}

					if (AppTools.isLogin(mBaseActivity))
					{
						// The dialog is built before the request so that the exchange result case
						// can fill it and show it.
						mSuccessDialog = new SuccessDialog(mBaseActivity, mSuccessDialogListener);
						getDetails(id);
					}
					break;

				// 获取充值实名认证状态
				case 100033:
					dismissLoading();
					VerifiedResBean mRechargeVerifiedResBean = (VerifiedResBean) msg.obj;
					if (mRechargeVerifiedResBean != null)
					{
						// 状态：0 未实名认证
						if (mRechargeVerifiedResBean.isVerified == 0)
						{
							// An isVerified of 0 sends the user to authentication with the
							// recharge request code, and onActivityResult opens recharge after
							// success. Any other value opens recharge straight away.
							startActivityForResult(AuthenticationActivity.createIntent(mContext, AuthenticationRequestCode.mRechargeCode),
									AuthenticationRequestCode.mRechargeCode);
							overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
						}
						else
						{
							Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
							startActivity(recharge_intent);
							overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
						}
					}
					break;

				// 获取提现实名认证状态
				case 100071:
					dismissLoading();
					VerifiedResBean mWithdrawalsVerifiedResBean = (VerifiedResBean) msg.obj;
					if (mWithdrawalsVerifiedResBean != null)
					{
						if (mWithdrawalsVerifiedResBean.isVerified == 0)
						{
							startActivityForResult(AuthenticationActivity.createIntent(mContext, AuthenticationRequestCode.mVerifiedAuthenticationCode), AuthenticationRequestCode.mVerifiedAuthenticationCode);
							overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
						}
						else
						{
							ToastTools.showShort(mContext, "已实名认证，不需要再次实名认证了");
						}
					}
					break;

				// 查看商品详情
				case 100053:
					dismissLoading();
					// Kept in a field because the exchange result case later reads the commodity
					// name from it.
					mResBean = (CommodityDetailsResBean) msg.obj;
					if ((mResBean == null) || (mResBean.commodity == null))
					{
						return;
					}
					// COMMODITY items go to the order screen and this page closes. Every other
					// type is exchanged directly with its type and id.
					if (mResBean.commodity.commodityType.equals("COMMODITY"))
					{
						Intent intent = new Intent(mContext, OrderActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putParcelable("commodity_bean", mResBean.commodity);
						intent.putExtras(mBundle);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
					}
					else
					{
						exChange(mResBean.commodity.commodityType, mResBean.commodity.commodityId);
					}
					break;

				// 兑换结果
				case 100054:
					dismissLoading();
					ExchangeResBean mExchangeBean = (ExchangeResBean) msg.obj;
					// Only MOVIE is matched, and it returns early. Every other type falls through
					// to the voucher message built from the stored details.
					switch (mExchangeBean.commodityType)
					{
						case "MOVIE":
							dummy_type = Dummy_Ticket_Type;
							mSuccessDialog.setContent("您的电影券兑换成功！请查收短信 和消息");
							mSuccessDialog.show();
							return;
					}
					dummy_type = Dummy_Voucher_Type;
					if ((mResBean == null) || (mResBean.commodity == null))
					{
						return;
					}
					mSuccessDialog.setContent(mResBean.commodity.commodityName + "已放入  \"我的卡券\"  \n请点击查看");
					mSuccessDialog.show();
					break;
			}
		}

	};
	private SuccessDialog mSuccessDialog = null;
	private CommodityDetailsResBean mResBean = null;

	/**
	 * 描述：WebViewClient
	 */
	private WebViewClient mWebViewClient = new WebViewClient()
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// 重写此方法表明点击本站网页里面的链接还是在当前的webview里跳转，其他网站的链接在手机自带的浏览器里打开
			String host = Uri.parse(url).getHost();
			// The link stays inside the WebView only when its host equals the starting url's host.
			// A link with no host, or any link when mWebBean is null, goes to an ACTION_VIEW
			// intent.
			if ((mWebBean != null) && (host != null) && host.equals(Uri.parse(mWebBean.url).getHost()))
			{
				view.loadUrl(url);
			}
			else
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			// Returning true means the WebView never loads a link by itself; every case above has
			// already handled it.
			return true;
		}
	};

	// 分享窗体的方向监听
	/** 描述：分享窗体的方向监听 */
	private ShareWindow.ShareClickListener mShareClickListener = new ShareWindow.ShareClickListener()
	{
		@Override
		public void onShareClick(int TYPE)
		{
			if ((mBitmap != null) && (mWebPageShareBean != null))
			{
				mWebPageShareBean.toType = TYPE;
				WeiXinUtil.ShareWebPageToWeiChat(mWebPageShareBean);
			}
		}
	};

	private Runnable getBitmapRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Runs on a new thread and passes 90 and 90 to getBitmapFromUrl. The message is sent
			// even if the result is null, and the Handler checks mBitmap, so a null result opens
			// no window.
			mBitmap = getBitmapFromUrl(mWebPageShareBean.imageUrl, 90, 90);
			mHandler.sendEmptyMessage(Get_Bitmap_What);
		}
	};

	// ---------------------------------------系统方法---------------------------------------
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case AuthenticationRequestCode.mVerifiedAuthenticationCode:// 去提现认证
				// A null result intent ends here without a toast, and a missing extra counts as
				// cancelled.
				if (data == null)
					break;
				int result = data.getIntExtra("authentication_key", AuthenticationActivity.Authentication_Cancle);
				switch (result)
				{
					case AuthenticationActivity.Authentication_Cancle:
						ToastTools.showShort(mContext, "实名认证取消！");
						break;
					case AuthenticationActivity.Authentication_Success:
						ToastTools.showShort(mContext, "实名认证成功！");
						// After successful verification the page closes through onBack with its
						// configured animation.
						onBack();
						break;
				}
				break;

			case AuthenticationRequestCode.mRechargeCode:// 去充值认证
				if (data == null)
					break;
				int res = data.getIntExtra("authentication_key", AuthenticationActivity.Authentication_Cancle);
				switch (res)
				{
					case AuthenticationActivity.Authentication_Cancle:
						ToastTools.showShort(mContext, "实名认证取消！");
						break;
					// Unlike the verification case, success here opens recharge and keeps this
					// page open.
					case AuthenticationActivity.Authentication_Success:
						ToastTools.showShort(mContext, "实名认证成功！");
						Intent recharge_intent = new Intent(mContext, RechargeActivity.class);
						startActivity(recharge_intent);
						overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
						break;
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/** 描述：View注解初始化 */
		ViewUtils.inject(this);

		/** 描述：初始化 */
		init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		if ((mShareWindow != null) && (mShareWindow.isShowing()))
		{
			mShareWindow.dismiss();
		}
	}

	// ---------------------------------------初始化方法---------------------------------------
	@Override
	public void initView()
	{
		mShareWindow = new ShareWindow(this, mShareClickListener, findViewById(R.id.show_view));
	}

	@Override
	public void setData()
	{
		// This may be null, and each later use of mWebBean checks for that.
		mWebBean = (WebBean) getIntent().getSerializableExtra(BEAN_KEY);
		// 解决手机兼容性问题
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// Zoom控制
		webSettings.setBuiltInZoomControls(false); // 设置显示缩放按钮
		webSettings.setSupportZoom(false); // 设置支持缩放，这个才是启用Zoom的需要

		// Later calls override earlier ones, so wide viewport ends false and zoom off unless
		// isZoom turns them back on. For example, isZoom false leaves wide viewport false, while
		// isZoom true sets it and both zoom flags to true.
		webSettings.setUseWideViewPort(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview缓存
		webSettings.setLoadsImagesAutomatically(true);// 图片自动加载
		webSettings.setLoadWithOverviewMode(true);// 网页自适应不同屏幕大小
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (mWebBean != null && mWebBean.isZoom)
		{
			webSettings.setUseWideViewPort(true); // 打开网页时候 ，是否扩大或者缩小网页的尺寸
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true); // 设置是否启动内置的缩放控件
			webSettings.setSupportZoom(true);// 设置是否支持缩放，在这里getSettings().setBuiltInZoomControls()必须为真
		}
		// 手机交互
		mWebView.addJavascriptInterface(new JSObject(this), "android");// 这个是与网页交互的关键方法
		// The interface is added before the first loadUrl so that the first page already sees the
		// object as window.android.
		if (mWebBean != null)
		{
			mTitleView.setText(mWebBean.title);
			mWebView.loadUrl(mWebBean.url);
		}
		// 设置Webview的monitor
		mWebView.setWebViewClient(mWebViewClient);
	}

	@Override
	public void onErr(int what)
	{
		super.onErr(what);
	}

	@Override
	public void onBack()
	{
		// RIGHT_OUT is the fallback when no WebBean was passed. Otherwise the bean's type picks
		// the closing animation, which is applied after finish.
		int backType = RIGHT_OUT;
		if (mWebBean != null)
		{
			backType = mWebBean.type;
		}
		finish();
		activityAnimation(backType);
	}

	// ---------------------------------------点击事件---------------------------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back walks the page history first and leaves the activity only when there is nothing to
		// go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack())
		{
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick(
	{ R.id.layout_left })
	public void OnClick(View view)
	{
		switch (view.getId())
		{
			case R.id.layout_left:
				onBack();
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if ((mShareWindow != null) && (mShareWindow.isShowing()))
		{
			mShareWindow.dismiss();
		}
		// 页面关闭后图片才下载完成时不再弹出分享窗体
		mShareWindow = null;
		if ((mSuccessDialog != null) && (mSuccessDialog.isShowing()))
		{
			mSuccessDialog.dismiss();
		}
	}

	// ---------------------------------------公共---------------------------------------
	public void goRegister()
	{
		// A stored user id counts as signed in. Otherwise the register screen opens and this page
		// closes.
		if (AppTools.hasUserId(mContext))
		{
			ToastTools.showShort(mContext, "您已登录，无需注册");
			return;
		}
		else
		{
			Intent intent = new Intent(mContext, RegisterActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		}
	}

	public void goAuthentication()
	{
		if (AppTools.isLogin(mBaseActivity))
		{
			// The code comes back as the response message, which selects the verification case
			// rather than the recharge case.
			checkVerified(100071);
		}
	}

	public void goRecharge()
	{
		if (AppTools.isLogin(mBaseActivity))
		{
			checkVerified(100033);
		}
	}

	public void goInvest()
	{
		// Stores 2 in the shared static IndexActivity.position and closes the page, sliding the
		// reverse way of forward navigations.
		IndexActivity.position = 2;
		finish();
		overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_right_out);
	}

	public void login()
	{
		// For signed-out users, 1 is stored in IndexActivity.position and this page closes.
		// Signed-in users only see a toast.
		if (!AppTools.isLogin(mBaseActivity))
		{
			// 跳登录
			IndexActivity.position = 1;
			finish();
		}
		else
		{
			ToastTools.showShort(mContext, "您已登录");
		}
	}

	public void exchange(String commodityId)
	{
		// The commodity id travels in msg.obj, and the Go_Exchange_WhatGather case reads it back
		// with toString.
		Message msg = new Message();
		msg.what = Go_Exchange_WhatGather;
		msg.obj = commodityId;
		mHandler.sendMessage(msg);
	}

	private void exChange(String type, String commodityId)
	{
		try
		{
			showLoading();
			ExchangeReqBean reqBean = new ExchangeReqBean(mContext);
			reqBean.commodityId = commodityId;
			reqBean.commodityType = type;
			// The signed request returns as message 100054 on mHandler. Any exception, from
			// building or signing, becomes code 99909 on mErrHandler after the loading view was
			// already shown.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100054, ExchangeResBean.class, mContext);
		}
		catch (Exception e)
		{
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	private void getDetails(String commodityId)
	{
		// This repeats the check made in the Handler, so a direct call with an empty id also only
		// shows a toast.
		if (VerificationTools.isHttpNull(commodityId))
		{
			ToastTools.showShort(mContext, "商品未知");
		}
		else
		{
			try
			{
				showLoading();
				CommodityDetailsReqBean reqBean = new CommodityDetailsReqBean(mContext);
				reqBean.commodityId = commodityId;
				GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100053, CommodityDetailsResBean.class, mContext);
			}
			catch (Exception e)
			{
				mErrHandler.sendEmptyMessage(99909);
			}
		}
	}

	/**
	 * 描述：调出微信进行分享
	 */
	public void initShareData(String imageUrl, String linkUrl, String title, String content)
	{
		// 判断是否安装微信客户端
		if (BaseApplication.mIWXAPI.isWXAppInstalled() && BaseApplication.mIWXAPI.isWXAppSupportAPI())
		{
			// 微信分享图片信息
			mWebPageShareBean = new WeiXinUtil.WebPageShareBean();

			// 媒体内容地址，所以你可以通过浏览器打开这个地址
			mWebPageShareBean.webpageUrl = linkUrl;
			// Empty content falls back to the link as the description. For example, empty content
			// with a link gives that link as the description.
			mWebPageShareBean.title = title;
			// 如果描述为空就用链接代替
			if (VerificationTools.isNull(content))
				mWebPageShareBean.description = linkUrl;
			else
				mWebPageShareBean.description = content;

			// An empty image url uses the app icon, decoded on this thread, and notifies the
			// Handler at once. Otherwise the download runs on a new thread and notifies when done.
			mWebPageShareBean.imageUrl = imageUrl;
			// 当图片路径为空的情况下，显示默认图片
			if (VerificationTools.isNull(mWebPageShareBean.imageUrl))
			{
				// 本地应用图标
				mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_cion);
				mHandler.sendEmptyMessage(Get_Bitmap_What);
			}
			else
			{
				new Thread(getBitmapRunnable).start();
			}
		}
		else
		{
			ToastTools.showShort(mContext, "尚未安装微信客户端，请安装！");
		}
	}

	// ---------------------------------------请求事件类---------------------------------------
	/**
	 * 描述：获取实名认证信息
	 */
	private void checkVerified(int what)
	{
		try
		{
			// The what argument comes back as the response message code, so each caller chooses
			// which Handler case handles the result.
			VerifiedReqBean reqBean = new VerifiedReqBean(mContext);
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, what, VerifiedResBean.class, mContext);
		}
		catch (Exception e)
		{
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	private SuccessDialog.SuccessDialogListener mSuccessDialogListener = new SuccessDialog.SuccessDialogListener()
	{
		@Override
		public void onSeeClick()
		{
			Intent intent;
			// Routes by the type recorded from the exchange result: tickets go to the exchange
			// record and vouchers to the card list. The page closes in both cases, and for 0
			// nothing happens.
			switch (dummy_type)
			{
				case Dummy_Ticket_Type:
					// 跳转到动券兑换详情
					intent = new Intent(mContext, ExchangeRecordActivity.class);
					startActivity(intent);
					finish();
					activityAnimation(RIGHT_IN);
					break;

				case Dummy_Voucher_Type:
					// 跳转到我的卡券
					intent = new Intent(mContext, MyCardActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
					break;
			}
		}

		@Override
		public void onOtherClick()
		{
			// Both the other button and the dialog's back close this page with the same slide.
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		}

		@Override
		public void onBack()
		{
			finish();
			overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		}
	};
}
