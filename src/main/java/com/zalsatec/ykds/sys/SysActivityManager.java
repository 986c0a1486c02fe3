/*
 * Keeps two process-wide stacks of open activities, a main one and a separate "ctr" one, behind a
 * lazily created singleton. Each pop method takes the top of its stack, finishes that activity and
 * removes it, so activities close newest first. Each stack is created on its first push, so
 * popping before any push does nothing.
 */
package com.zalsatec.ykds.sys;

import android.app.Activity;

import java.util.Stack;

/**   
 *     activity堆栈管理  
 */
public class SysActivityManager {

	private static Stack<Activity> activityStack;
	private static Stack<Activity> ctrStack;
	private static SysActivityManager instance;

	private SysActivityManager() {
	}

	public synchronized static SysActivityManager getScreenManager() {
		if (instance == null) {
			instance = new SysActivityManager();
		}
		return instance;
	}

	/**
	 * activity 出栈操作
	 * */
	public void popActivity(Stack<Activity> stack, Activity activity) {
		if (activity != null) {
			activity.finish();
			stack.remove(activity);
		}
	}

	/**
	 * 获得当前栈顶Activity
	 * */
	public Activity currentActivity(Stack<Activity> stack) {
		Activity activity = null;
		// Returns null for an empty stack, which the pop loops use as their stop signal.
		if (!stack.empty()) {
			activity = stack.lastElement();
		}
		return activity;
	}

	/**
	 * push 在这个堆栈中activity
	 * */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 除了某个activity 以外的退出
	 * */
	public void popAllActivityExceptOne(Class<?> cls) {
		if (activityStack == null) {
			return;
		}
		// Pops from the top until the top activity's class equals cls exactly, so subclasses do
		// not match. For [A, B, C] with cls being B's class, only C is finished and A and B stay.
		// If nothing matches, the whole stack is emptied.
		while (true) {
			Activity activity = currentActivity(activityStack);
			if (activity == null) {
				break;
			}
			if (activity.getClass().equals(cls)) {
				break;
			}
			popActivity(activityStack, activity);
		}
	}

	/**
	 * 退出所有的activity不传递参数
	 * */
	public void popAllActivity() {
		if (activityStack != null) {
			while (true) {
				Activity activity = currentActivity(activityStack);
				if (activity == null) {
					break;
				}
				popActivity(activityStack, activity);
			}
		}
	}

	/**
	 * push 到 ctr 栈
	 * */
	public void pushCtrActivity(Activity activity) {
		if (ctrStack == null) {
			ctrStack = new Stack<Activity>();
		}
		ctrStack.add(activity);
	}

	/**
	 * 退出 ctr 栈中所有的activity
	 * */
	public void popAllCtrActivity() {
		if (ctrStack != null) {
			while (true) {
				Activity activity = currentActivity(ctrStack);
				if (activity == null) {
					break;
				}
				popActivity(ctrStack, activity);
			}
		}
	}

}
