/*
 * Builds a WeChat webpage-share request from a WebPageShareBean and sends it through the
 * application's shared WeChat API object. A null bean sends nothing.
 */
package com.dalbevex.utils.weixin;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.dalbevex.base.BaseApplication;

public class WeiXinUtil {
	
	/**
	 * 分享网页至微信
	 */
	public static void ShareWebPageToWeiChat(WebPageShareBean bean){
		if(bean!=null){
			WXWebpageObject webpage=new WXWebpageObject();
			webpage.webpageUrl=bean.webpageUrl;
			
			WXMediaMessage msg=new WXMediaMessage(webpage);
			msg.title=bean.title;
			msg.description=bean.description;
			
			// The thumbnail bytes come from the bean's Bitmap. The imageUrl field is never read
			// here.
			msg.thumbData=Util.bmpToByteArray(bean.image, true);
			
			SendMessageToWX.Req req=new SendMessageToWX.Req();
			req.transaction=bean.transaction;
			req.message=msg;
			
			// toType 0 targets a chat session and 1 targets the timeline. Any other value leaves
			// scene as the Req object already had it.
			switch (bean.toType) {
			case 0:
				req.scene=SendMessageToWX.Req.WXSceneSession;
				break;
			case 1:
				req.scene=SendMessageToWX.Req.WXSceneTimeline;
				break;
			default:
				break;
			}
			
			BaseApplication.mIWXAPI.sendReq(req);
		}
	}
	
	
	/**
	 * 要分享至微信的网页bean
	 */
	public static class WebPageShareBean{
		/**
		 * Defaults to a fixed prefix plus the creation time in milliseconds, so two beans made in
		 * the same millisecond share a transaction value.
		 */
		private String transaction="sampleapp_share_"+System.currentTimeMillis();
		//网页链接
		public String webpageUrl;
		//网页显示标题
		public String title;
		//网页描述
		public String description;
		//网页显示图片
		public Bitmap image;
		//网页显示图片地址
		public String imageUrl;
		//网页转发目标;0.朋友 1.朋友圈
		public int toType;
	}

}
