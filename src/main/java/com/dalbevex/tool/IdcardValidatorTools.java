/*
 * Checks an identity number's form after trimming and upper-casing. A 15-character value must be
 * all digits with a real 19yy birth date at positions 7 to 12. An 18-character value must be 17
 * digits plus a digit or X, with a real birth date not after today and a matching check character.
 * isDate does the calendar test for both lengths.
 */
package com.dalbevex.tool;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 居民身份证号码校验工具类
 */
public class IdcardValidatorTools {

	/** 18位号码前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和除以11的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 校验15位或18位身份证号码
	 */
	public static boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		// Upper-casing lets a lowercase x check character pass.
		String id = idcard.trim().toUpperCase();
		if (id.length() == 15) {
			return isValidate15Idcard(id);
		}
		return id.length() == 18 && isValidate18Idcard(id);
	}

	/**
	 * 15位：全是数字，第7-12位是存在的yyMMdd日期（19yy年）
	 */
	private static boolean isValidate15Idcard(String id) {
		// The regex runs first, and && stops before parseInt on non-digits; a year field of "85"
		// becomes 1985.
		return Pattern.matches("^\\d{15}$", id) && isDate(1900 + Integer.parseInt(id.substring(6, 8)),
				Integer.parseInt(id.substring(8, 10)), Integer.parseInt(id.substring(10, 12)));
	}

	/**
	 * 18位：6位地区码，第7-14位是存在且不在将来的yyyyMMdd日期，第18位是ISO 7064 MOD 11-2校验码
	 */
	private static boolean isValidate18Idcard(String id) {
		if (!Pattern.matches("^\\d{17}[\\dX]$", id)) {
			return false;
		}
		if (!isDate(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)),
				Integer.parseInt(id.substring(12, 14)))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The first 17 characters are already known digits, so subtracting '0' gives their
			// values.
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder indexes CHECK_CODES: 0 expects '1', 2 expects 'X', and 10 expects '2'.
		return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
	}

	/** 日期存在且不晚于今天 */
	private static boolean isDate(int year, int month, int day) {
		if (month < 1 || month > 12 || day < 1) {
			return false;
		}
		Calendar date = Calendar.getInstance();
		// clear() zeroes the time fields, so the date is midnight and today still passes the
		// after() test.
		date.clear();
		date.set(year, month - 1, 1);
		// Day 1 is set first so the month cannot roll over. getActualMaximum then follows leap
		// years: February 2000 allows 29 days, while February 1900 allows 28.
		if (day > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		date.set(Calendar.DAY_OF_MONTH, day);
		return !date.after(Calendar.getInstance());
	}
}
