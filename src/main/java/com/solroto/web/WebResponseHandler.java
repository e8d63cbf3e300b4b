package com.solroto.web;

import android.util.Log;

/**
 * Web 请求的回调，都在主线程执行：onStart，然后 onSuccess / onFailure / onError 之一，最后 onFinish。
 * 同一个实例可以反复用于多次请求。
 */
public class WebResponseHandler {
	/**
	 * The log tag logE writes under; a subclass can pass its own through the constructor.
	 */
	protected String Tag = "WebResponseHandler";

	public WebResponseHandler() {
	}

	public WebResponseHandler(String tag) {
		Tag = tag;
	}

	public void onStart() {
	}

	/* 应答是带 retCode 的 JSON */
	public void onSuccess(WebResponse response) {
	}

	/* 有应答，但不是带 retCode 的 JSON，或 HTTP 状态不是 2xx */
	public void onFailure(WebResponse response) {
	}

	/* 没有应答（连接、超时等） */
	public void onError(Throwable error) {
	}

	public void onFinish() {
	}

	protected void logE(String msg) {
		Log.e(Tag, msg);
	}
}
