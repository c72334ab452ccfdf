/*
 * Logging helpers that accept any object as the tag source. getTag turns that object into a tag
 * string, enableLog decides whether to write, and each level method passes the message on to
 * android.util.Log. The timing and profile methods return 0 or do nothing.
 */
package com.dortefen.common;

public class LogUtil {

	public final static boolean ENABLE_LOG = true;
	public final static boolean ENABLE_FPS = false;
	public final static boolean ENABLE_PROFILE = false;
	public final static boolean ACQUIRE_FOCUS_STATE = false;
	public static final String TAG = "WBCamera";

	/**
	 * Returns 0 without reading any clock, and updateTime does the same.
	 */
	public static long initTime() {
		return 0;
	}

	public static long updateTime() {
		return 0;
	}

	public static final String PROFILE_TAG = "profile";

	public static void printProfile(String msg) {
	}

	/**
	 * Returns true for every priority and tag, so each level method below always passes its
	 * message on to android.util.Log.
	 */
	public static boolean enableLog(int priority, String tag) {
		return true;
	}

	/**
	 * For example, null gives "WBCamera", the string "Focus" stays "Focus", and an object of class
	 * Foo gives "Foo". For an anonymous class, getSimpleName returns an empty string.
	 */
	public static String getTag(Object o) {
		String tag = null;
		if (o == null) {
			tag = TAG;
		} else {
			if (o instanceof String) {
				tag = (String) o;
			} else {
				tag = o.getClass().getSimpleName();
			}
		}
		return tag;
	}

	public static int v(Object o, String msg) {

		String tag = getTag(o);
		if (enableLog(android.util.Log.VERBOSE, tag)) {
			return android.util.Log.v(tag, msg);
		} else {
			return 0;
		}
	}

	public static int i(Object o, String msg) {
		String tag = getTag(o);
		if (enableLog(android.util.Log.INFO, tag)) {
			return android.util.Log.i(tag, msg);
		} else {
			return 0;
		}
	}

	public static int d(Object o, String msg) {
		String tag = getTag(o);
		if (enableLog(android.util.Log.DEBUG, tag)) {
			return android.util.Log.d(tag, msg);
		} else {
			return 0;
		}
	}

	public static int e(Object o, String msg) {
		String tag = getTag(o);
		if (enableLog(android.util.Log.ERROR, tag)) {
			return android.util.Log.e(tag, msg);
		} else {
			return 0;
		}
	}

	public static int e(Object o, String msg, Throwable tr) {
		String tag = getTag(o);
		if (enableLog(android.util.Log.ERROR, tag)) {
			return android.util.Log.e(tag, msg, tr);
		} else {
			return 0;
		}
	}

	public static int w(Object o, String msg) {
		String tag = getTag(o);
		if (enableLog(android.util.Log.WARN, tag)) {
			return android.util.Log.w(tag, msg);
		} else {
			return 0;
		}
	}

	/**
	 * Writes nothing and returns 0 whatever is passed in.
	 */
	public static int writeLog(Object o, String msg) {
		return 0;
	}
}
