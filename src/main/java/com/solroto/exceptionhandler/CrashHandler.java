/*
 * Singleton handler for uncaught exceptions. It logs the throwable with the thread name, then
 * passes it to the default handler installed before it, so the platform's normal crash handling
 * still runs.
 */
package com.solroto.exceptionhandler;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录日志后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/** 注册为默认的未捕获异常处理器 */
	public void init(Context context) {
		// The early return on a repeat call matters. Without it, defaultHandler would become this
		// instance and uncaughtException would call itself endlessly.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			return;
		}
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
