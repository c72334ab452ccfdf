/*
 * Holds static-only logging helpers. The four tagged methods check DEBUG before calling the
 * matching android.util.Log level, and the one-argument overloads pass the class TAG to them.
 */
package com.zalratec.finding.common.utils;

import android.util.Log;

/**
 * 调试日志，封装 Log 方法，由 DEBUG 控制日志是否输出。当 DEBUG 为 true 时，方式同直接调用 Log.x()，
 * 为 false 时直接返回。不带 tag 的重载方法使用默认 TAG。
 */
public final class LogUtils {
	/**
	 * Throws even when called by reflection, so no instance can exist.
	 */
	private LogUtils() {
		throw new RuntimeException("cannot invoke constructor");
	}
	/**
	 * TAG and DEBUG are private with no setters here, so logging is switched only by editing this
	 * source.
	 */
	private static String TAG = "Sherlock";
	private static boolean DEBUG = true;
	/**
	 * The TAG parameter shadows the static field, so the caller's tag is used.
	 */
	public static void LogE(String TAG, String msg) {
		if (DEBUG)
			Log.e(TAG, msg);
	}

	public static void LogV(String TAG, String msg) {
		if (DEBUG)
			Log.v(TAG, msg);
	}

	public static void LogI(String TAG, String msg) {
		if (DEBUG)
		Log.i(TAG, msg);
	}

	public static void LogD(String TAG, String msg) {
		if (DEBUG)
		Log.d(TAG, msg);
	}

	public static void LogE(String msg) {
		LogE(TAG, msg);
	}

	public static void LogD(String msg) {
		LogD(TAG, msg);
	}

	public static void LogI(String msg) {
		LogI(TAG, msg);
	}

	public static void LogV(String msg) {
		LogV(TAG, msg);
	}

}
