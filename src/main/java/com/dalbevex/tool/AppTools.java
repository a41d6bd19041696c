package com.dalbevex.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * 应用工具类
 */
public class AppTools {

	/**
	 * 是否已存有用户id（已登录）
	 */
	public static boolean hasUserId(Context context) {
		return !VerificationTools.isNull(SharedpreferencesTools.getInstance(context).getStringValue("userid"));
	}

	/**
	 * 设备标识：由ANDROID_ID得出，同一设备不变
	 */
	public static String getMyUUID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
	}

	/**
	 * 版本名称，取不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
