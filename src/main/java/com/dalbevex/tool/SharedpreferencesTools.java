/*
 * Typed get, set, remove and clear wrappers over one private SharedPreferences file named by
 * FILE_NAME. Each call opens the file again through the stored Context instead of caching it.
 * Every write goes through the nested compat helper, which uses the Editor's apply when it exists
 * and otherwise falls back to commit. When a key is missing, readers return fixed defaults: 0 for
 * int, -1 for long and float, an empty string for String, and false for Boolean. The two-argument
 * int getter takes its default from the caller.
 */
package com.dalbevex.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences 工具类
 * 
 */
@SuppressLint("CommitPrefEdits")
public class SharedpreferencesTools {

	// sp 文件名字
	public static final String FILE_NAME = "zenvarel_sp";

	/**
	 * This Context is used on every call to open the preferences file.
	 */
	private Context mContext;

	/**
	 * 获得对象
	 * 
	 * @param _Context
	 * @return
	 */
	public static SharedpreferencesTools getInstance(Context _Context) {
		// Each call returns a new instance, so instances share state only through the preferences
		// file itself.
		return new SharedpreferencesTools(_Context);
	}

	/**
	 * 构造方法
	 * 
	 * @param _Context
	 */
	private SharedpreferencesTools(Context _Context) {
		this.mContext = _Context;
	}

	/**
	 * 存值
	 * 
	 * @param key
	 * @param num
	 */
	public void setIntValue(String key, int num) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, num);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 取值
	 * 
	 * @param key
	 * @return
	 */
	public int getIntValue(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// With a default of 0, a stored zero and a missing key return the same value. The overload
		// below lets the caller tell them apart.
		return sp.getInt(key, 0);
	}

	public int getIntValue(String key, int val) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt(key, val);
	}

	/**
	 * 存值
	 * 
	 * @param key
	 * @param num
	 */
	public void setLongValue(String key, long num) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, num);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 取值
	 * 
	 * @param key
	 * @return
	 */
	public long getLongValue(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// -1 is returned when the key is missing.
		return sp.getLong(key, -1);
	}

	/**
	 * 存值
	 * 
	 * @param key
	 * @param num
	 */
	public void setFloatValue(String key, float num) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat(key, num);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 取值
	 * 
	 * @param key
	 * @return
	 */
	public float getFloatValue(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getFloat(key, -1f);
	}

	/**
	 * 存值
	 * 
	 * @param key
	 * @param value
	 */
	public void setStringValue(String key, String value) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 取值
	 * 
	 * @param key
	 * @return
	 */
	public String getStringValue(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// A missing key yields an empty string, not null.
		return sp.getString(key, "");
	}

	/**
	 * 存值
	 * 
	 * @param key
	 * @param value
	 */
	public void setBooleanValue(String key, boolean value) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 取值
	 * 
	 * @param key
	 * @return
	 */
	public Boolean getBooleanValue(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// The primitive result is boxed, so this method returns false rather than null for a
		// missing key.
		return sp.getBoolean(key, false);
	}

	// -----------------------------甜甜的分割线-------------------------//

	public void removeKey(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}

	public void clear() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes every key in FILE_NAME only. Other preference files are not touched.
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 
	 * 版本适配的Applay方法
	 * 
	 */
	private static class SharedPreferencesCompat {
		/**
		 * Looked up once, when the nested class is first initialized, and left null if Editor has
		 * no public apply().
		 */
		private static final Method sApplyMethod = findApplyMethod();

		/**
		 * 获得apply方法
		 * 
		 * @return
		 */
		private static Method findApplyMethod() {
			try {
				Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
				// getMethod finds only a public method with this name and no parameters.
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {
				// fall through
			}
			return null;
		}

		/**
		 * 执行apply方法 不存在提交
		 * 
		 * @param editor
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					// The return skips the commit below, so a successful apply does not write the
					// edit a second time.
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException unused) {
				// fall through
			} catch (IllegalAccessException unused) {
				// fall through
			} catch (InvocationTargetException unused) {
				// fall through
			}
			// Reached when apply is missing or the reflective call threw. commit writes
			// synchronously on the calling thread.
			editor.commit();
		}
	}
}
