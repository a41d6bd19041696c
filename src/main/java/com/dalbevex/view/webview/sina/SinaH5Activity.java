/*
 * Runs a hosted payment step in a WebView and reports its outcome to the caller. The caller passes
 * a SinaBean under Bean_Key; setData picks the title from its source and builds the back dialog.
 * setAction then loads requestUrl, as inline HTML when isCallBack is 0 and as an address
 * otherwise. When navigation reaches a URL containing callbackUrl, an isCallBack of 0 starts a
 * server status query whose reply reports success, and any other value reports success at once.
 * Each exit path shown goes through setActivityResult, which puts a Sina_Response_ code under
 * Sina_Response_Key and finishes.
 */
package com.dalbevex.view.webview.sina;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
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
import com.dalbevex.bean.http.request.sina.SinaStatusReqBean;
import com.dalbevex.bean.http.response.sina.SinaStatusResBean;
import com.dalbevex.http.GsonRequest;
import com.dalbevex.tool.SignTools;
import com.dalbevex.tool.UrlTools;
import com.dalbevex.tool.VerificationTools;
import com.zenvarel.yiquan.R;

import java.util.Map;

/**
 * 新浪H5画面
 * 
 */
@ContentView(R.layout.activity_webview)
@SuppressLint("SetJavaScriptEnabled")
public class SinaH5Activity extends BaseActivity {

	@ViewInject(R.id.webview)
	public WebView mWebView;// 网页
	@ViewInject(R.id.layout_left)
	public RelativeLayout mBackLayout;// 返回按钮
	@ViewInject(R.id.text_center)
	public TextView mCenterText;// 中间文字

	private BackDialog mBackDialog;// 确认关闭DIALOG

	private SinaBean mSinaBean;// SINA数据

	public static final int Source_Type_Invest = 10000;// 数据来源：投资
	public static final int Source_Type_Recharge = 10001;// 数据来源：充值
	public static final int Source_Type_Withdrawals = 10002;// 数据来源：提现
	public static final int Source_Type_Transaction = 10003;// 数据来源：设置交易密码

	public final static String Bean_Key = "bean_key";// BEAN KEY

