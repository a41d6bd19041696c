package com.dalbevex.tool;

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
}
