/*
 * Static registry of activities, guarded by the class lock. exit() finishes each recorded activity
 * not already finishing but keeps the list; recycle() empties it.
 */
package com.solroto.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity，退出时统一关闭
 */
public class ActivityUtils {
	private static List<Activity> activities = new LinkedList<Activity>();

	public static synchronized void put(Activity activity) {
		activities.add(activity);
	}

	/** 关闭记录的所有Activity */
	public static synchronized void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 清空记录 */
	public static synchronized void recycle() {
		activities.clear();
	}
}
