/*
 * Reads screen and status-bar sizes from the resources of the context it holds, and resizes views
 * by rewriting their layout params; all sizes are in pixels.
 */
package com.dalbevex.utils.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸和控件尺寸工具
 */
public class ViewUtil {

	private Context mContext;

	public ViewUtil(Context context) {
		mContext = context;
	}

	private DisplayMetrics getMetrics() {
		return mContext.getResources().getDisplayMetrics();
	}

	/** 屏幕宽度（px） */
	public int getScreenWidth() {
		return getMetrics().widthPixels;
	}

	/** 屏幕高度（px） */
	public int getScreenHeight() {
		return getMetrics().heightPixels;
	}

	/** 屏幕密度（1dp对应的px） */
	public float getDensity() {
		return getMetrics().density;
	}

	/** 状态栏高度（px），取不到时为0 */
	public int getStatusHeight() {
		// Looks up the platform's status_bar_height dimension by name. An id of 0 means the
		// dimension is not defined, and the method then returns 0.
		int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 设置控件宽高（px），宽在前 */
	public void setViewSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = getParams(view);
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	/** 设置控件宽度（px） */
	public void setViewWidth(View view, int width) {
		ViewGroup.LayoutParams params = getParams(view);
		params.width = width;
		view.setLayoutParams(params);
	}

	/** 设置控件高度（px） */
	public void setViewHight(View view, int height) {
		ViewGroup.LayoutParams params = getParams(view);
		params.height = height;
		view.setLayoutParams(params);
	}

	/** 按宽度和高宽比设置控件高度：高 = 宽 × ratio */
	public void setViewHight(View view, float width, float ratio) {
		// The width argument is used only to compute the height; the view's own width is left as
		// it is. Example: 720 × 0.5625 = 405. Fractions are truncated, so 100 × 0.333 gives 33.
		setViewHight(view, (int) (width * ratio));
	}

	/**
	 * A view that has no params yet gets new WRAP_CONTENT ones; each setter then overwrites only
	 * the side it sets.
	 */
	private ViewGroup.LayoutParams getParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		return params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
