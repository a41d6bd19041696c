/*
 * Encodes a bitmap as PNG bytes. PNG is lossless, so the quality value 100 has no effect, and the
 * bytes are already in the stream before the optional recycle.
 */
package com.dalbevex.utils.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的图片工具
 */
public class Util {

	/**
	 * 图片转PNG字节数组；needRecycle为true时转换后回收图片
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
