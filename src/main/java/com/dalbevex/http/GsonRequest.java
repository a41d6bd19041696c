/*
 * Sends one signed request string by POST to the server address, which is read from the manifest
 * when the single shared instance is created. The reply is parsed as ResponseCurrencyBean,
 * decrypted into _class by SignTools.getDecryptBean, checked for resCode, optionally cached as
 * JSON for CacheRequest, and then posted to mHandler. Each failing stage posts its own code to
 * mErrHandler: 99908 no network, 99904 transport failure, 99903 non-2xx status, 99901 unparseable
 * body, 99900 decryption threw, and 99902 a non-zero resCode with the bean attached.
 */
package com.dalbevex.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.dalbevex.base.BaseApplication;
import com.dalbevex.bean.http.response.BaseResponseBean;
import com.dalbevex.bean.http.response.ResponseCurrencyBean;
import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.SignTools;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 网络请求：把签名加密后的请求体POST到服务器，解密返回的数据。
 * 成功时把返回的bean以what发给mHandler；失败时以99900-99909发给mErrHandler（有返回bean时obj为该bean）。
 * 服务器地址是应用的设置：AndroidManifest.xml中的meta-data SERVER_URL。
 */
public class GsonRequest {

	/** 返回码：成功 */
	public static final int RES_SUCCESS = 0;

	/**
	 * signStr is already fully encoded, so it goes out as plain UTF-8 text with no further
	 * wrapping.
	 */
	private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

	private static GsonRequest mInstance = null;

	/**
	 * Read once in the constructor; the instance keeps this value for the rest of the process.
	 */
	private String mServerUrl;

	private GsonRequest(Context context) {
		mServerUrl = getServerUrl(context);
	}

	/** 服务器地址（以/结尾），即meta-data SERVER_URL */
	public static String getServerUrl(Context context) {
		// Bundle.getString gives null when the SERVER_URL key is absent.
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("SERVER_URL");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Synchronized so that two first calls arriving together still create one instance; only the
	 * application context is passed in, to read the URL.
	 */
	public static synchronized GsonRequest getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GsonRequest(context.getApplicationContext());
		}
		return mInstance;
	}

	public <T> void sendPost(String signStr, Handler mHandler, Handler mErrHandler, int what, Class<T> _class,
			Context context) {
		// Passes a null cacheKey, so successful replies are not stored.
		sendPost(signStr, mHandler, mErrHandler, what, _class, context, null);
	}

	/**
	 * @param cacheKey 不为空时，成功返回的数据以此key缓存，供CacheRequest.getCache读取
	 */
	public <T> void sendPost(String signStr, final Handler mHandler, final Handler mErrHandler, final int what,
			final Class<T> _class, final Context context, final String cacheKey) {
		// With no connected network the error is posted at once from the caller's thread and no
		// request is built.
		if (!isNetworkAvailable(context)) {
			mErrHandler.sendEmptyMessage(99908);
			return;
		}
		Request request = new Request.Builder().url(mServerUrl).post(RequestBody.create(TEXT, signStr)).build();
		// enqueue returns immediately; OkHttp runs the callbacks on a background thread, which is
		// why results travel through Handlers.
		BaseApplication.getOkHttpClient().newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				mErrHandler.sendEmptyMessage(99904);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					mErrHandler.sendEmptyMessage(99903);
					return;
				}
				Gson gson = new Gson();
				ResponseCurrencyBean signBean;
				try {
					// The body is read once in full. Malformed JSON throws, and an empty body
					// makes Gson return null; both end as 99901.
					signBean = gson.fromJson(response.body().string(), ResponseCurrencyBean.class);
				} catch (Exception e) {
					signBean = null;
				}
				if (signBean == null) {
					mErrHandler.sendEmptyMessage(99901);
					return;
				}
				T bean;
				try {
					// Exceptions from decryption become 99900; a null return is handled below
					// without a second error message.
					bean = SignTools.getDecryptBean(_class, context, signBean, mErrHandler);
				} catch (Exception e) {
					mErrHandler.sendEmptyMessage(99900);
					return;
				}
				// null: getDecryptBean has already reported the error
				if (bean == null) {
					return;
				}
				// Only beans that extend BaseResponseBean are checked for resCode; for any other
				// class a decrypted bean counts as success.
				if (bean instanceof BaseResponseBean && ((BaseResponseBean) bean).resCode != RES_SUCCESS) {
					Message.obtain(mErrHandler, 99902, bean).sendToTarget();
					return;
				}
				// Caching comes after the resCode check, so CacheRequest never replays an error
				// reply. The cache holds the decrypted bean re-serialized, not the encrypted
				// reply.
				if (cacheKey != null) {
					SharedpreferencesTools.getInstance(context).setStringValue(cacheKey, gson.toJson(bean));
				}
				Message.obtain(mHandler, what, bean).sendToTarget();
			}
		});
	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False when the connectivity service is missing, there is no active network, or the
		// active one is not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
