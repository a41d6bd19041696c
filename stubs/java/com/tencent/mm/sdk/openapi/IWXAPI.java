/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), an outside service that is not
 * served: only the members the app calls. Nothing is sent anywhere; WeChat counts as installed.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
