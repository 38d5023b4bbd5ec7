package com.calrorix.android.utils;

import android.util.Log;

import unnamed.DebugConfig;

/**
 * The card and bubble parsers' log; begin/end time a step under a tag while debugging.
 */
public class TedSDKLog {

	private static final ThreadLocal<Long> beginTime = new ThreadLocal<Long>();

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void begin(String tag) {
		beginTime.set(System.currentTimeMillis());
	}

	public static void end(String tag) {
		Long begin = beginTime.get();
		if (DebugConfig.DEBUG && begin != null)
			d(tag, "took " + (System.currentTimeMillis() - begin) + " ms");
	}
}
