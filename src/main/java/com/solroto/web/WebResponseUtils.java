/*
 * Pulls the error text and random_code from a reply's raw JSON, with fixed fallbacks when parsing
 * fails.
 */
package com.solroto.web;

import org.json.JSONObject;

/* 从应答原文中取出错误信息和验证码 */
public class WebResponseUtils {

	public static String getError(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// error_message is taken when present, even if empty, and message only when it is
			// absent; an empty pick gives the retry prompt below.
			String error = json.optString("error_message", json.optString("message"));
			if (error.length() > 0) {
				return error;
			}
		} catch (Exception e) {
			// 原文不是 JSON
		}
		return "请求失败，请重试！";
	}

	public static String getRandomCode(String result) {
		try {
			return new JSONObject(result).optString("random_code");
		} catch (Exception e) {
			return "";
		}
	}
}
