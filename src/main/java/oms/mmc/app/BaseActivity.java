/*
 * Base activity that forwards lifecycle events to an ActivityAnalytics instance. onResume starts a
 * page named by getLocalClassName and then calls the tracker's resume. onPause mirrors this,
 * ending the page before the tracker's pause.
 */
package oms.mmc.app;

import android.app.Activity;
import android.os.Bundle;

import oms.mmc.app.analytics.ActivityAnalytics;

public class BaseActivity extends Activity {
	ActivityAnalytics statistics = new ActivityAnalytics();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statistics.onCreate(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		statistics.onPageEnd(this.getLocalClassName());
		statistics.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		statistics.onPageStart(this.getLocalClassName());
		statistics.onResume();
	}
}
