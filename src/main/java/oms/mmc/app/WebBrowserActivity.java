/*
 * Activity that shows one URL, taken from the intent data, in a WebView inside BaseMMCActivity's
 * top-bar frame. The extras isshowad and topbarview_layout choose ad visibility and an optional
 * top-bar layout. onCreate sets JavaScript, zoom and wide viewport, then wires
 * ProgressChromeClient and BrowserWebViewClient, which reach back into this activity, before
 * loading the URL. Back walks WebView history before closing.
 */
package oms.mmc.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import oms.mmc.R;
import oms.mmc.util.AppRater;
import oms.mmc.util.FileUtil;
import oms.mmc.util.Logger;
import oms.mmc.widget.MMCTopBarView;

public class WebBrowserActivity extends BaseMMCActivity {
	private WebView webView;
	ProgressBar progressBar;

	/**
	 * 启动WebBrowserActivity
	 */
	public static void start(Context context, String url) {
		Intent intent = new Intent(context, WebBrowserActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			context.startActivity(intent);
		} catch (Exception ex) {
			Logger.error("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />", ex);
			AppRater.openBrowserUrl(context, url);
		}
	}

	@Override
	protected final void configureTopBar(MMCTopBarView topbar) {
		// -1 is the default for an absent extra and keeps the top bar's own layout.
		int layout = getIntent().getIntExtra("topbarview_layout", -1);
		if (layout != -1) {
			topbar.setLayoutResource(layout);
		}
	}

	@Override
	public void onBackPressed() {
		if (this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isShowAd = getIntent().getBooleanExtra("isshowad", false);
		// Ad visibility is set before setContentView installs the manager's root.
		this.contentViewManager.setAdVisible(isShowAd);
		setContentView(R.layout.web_browser);
		this.progressBar = ((ProgressBar) findViewById(R.id.progress_bar));
		this.webView = ((WebView) findViewById(R.id.web_view));
		WebSettings ws = this.webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		// setLoadWithOverviewMode exists only from ECLAIR_MR1 (API 7), so it is reached through
		// WebSettingsHelper only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			new WebSettingsHelper(this, ws).applyOverviewMode();
		}
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		this.webView.setWebChromeClient(new ProgressChromeClient(this));
		this.webView.setWebViewClient(new BrowserWebViewClient(this));
		// start always sets the intent data, which this line requires.
		String url = getIntent().getData().toString();
		if (!FileUtil.isEmpty(url)) {
			this.webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
