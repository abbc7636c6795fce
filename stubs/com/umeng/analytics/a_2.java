// Stand-in for the Umeng analytics SDK entry class (com.umeng.analytics.a_2), which can't be had.
// It sends nothing anywhere: each event is written to the Android log, so a run shows what would
// have been reported.
package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class a_2 {
	static final String TAG = "UmengStandIn";

	private a_2() {
	}

	/** Activity created (ActivityAnalytics.onCreate). */
	public static void a() {
		Log.i(TAG, "activity created");
	}

	/** Page start (ActivityAnalytics.onPageStart). */
	public static void a(String page) {
		Log.i(TAG, "page start: " + page);
	}

	/** Debug mode (MMCApplication.onCreate). */
	public static void a(boolean debug) {
		Log.i(TAG, "debug mode: " + debug);
	}

	/** Session pause (ActivityAnalytics.onPause). */
	public static void a(Activity activity) {
		Log.i(TAG, "session pause: " + name(activity));
	}

	/** Error report of a cached crash log (MMCApplication.sendCachedReports). */
	public static void a(Context context, String error) {
		Log.i(TAG, "error report:\n" + error);
	}

	/** Error report of an uncaught exception (CrashHandler). */
	public static void a(Context context, Throwable error) {
		Log.i(TAG, "error report", error);
	}

	/** Session resume (ActivityAnalytics.onResume). */
	public static void b(Activity activity) {
		Log.i(TAG, "session resume: " + name(activity));
	}

	/** Page end (ActivityAnalytics.onPageEnd). */
	public static void b(String page) {
		Log.i(TAG, "page end: " + page);
	}

	/** Page start in an activity (ActivityAnalytics.onPageStart). */
	public static void b(Activity activity, String page) {
		Log.i(TAG, "activity page start: " + name(activity) + " " + page);
	}

	/** Page end in an activity (ActivityAnalytics.onPageEnd). */
	public static void c(Activity activity, String page) {
		Log.i(TAG, "activity page end: " + name(activity) + " " + page);
	}

	/** Process kill, sent before the process ends itself (CrashHandler). */
	public static void c(Context context) {
		Log.i(TAG, "kill process");
	}

	private static String name(Activity activity) {
		return activity == null ? "null" : activity.getClass().getName();
	}
}
