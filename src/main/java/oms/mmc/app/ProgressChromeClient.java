/*
 * Chrome client that mirrors page load progress, 0 to 100, into WebBrowserActivity. The window
 * progress is scaled by 100 to the 0–10000 range of Activity.setProgress. The layout's progress
 * bar shows the raw value and is hidden once progress reaches 100.
 */
package oms.mmc.app;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final WebBrowserActivity activity;

	ProgressChromeClient(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		this.activity.setProgress(progress * 100);
		if (progress == 100) {
			this.activity.progressBar.setVisibility(View.GONE);
		} else {
			this.activity.progressBar.setVisibility(View.VISIBLE);
			this.activity.progressBar.setProgress(progress);
		}
	}
}
