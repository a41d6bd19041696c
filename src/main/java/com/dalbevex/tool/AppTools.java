/*
 * Gathers app-wide helpers built on SharedpreferencesTools and the device. They cover login state
 * from the stored "userid", gesture state from "gesture", and the device id and version name used
 * in every request header. They also cover logout, which wipes preferences except this version's
 * start-up marker, measuring and clearing the image and app cache directories, and comparing a
 * server version string with the installed one to pick an update type.
 */
package com.dalbevex.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.dalbevex.bean.http.response.more.MoreResBean;
import com.dalbevex.view.login.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenvarel.yiquan.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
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
		// String.valueOf turns a null ANDROID_ID into "null", so an id is still produced. The
		// name-based UUID is derived from the bytes, so the same input always yields the same id.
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

	/**
	 * 是否已登录；未登录时打开登录页
	 */
	public static boolean isLogin(Activity activity) {
		if (hasUserId(activity)) {
			return true;
		}
		// The caller gets false right away while the login screen opens on top of it.
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_left_out);
		return false;
	}

	/**
	 * 是否设置过手势密码
	 */
	public static boolean isSetGesture(Context context) {
		return !VerificationTools.isNull(SharedpreferencesTools.getInstance(context).getStringValue("gesture"));
	}

	/**
	 * 退出登录：清空存储的数据，保留本版本的启动标记
	 */
	public static void clearCache(Context context) {
		SharedpreferencesTools sp = SharedpreferencesTools.getInstance(context);
		// The key includes the version name, for example "1.2.0start_up", so only the current
		// version's marker survives; markers from other versions are wiped.
		String startUpKey = getVersionName(context) + "start_up";
		int startUp = sp.getIntValue(startUpKey);
		sp.clear();
		// A stored 0 is not written back, the same as having no marker.
		if (startUp != 0) {
			sp.setIntValue(startUpKey, startUp);
		}
	}

	/**
	 * 缓存大小（图片缓存目录与应用缓存目录），如"1.25MB"
	 */
	public static String getFileCacheSize(Context context) {
		long size = 0;
		for (File dir : getCacheDirs(context)) {
			size += getSize(dir);
		}
		String[] units = { "KB", "MB", "GB" };
		// Below 1 KB the size is shown in whole bytes, for example "512B".
		if (size < 1024) {
			return size + "B";
		}
		// Worked example: 1310720 bytes is 1280.0 KB, which is at least 1024, so it becomes 1.25
		// MB and returns "1.25MB". The loop stops at GB, so 2048 GB reads "2048.00GB".
		double value = size / 1024.0;
		int i = 0;
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
	}

	/**
	 * 清除缓存文件（图片缓存目录与应用缓存目录的内容）
	 */
	public static void clearFileCache(Context context) {
		for (File dir : getCacheDirs(context)) {
			// Only the contents are deleted and the directories remain; listFiles returns null for
			// a missing or unreadable directory, which is skipped.
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					delete(file);
				}
			}
		}
		// Avoids calling into ImageLoader before it has been configured.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	/**
	 * 更新类型：0 不需更新，1 建议更新，2 强制更新（服务器版本的主版本号更高）
	 */
	public static int getUpdateType(MoreResBean.Version version, Context context) {
		if (version == null || VerificationTools.isHttpNull(version.versionNo)) {
			return 0;
		}
		// Strips a leading v or V and splits on dots. Server "V2.0.1" against local "1.9" differs
		// at segment 0 with 2 > 1, giving 2. Server "1.10" against "1.9" differs at segment 1,
		// giving 1. "1.2" against "1.2.0" pads the missing segment with 0, giving 0.
		String[] server = version.versionNo.trim().replaceFirst("^[vV]", "").split("\\.");
		String[] local = getVersionName(context).trim().replaceFirst("^[vV]", "").split("\\.");
		for (int i = 0; i < Math.max(server.length, local.length); i++) {
			int s = versionPart(server, i);
			int l = versionPart(local, i);
			if (s != l) {
				// A lower server segment returns 0 at once, so later segments are never compared:
				// "1.0.9" against "1.1.0" gives 0.
				return s < l ? 0 : (i == 0 ? 2 : 1);
			}
		}
		return 0;
	}

	/** 版本号第i段的数字，缺少或不是数字时为0 */
	private static int versionPart(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		// Drops everything from the first non-digit: "3-beta" becomes "3" and "beta" becomes ""
		// (0). A digit run too long for int makes parseInt throw, which is caught and gives 0.
		String digits = parts[i].trim().replaceAll("\\D.*$", "");
		try {
			return digits.length() == 0 ? 0 : Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 图片缓存目录和应用缓存目录（相同时只算一个） */
	private static File[] getCacheDirs(Context context) {
		File image = StorageUtils.getOwnCacheDirectory(context, "data/dalbevex");
		File cache = context.getCacheDir();
		// When both paths match, returning one entry stops the size being counted twice and the
		// deletion running twice.
		return image.getAbsolutePath().equals(cache.getAbsolutePath()) ? new File[] { cache } : new File[] { image, cache };
	}

	private static long getSize(File file) {
		// A path that does not exist is not a file and lists as null, so it counts as 0 bytes.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	private static void delete(File file) {
		// Children go first because File.delete fails on a non-empty directory; failed deletions
		// are ignored.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}
}
