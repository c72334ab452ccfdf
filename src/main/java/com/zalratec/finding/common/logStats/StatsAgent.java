/*
 * Eagerly created singleton offering hooks for usage statistics: page start and end, activity
 * resume and pause, and events.
 */
package com.zalratec.finding.common.logStats;

import android.app.Activity;
import android.content.Context;

public class StatsAgent {
	/**
	 * Built when the class loads, so getInstance needs no locking and always returns this one
	 * instance.
	 */
	private static StatsAgent ourInstance = new StatsAgent();

	public static StatsAgent getInstance() {
		return ourInstance;
	}

	private StatsAgent() {
	}

	public void initConfig(Context context) {
	}

	public void onPageStart(Context context,String pageName) {
	}

	public void onPageEnd(Context context,String pageName) {
	}

	public void onResume(Activity context) {
	}

	public void onPause(Activity context) {
	}

	/**
	 * @param context
	 * @param event_id 事件Id
	 * @param event_label 事件类型标识
	 */
	public void onEvent(Context context,
						String event_id,
						String event_label){
	}
}
