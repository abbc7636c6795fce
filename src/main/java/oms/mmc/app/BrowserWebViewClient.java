/*
 * WebViewClient for WebBrowserActivity that routes each link and always returns true, so the
 * WebView never loads a URL on its own; every page load goes through an explicit loadUrl.
 */
package oms.mmc.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oms.mmc.util.AppRater;
import oms.mmc.util.Logger;

final class BrowserWebViewClient extends WebViewClient {
	final WebBrowserActivity activity;

	BrowserWebViewClient(WebBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URLs with this prefix go to AppRater.openWeChatUrl first, and load in the view only when
		// it returns false.
		if (url.startsWith("http://weixin.qq.com/r/")) {
			if (!AppRater.openWeChatUrl(activity, url, false)) {
				view.loadUrl(url);
			}
		} else {
			// Non-http schemes, such as tel: or market:, go to an ACTION_VIEW intent. If no
			// activity handles it, the error is logged and the URL falls through to loadUrl. Both
			// http and https stay in the WebView.
			if (!url.startsWith("http")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					activity.startActivity(intent);
					return true;
				} catch (Exception e) {
					Logger.error(e.getMessage(), e);
				}
			}
			view.loadUrl(url);
		}
		return true;
	}
}
