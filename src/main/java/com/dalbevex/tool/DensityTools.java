/*
 * Converts dp to pixels using the screen density, rounding half up: 3dp at density 1.5 is 4.5,
 * giving 5.
 */
package com.dalbevex.tool;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DensityTools {

	/**
	 * dp转px（四舍五入）
	 */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
