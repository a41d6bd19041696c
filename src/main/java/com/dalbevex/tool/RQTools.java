/*
 * Renders text as a black-on-white QR code bitmap of the requested size, encoding the text as
 * UTF-8 with the ZXing writer and copying the resulting bit matrix pixel by pixel into an ARGB
 * bitmap.
 */
package com.dalbevex.tool;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具类
 */
public class RQTools {

	/**
	 * 生成指定宽高的二维码图片（黑码白底）；文字为空或生成失败时为null
	 */
	public static Bitmap createImage(String text, int width, int height) {
		if (VerificationTools.isNull(text) || width <= 0 || height <= 0) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// The UTF-8 hint lets text outside ASCII be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Pixels are laid out row by row, so (x, y) lands at y * width + x; setPixels
					// below uses width as its stride to match.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			// ARGB_8888 uses 4 bytes per pixel, so a 300 by 300 image takes 360,000 bytes.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			return null;
		}
	}
}
