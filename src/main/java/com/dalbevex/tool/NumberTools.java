/*
 * Regex checks for signed integer and decimal strings, plus rounding to two places for display.
 */
package com.dalbevex.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 数字工具类
 */
public class NumberTools {

	/**
	 * 小数：可带负号，小数点两边都有数字，如"12.50"
	 */
	public static boolean isDecimal(String str) {
		// Strings such as "5." or ".5" fail because digits are required on both sides of the
		// point.
		return str != null && Pattern.matches("^-?\\d+\\.\\d+$", str);
	}

	/**
	 * 整数：可带负号，只有数字，如"1200"
	 */
	public static boolean isWholeNumber(String str) {
		return str != null && Pattern.matches("^-?\\d+$", str);
	}

	/**
	 * 保留两位小数（四舍五入），如37.5为"37.50"
	 */
	public static String getTwoDouble(double num) {
		// valueOf works from the double's shortest decimal form, so 2.675 rounds to "2.68" instead
		// of the "2.67" its exact binary value would give.
		return BigDecimal.valueOf(num).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
