// Stand-in for the Umeng update SDK's update check (com.umeng.update.c), which can't be had.
// It asks no server and always finds no update.
package com.umeng.update;

import android.app.Activity;
import android.util.Log;

public final class c {
	private c() {
	}

	/** The update check (ContentViewManager.attach): finds no update. */
	public static void a(Activity activity) {
		Log.i("UmengStandIn", "update check: no update");
	}
}
