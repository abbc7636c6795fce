/*
 * Drives the in-app browser activity under Robolectric. Each test starts it through its static
 * start method, then builds the activity from the intent that call queued. The tests then call the
 * WebView's shadow clients directly. The first test checks the initial load and that the progress
 * bar follows the chrome client. The second checks where links go (the com.tencent.mm package, an
 * ACTION_VIEW intent, or the page itself when no activity takes them) and that back goes back
 * inside the WebView before the activity finishes.
 */
package oms.mmc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import oms.mmc.R;

/** The in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
	private static final String URL = "http://m.vendor.example/";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * start only queues an intent on the application's shadow. Building from
	 * getNextStartedActivity() takes that intent off the queue, so each call gets a fresh, fully
	 * set-up activity carrying the URL.
	 */
	private WebBrowserActivity open() {
		WebBrowserActivity.start(app, URL);
		return Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void loadsUrlAndShowsProgress() {
		WebBrowserActivity activity = open();
		WebView web = (WebView) activity.findViewById(R.id.web_view);
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progress_bar);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(URL, shadow.getLastLoadedUrl());
		// Progress goes through the chrome client the shadow captured. At 40 the bar stays visible
		// at 40; at 100 it becomes GONE rather than INVISIBLE.
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void linksGoToWeChatOtherAppsOrThePageAndBackGoesBack() {
		WebBrowserActivity activity = open();
		WebView web = (WebView) activity.findViewById(R.id.web_view);
		WebViewClient client = shadowOf(web).getWebViewClient();
		String weixin = "http://weixin.qq.com/r/abc";
		// A true return means the WebView must not load the link itself. The started intent is
		// aimed at the package and carries the link unchanged as its data.
		assertTrue(client.shouldOverrideUrlLoading(web, weixin));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", started.getPackage());
		assertEquals(weixin, started.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
		started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("tel:10086", started.getDataString());
		// The page still shows the first URL, so neither overridden link reached the WebView.
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		// no WeChat to take the link: the page loads it
		shadowOf(app).checkActivities(true);
		client.shouldOverrideUrlLoading(web, weixin);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(weixin, shadowOf(web).getLastLoadedUrl());

		shadowOf(web).setCanGoBack(true);
		// With history present, back calls goBack once and the activity stays open; once canGoBack
		// is false, back finishes it.
		activity.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(web).setCanGoBack(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