	public final static int Sina_Request_Code = 20000;// BACK CODE
	public final static String Sina_Response_Key = "sina_response";// BACK KEY
	public final static int Sina_Response_Success = 20001;// 成功
	public final static int Sina_Response_Doing = 20002;// 进行中
	public final static int Sina_Response_Fail = 20003;// 失败
	public final static int Sina_Response_Cancle = 20004;// 取消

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
	public void initView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);// 不提供缩放
		webSettings.setUseWideViewPort(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	@Override
	public void setData() {
		// Null when no bean was passed; the title then stays at its default and setAction loads
		// nothing.
		mSinaBean = getIntent().getParcelableExtra(Bean_Key);
		mCenterText.setText("未知");
		if (mSinaBean != null) {
			switch (mSinaBean.source) {
			case Source_Type_Invest:
				mCenterText.setText("投资");
				break;
			case Source_Type_Recharge:
				mCenterText.setText("充值");
				break;
			case Source_Type_Withdrawals:
				mCenterText.setText("提现");
				break;
			case Source_Type_Transaction:
				mCenterText.setText("设置交易密码");
				break;
			}
		}
		// Built only here, so before setData runs mBackDialog is null and the back handlers do
		// nothing.
		mBackDialog = new BackDialog(mBaseActivity, mBackListener);
	}

	@Override
	public void setAction() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matching is by substring, so a callback address followed by a query string still
				// counts; isNull is checked first so contains is never called with a rejected
				// callbackUrl.
				if (mSinaBean != null && !VerificationTools.isNull(mSinaBean.callbackUrl) && url.contains(mSinaBean.callbackUrl)) {
					if (mSinaBean.isCallBack == 0) {
						// The transType and orderId query parameters of the callback URL become
						// the category and order id of the status query.
						Map<String, String> urlParam = UrlTools.URLRequest(url);
						getSinaStatus(urlParam.get("transType"), urlParam.get("orderId"));
					} else {
						setActivityResult(Sina_Response_Success);
					}
					// Returning false lets the WebView go on loading the callback page while the
					// status query or finish proceeds.
					return false;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		if (mSinaBean != null && !VerificationTools.isNull(mSinaBean.requestUrl)) {
			if (mSinaBean.isCallBack == 0) {
				// With isCallBack 0, requestUrl holds page markup rather than an address and is
				// loaded with no base URL.
				mWebView.loadDataWithBaseURL(null, mSinaBean.requestUrl, "text/html", "utf-8", null);
			} else {
				mWebView.loadUrl(mSinaBean.requestUrl);
			}
		}
	}

	private BackDialog.BackListener mBackListener = new BackDialog.BackListener() {
		@Override
		public void onBack() {
			// Reached only from the dialog's confirm button, so the caller sees
			// Sina_Response_Cancle.
			setActivityResult(Sina_Response_Cancle);
		}
	};

	@Override
	public void onDoing() {
		super.onDoing();
		// Whenever the base class calls onDoing, the page closes reporting Sina_Response_Doing.
		setActivityResult(Sina_Response_Doing);
	}
	
	@Override
	public void onErr(int what) {
		super.onErr(what);
		// Any error routed to onErr closes the page with Sina_Response_Fail, whatever the code in
		// what.
		setActivityResult(Sina_Response_Fail);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSinaBean = null;
		// Errors from WebView teardown are swallowed so onDestroy completes; child views are
		// removed before destroy.
		try {
			mBackDialog = null;
			if (mWebView != null) {
				mWebView.removeAllViews();
				mWebView.destroy();
				mWebView = null;
			}
		} catch (Throwable e) {
		}
	}

	/** 返回响应 **/
	private void setActivityResult(int status) {
		// Dismissing first keeps the dialog window from outliving the finished activity, for
		// example when a callback arrives while it is open.
		if (mBackDialog != null && mBackDialog.isShowing()) {
			mBackDialog.dismiss();
		}
		Intent intent = new Intent();
		intent.putExtra(Sina_Response_Key, status);
		// The result code is the same for every outcome; the status itself travels in the
		// Sina_Response_Key extra.
		setResult(Sina_Request_Code, intent);
		finish();
		activityAnimation(RIGHT_OUT);
	}

	private void getSinaStatus(String transCategory, String orderId) {
		try {
			showLoading();
			SinaStatusReqBean reqBean = new SinaStatusReqBean(mContext);
			reqBean.transCategory = transCategory;
			reqBean.orderId = orderId;
			// Tag 100058 routes the reply to mHandler's matching case; failures go to mErrHandler.
			GsonRequest.getInstance(mContext).sendPost(SignTools.getSignStr(reqBean), mHandler, mErrHandler, 100058, SinaStatusResBean.class, mContext);
		} catch (Exception e) {
			// An exception while building or signing the request goes to mErrHandler with code
			// 99909 instead of propagating.
			mErrHandler.sendEmptyMessage(99909);
		}
	}

	/** 响应处理 **/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Success is reported as soon as a 100058 reply arrives; the reply object is not
			// inspected.
			case 100058:// 新浪状态
				dismissLoading();
				setActivityResult(Sina_Response_Success);
				break;
			default:
				break;
			}
		}
	};

	/** 返回案件处理 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it first steps back through WebView history, and only on the
		// first page toggles the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else if (mBackDialog != null) {
				// Reached only once setData has built the dialog; before that the press has no
				// effect.
				if (mBackDialog.isShowing()) {
					mBackDialog.dismiss();
				} else {
					mBackDialog.show();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick({ R.id.layout_left })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.layout_left:
			// Unlike the back key, the title-bar button skips WebView history and toggles the
			// dialog directly.
			if (mBackDialog != null) {
				if (mBackDialog.isShowing()) {
					mBackDialog.dismiss();
				} else {
					mBackDialog.show();
				}
			}
			break;
		}
	}

	/**
	 * Carries launch parameters through the intent. isCallBack 0 means requestUrl is markup and
	 * the callback needs a status query; any other value means requestUrl is an address and the
	 * callback counts as success.
	 */
	public static class SinaBean implements Parcelable {
		public int isCallBack;// 回调
		public String requestUrl;// 请求URL
		public String callbackUrl;// 回调URL
		public int source;// 数据来源

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order must match the read order in createFromParcel: isCallBack, requestUrl,
			// callbackUrl, source.
			dest.writeInt(isCallBack);
			dest.writeString(requestUrl);
			dest.writeString(callbackUrl);
			dest.writeInt(source);
		}

		public static final Parcelable.Creator<SinaBean> CREATOR = new Parcelable.Creator<SinaBean>() {
			@Override
			public SinaBean createFromParcel(Parcel source) {
				SinaBean mSinaBean = new SinaBean();
				mSinaBean.isCallBack = source.readInt();
				mSinaBean.requestUrl = source.readString();
				mSinaBean.callbackUrl = source.readString();
				mSinaBean.source = source.readInt();
				return mSinaBean;
			}

			@Override
			public SinaBean[] newArray(int size) {
				return new SinaBean[size];
			}
		};
	}

}
