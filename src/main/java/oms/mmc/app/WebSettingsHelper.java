/*
 * Wraps a WebSettings and turns on load-with-overview-mode. WebBrowserActivity creates it only on
 * API 7 and later, keeping that call out of its own code on older versions.
 */
package oms.mmc.app;

import android.webkit.WebSettings;

final class WebSettingsHelper {
	final WebBrowserActivity activity;
	private final WebSettings settings;

	WebSettingsHelper(WebBrowserActivity activity, WebSettings settings) {
		this.activity = activity;
		this.settings = settings;
	}

	public final void applyOverviewMode() {
		settings.setLoadWithOverviewMode(true);
	}
}
