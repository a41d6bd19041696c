/*
 * Shows short-duration toasts from either text or a string resource id; each call makes a new
 * Toast, and the platform queues toasts shown in quick succession.
 */
package com.dalbevex.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastTools {

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
