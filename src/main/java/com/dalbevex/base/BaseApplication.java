/*
 * Sets up process-wide services when the app process starts: it registers the IWXAPI instance,
 * configures UMGameAgent and MobclickAgent, starts JPushInterface, and builds the shared
 * OkHttpClient. The IWXAPI and the client sit in static fields, so other classes reach them
 * without a context.
 */
package com.dalbevex.base;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.squareup.okhttp.OkHttpClient;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.concurrent.TimeUnit;

public class BaseApplication extends Application {

	/**
	 * Each timeout is in seconds; initOkHttpClient applies them through TimeUnit.SECONDS.
	 */
	private static final int ConnectTimeout = 30;
	private static final int WriteTimeout = 30;
	private static final int ReadTimeout = 30;

	public static IWXAPI mIWXAPI = null;
	public static OkHttpClient mOkHttpClient = null;

	@Override
	public void onCreate() {
		super.onCreate();
		//注册微信
		mIWXAPI = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
		mIWXAPI.registerApp("WX_APP_ID_PLACEHOLDER");

		//setDebugMode(boolean bDebug) 应用对应环境数据统计。
		UMGameAgent.setDebugMode(false);
		UMGameAgent.init(this);
		UMGameAgent.setPlayerLevel(1);
		//setScenarioType(Context context,EScenarioType eType)设置应用所归属的正确的业务模块。
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		// 设置开启日志,发布时请关闭日志  
		JPushInterface.setDebugMode(false);
		// 初始化 JPush
		JPushInterface.init(this);

		initOkHttpClient();
	}

	public static OkHttpClient getOkHttpClient() {
		// Builds the client lazily if the static field is still null, e.g. when it is read before
		// onCreate has run; otherwise each call returns the same instance.
		if (mOkHttpClient == null) {
			initOkHttpClient();
		}
		return mOkHttpClient;
	}

	private static void initOkHttpClient() {
		mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(ConnectTimeout, TimeUnit.SECONDS);
		mOkHttpClient.setWriteTimeout(WriteTimeout, TimeUnit.SECONDS);
		mOkHttpClient.setReadTimeout(ReadTimeout, TimeUnit.SECONDS);
	}

}
