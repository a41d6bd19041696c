/*
 * Static helpers that check user input against regular expressions, format number strings through
 * BigDecimal, compute interest and points, and mask phone numbers. addSeparator and
 * doubleAddSeparator take the same path: isHttpNull turns blank input or "null" into a zero
 * string, toNumber parses the text or gives null so that text which is not a number comes back
 * unchanged, and group inserts the commas.
 */
package com.dalbevex.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 校验、格式化工具类
 */
public class VerificationTools {

	/**
	 * 为空：null或只有空白
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 手机号：11位，1开头，第二位3-9
	 */
	public static boolean isMobile(String mobile) {
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * 密码：6-16位，须同时含字母和数字，只能是字母和数字
	 */
	public static boolean pswIsLegitimate(String password) {
		return password != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}$", password);
	}

	/**
	 * 接口返回值为空：null、只有空白或文字"null"
	 */
	public static boolean isHttpNull(String str) {
		return isNull(str) || "null".equals(str.trim());
	}

	/**
	 * 整数部分加千位分隔符，如"1234567"为"1,234,567"；小数去掉末尾的0（"5000.0"为"5,000"）；
	 * 空值为"0"，不是数字时原样返回
	 */
	public static String addSeparator(String num) {
		if (isHttpNull(num)) {
			return "0";
		}
		BigDecimal value = toNumber(num);
		if (value == null) {
			return num;
		}
		// Zero is handled on its own so that a zero of any scale, such as "0.00", prints as "0".
		// For other values, stripTrailingZeros and then toPlainString turn "5000.0" into "5000"
		// and "1E+3" into "1000", with no scientific notation.
		String plain = value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
		return group(plain);
	}

	/**
	 * 加千位分隔符并保留两位小数（四舍五入），如"1234567.5"为"1,234,567.50"；空值为"0.00"，不是数字时原样返回
	 */
	public static String doubleAddSeparator(String num) {
		if (isHttpNull(num)) {
			return "0.00";
		}
		BigDecimal value = toNumber(num);
		if (value == null) {
			return num;
		}
		// HALF_UP turns "2.345" into "2.35" and pads "7" to "7.00" before the commas go in.
		return group(value.setScale(2, RoundingMode.HALF_UP).toPlainString());
	}

	/**
	 * 保留两位小数（四舍五入），如12.5为"12.50"
	 */
	public static String getTwoDouble(double num) {
		return NumberTools.getTwoDouble(num);
	}

	/**
	 * 预计收益（元，保留两位小数）：本金 × 年利率(%) / 100 × 期限（durType为"天"时按天/365，其余按月/12）。
	 * 按月付息(MONTHINTEREST)与到期还本付息(RTCAPITALINTEREST)的总利息相同，都按单利计算
	 */
	public static double getEstimate(double money, double rate, int duration, String durType, String repaymentType) {
		// Example: 10000 at 12% for 6 months gives 10000 × 12 / 100 × 6/12 = 600.00. With durType
		// "天" and a duration of 30, it gives 1200 × 30/365 = 98.630…, rounded to 98.63.
		double years = "天".equals(durType == null ? null : durType.trim()) ? duration / 365.0 : duration / 12.0;
		return BigDecimal.valueOf(money * rate / 100 * years).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 可获积分：每100元每期限单位得1积分，不足1积分的部分舍去
	 */
	public static long getIntegral(double money, int duration) {
		// Example: 250.5 for 3 units gives 751.5 / 100 = 7.515, which is floored to 7.
		return (long) Math.floor(money * duration / 100);
	}

	/**
	 * 隐藏手机号中间四位，如"13800138000"为"138****8000"；不足7位时原样返回，null为""
	 */
	public static String getEncryptionPhone(String phone) {
		if (phone == null) {
			return "";
		}
		String str = phone.trim();
		if (str.length() < 7) {
			return str;
		}
		// Keeps the first three and last four characters and puts exactly four stars between them,
		// so the 9-character "123456789" becomes "123****6789".
		return str.substring(0, 3) + "****" + str.substring(str.length() - 4);
	}

	/**
	 * 隐藏手机号中间四位，同getEncryptionPhone
	 */
	public static String getEncryptionPhoneNumber(String phone) {
		return getEncryptionPhone(phone);
	}

	/**
	 * 邮箱格式
	 */
	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$", email);
	}

	/**
	 * 邮政编码：6位数字
	 */
	public static boolean isZipCode(String zipCode) {
		return zipCode != null && Pattern.matches("^\\d{6}$", zipCode);
	}

	private static BigDecimal toNumber(String num) {
		try {
			return new BigDecimal(num.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** 给"-1234567.89"这样的数字串的整数部分加千位分隔符 */
	private static String group(String plain) {
		int start = plain.startsWith("-") ? 1 : 0;
		int dot = plain.indexOf('.');
		int end = dot < 0 ? plain.length() : dot;
		StringBuilder sb = new StringBuilder(plain.substring(start, end));
		// Commas are inserted from the right every three digits. For "1234567", one goes in at
		// index 4 and then at index 1, giving "1,234,567". The sign and the fraction are put back
		// unchanged, so "-1234567.89" becomes "-1,234,567.89".
		for (int i = sb.length() - 3; i > 0; i -= 3) {
			sb.insert(i, ',');
		}
		return plain.substring(0, start) + sb + plain.substring(end);
	}
}
