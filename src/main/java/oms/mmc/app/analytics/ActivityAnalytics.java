/*
 * Forwards activity and page lifecycle events to the a_2 calls, but only while the shared
 * UmengConfig reports itself enabled. onCreate must run first, because it stores the activity that
 * the later calls pass along. Page calls are skipped when FileUtil.isEmpty reports the page name
 * as empty.
 */
package oms.mmc.app.analytics;

import android.app.Activity;

import com.umeng.analytics.a_2;

import oms.mmc.base.UmengConfig;
import oms.mmc.util.FileUtil;

/**
 * 统计类
 *
 */
public final class ActivityAnalytics {
	/**
	 * Set only by onCreate; before that, the other calls pass null.
	 */
	Activity activity;

	/**
	 * Captured once when the object is built, so UmengConfig.init must already have run; before
	 * that, getInstance returns null.
	 */
	UmengConfig umengConfig = UmengConfig.getInstance();

	public final void onResume() {
		if (umengConfig.isEnabled()) {
		    a_2.b(activity);
		}
	}

	public final void onCreate(Activity activity) {
		this.activity = activity;
		if (umengConfig.isEnabled()) {
		    a_2.a();
		}
	}

	public final void onPageStart(String pagename) {
		if (umengConfig.isEnabled() && !FileUtil.isEmpty(pagename)) {
		    a_2.a(pagename);
		    a_2.b(activity, pagename);
		}
	}

	public final void onPause() {
		if (umengConfig.isEnabled()) {
		    a_2.a(activity);
		}
	}

	public final void onPageEnd(String pagename) {
		if (umengConfig.isEnabled() && !FileUtil.isEmpty(pagename)) {
		    a_2.b(pagename);
		    a_2.c(activity, pagename);
		}
	}
}
