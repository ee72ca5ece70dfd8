/*
 * Keeps one process-wide list of activities so that logging out can finish them together: screens
 * add themselves with pushOneActivity, and exit_login finishes each one still running and then
 * empties the list.
 */
package com.sollero.xinliankang;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理打开的Activity, 退出登录时全部关闭.
 */
public class ActivityManager {
	private static ActivityManager instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Synchronized, so two threads calling this at first use cannot create two instances.
	 */
	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushOneActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit_login() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
