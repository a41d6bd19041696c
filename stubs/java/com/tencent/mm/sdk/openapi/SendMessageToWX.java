/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), an outside service that is not
 * served: only the members the app calls. Nothing is sent anywhere; WeChat counts as installed.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene = WXSceneSession;
	}
}
