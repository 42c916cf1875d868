/*
 * A lazily created singleton whose getter is synchronized, holding a stack of activities. Callers
 * push and pop activities, and removeAllActivity finishes each one and empties the stack.
 */
package com.ixvitro.xiaocai.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理打开的Activity
 */
public class ActivityManager {

	private static ActivityManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public void popActivity(Activity activity) {
		// Uses remove rather than pop, so the activity leaves the stack from any position; an
		// activity not in the stack is ignored.
		activityStack.remove(activity);
	}

	/**
	 * 关闭所有Activity
	 */
	public void removeAllActivity() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}
}
