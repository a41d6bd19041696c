/*
 * Exposes a fixed set of methods to page JavaScript, and WebViewActivity registers it under the
 * name android. Each method passes its call, with its arguments unchanged, to the WebViewActivity
 * given at construction.
 */
package com.dalbevex.view.webview;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

/**
 * 描述：网页调取手机相关联系的接口
 */
@SuppressLint("HandlerLeak")
public class JSObject
{
	private WebViewActivity mContext = null;

	public JSObject(WebViewActivity context)
	{
		mContext = context;
	}

	/**
	 * 描述：前往注册
	 */
	@JavascriptInterface
	public void goRegister()
	{
		mContext.goRegister();
	}

	/**
	 * 描述：前往实名认证
	 */
	@JavascriptInterface
	public void goAuthentication()
	{
		mContext.goAuthentication();
	}

	/**
	 * 描述：前往充值
	 */
	@JavascriptInterface
	public void goRecharge()
	{
		mContext.goRecharge();
	}

	/**
	 * 描述：前往投资
	 */
	@JavascriptInterface
	public void goInvest()
	{
		mContext.goInvest();
	}

	/**
	 * 描述：H5调用分享到微信
	 * 
	 * @param imageUrl
	 * @param linkUrl
	 * @param title
	 * @param content
	 */
	@JavascriptInterface
	public void share(String imageUrl, String linkUrl, String title, String content)
	{
		mContext.initShareData(imageUrl, linkUrl, title, content);
	}

	/**
	 * 描述：H5登陆
	 */
	@JavascriptInterface
	public void login()
	{
		mContext.login();
	}

	/**
	 * 描述：兑换
	 */
	@JavascriptInterface
	public void exchange(String commodityId)
	{
		// The activity posts this call to its Handler, so the detail request and the dialog it
		// builds run on the main thread rather than on the thread that delivers JavaScript calls.
		mContext.exchange(commodityId);
	}
}
