/*
 * Null-or-empty string check; a string of only spaces counts as not empty.
 */
package com.solroto.utils;

public class StringUtils {

	/** 为null或空字符串时返回true */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
