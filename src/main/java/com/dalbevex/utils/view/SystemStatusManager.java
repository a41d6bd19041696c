/*
 * Adds a full-width strip to the top of the window's decor view to sit behind the status bar. The
 * strip starts hidden; setStatusBarTintEnabled shows it and setStatusBarTintResource paints it.
 * From Lollipop on, its height follows the window's top inset rather than the status_bar_height
 * resource.
 */
package com.dalbevex.utils.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在窗口的DecorView顶部加一个状态栏高度的着色View；能取到窗口边距时（5.0起）高度随窗口顶部的系统栏边距
 */
public class SystemStatusManager {

	private View mStatusBarTintView;

	public SystemStatusManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				new ViewUtil(activity).getStatusHeight());
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// params is the same object already set on the view, so setting it to zero takes
			// effect at once; the listener sets the real height when the insets arrive.
			params.height = 0;
			mStatusBarTintView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
					view.getLayoutParams().height = insets.getSystemWindowInsetTop();
					view.requestLayout();
					// The insets are returned unconsumed so that other views in the window still
					// receive them.
					return insets;
				}
			});
		}
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
	}

	/** 是否显示着色 */
	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/** 着色资源（颜色或图片），0为透明 */
	public void setStatusBarTintResource(int res) {
		if (res == 0) {
			mStatusBarTintView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}
}
