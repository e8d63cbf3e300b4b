/*
 * Format checks for phone numbers and passwords.
 */
package com.solroto.utils;

/**
 * 手机号和密码格式校验
 */
public class RegexExprValidator {

	/** 11位手机号码 */
	public static boolean checkMobile(String mobile) {
		// Requires 11 digits, a leading 1 and a second digit from 3 to 9: 13812345678 passes and
		// 12812345678 fails.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 密码为6-16位字母或数字
	 * @return 合法时返回"正确"，否则返回提示信息
	 */
	public static String checkMima(String pwd) {
		// A null password gets the length message, not an exception.
		if (pwd == null || pwd.length() < 6 || pwd.length() > 16) {
			return "密码长度应为6-16位";
		}
		if (!pwd.matches("^[A-Za-z0-9]+$")) {
			return "密码只能由字母或数字组成";
		}
		return "正确";
	}
}
