/*
 * Reads the JSON string stored under cacheKey, parses it into _class with Gson, and posts the
 * result to mHandler with what. An empty stored value or a parse failure ends silently, so the
 * handler only receives a parsed bean.
 */
package com.dalbevex.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalbevex.tool.SharedpreferencesTools;
import com.dalbevex.tool.VerificationTools;
import com.google.gson.Gson;

/**
 * 读取GsonRequest以cacheKey缓存的返回数据，以what发给mHandler；没有缓存时不发送。
 */
public class CacheRequest {

	public static <T> void getCache(Context context, String cacheKey, Handler mHandler, int what, Class<T> _class) {
		String json = SharedpreferencesTools.getInstance(context).getStringValue(cacheKey);
		if (VerificationTools.isNull(json)) {
			return;
		}
		T bean;
		try {
			bean = new Gson().fromJson(json, _class);
		} catch (Exception e) {
			return;
		}
		// The message is posted, not delivered inline, so the handler's thread receives it later.
		Message.obtain(mHandler, what, bean).sendToTarget();
	}
}
