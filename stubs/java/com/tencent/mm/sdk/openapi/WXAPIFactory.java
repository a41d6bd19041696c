/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), an outside service that is not
 * served: only the members the app calls. Nothing is sent anywhere; WeChat counts as installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			/** Accepts a request from a registered app without sending it anywhere. */
			@Override
			public boolean sendReq(BaseReq req) {
				return registered != null && req != null;
			}
		};
	}
}
