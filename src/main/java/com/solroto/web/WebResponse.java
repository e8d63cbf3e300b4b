/*
 * Keeps the raw text of a web server reply and, when it parses as a JSON object, also its retCode,
 * message and jsons array, with each element as text. Any other text keeps only the raw result,
 * leaving retCode and message null and jsons empty.
 */
package com.solroto.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Web 服务器的应答：result 是原文，retCode、message、jsons 取自其中的 JSON。
 */
public class WebResponse {
	private String result;
	private String retCode;
	private String message;
	private String[] jsons = new String[0];

	WebResponse(String result) {
		this.result = result;
		try {
			JSONObject json = new JSONObject(result);
			if (json.has("retCode")) {
				retCode = json.getString("retCode");
			}
			message = json.optString("message", null);
			JSONArray array = json.optJSONArray("jsons");
			if (array != null) {
				jsons = new String[array.length()];
				for (int i = 0; i < jsons.length; i++) {
					jsons[i] = String.valueOf(array.get(i));
				}
			}
		} catch (JSONException e) {
			// 不是 JSON 的应答只保留原文
		}
	}

	public String getResult() {
		return result;
	}

	public String getRetCode() {
		return retCode;
	}

	public String getMessage() {
		return message;
	}

	public String[] getJsons() {
		return jsons;
	}

	public boolean isSuccess() {
		// A reply without retCode, including any reply that is not JSON, is never a success.
		return "00000".equals(retCode);
	}

	@Override
	public String toString() {
		return "WebResponse [retCode=" + retCode + ", message=" + message + ", jsons=" + Arrays.toString(jsons) + ", result=" + result + "]";
	}
}
