/*
 * Robolectric tests of the base activities' frame: where setContentView places the content and its
 * background, when the ad slot and the bottom bar show, and how the top bar's right button pops
 * fragments before it finishes the activity.
 */
package oms.mmc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.R;
import oms.mmc.app.analytics.AnalyticsTest;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.app.fragment.TrackingFragment;
import oms.mmc.widget.MMCTopBarView;

/** The base activities' frame (ContentViewManager) and the fragment base classes. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	private static int visibility(Activity activity, int id) {
		// Throws NullPointerException if the view is absent, so a missing frame view also fails
		// the test.
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void frameHoldsTopBarContentAdAndHiddenBottomBar() {
		BaseMMCActivity activity = Robolectric.buildActivity(BaseMMCActivity.class).setup().get();
		TextView content = new TextView(activity);
		content.setBackgroundColor(0xFF00FF00);
		// The background is set before setContentView so that the test can check it is moved.
		activity.setContentView(content);
		activity.setTitle("title");
		MMCTopBarView topBar = (MMCTopBarView) activity.findViewById(R.id.top_bar_view);
		assertEquals(View.VISIBLE, topBar.getVisibility());
		assertEquals("title", topBar.getTitleView().getText().toString());
		// The content goes inside content_container, not straight under the window's content view.
		assertSame(activity.findViewById(R.id.content_container), content.getParent());
		// the content's background moves to the frame
		assertNull(content.getBackground());
		assertEquals(0xFF00FF00, ((ColorDrawable) activity.findViewById(R.id.content_root).getBackground()).getColor());
		assertEquals(View.GONE, visibility(activity, R.id.bottom_bar_view));
		// AD_TYPE ADMOB: the ad slot shows the ad view
		assertEquals(View.VISIBLE, visibility(activity, R.id.ad_view));
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_view)).getChildCount());
		// With no fragments on the back stack, the right button finishes the activity.
		topBar.getRightButton().performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adSlotFollowsIsShowAd() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.vendor.example/"));
		Activity browser = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
		// With no isshowad extra the slot is hidden, while the top bar still shows.
		assertEquals(View.GONE, visibility(browser, R.id.ad_view));
		assertEquals(View.VISIBLE, visibility(browser, R.id.top_bar_view));
		// putExtra changes and returns the same intent, so this second activity gets the flag set
		// to true.
		browser = Robolectric.buildActivity(WebBrowserActivity.class, intent.putExtra("isshowad", true)).setup().get();
		assertEquals(View.VISIBLE, visibility(browser, R.id.ad_view));
	}

	@Test
	public void fragmentFrameRightButtonPopsBackStackThenFinishes() {
		BaseMMCFragmentActivity activity = Robolectric.buildActivity(BaseMMCFragmentActivity.class).setup().get();
		FrameLayout content = new FrameLayout(activity);
		// A container for the fragment needs a view ID.
		content.setId(View.generateViewId());
		activity.setContentView(content);
		FragmentManager fragments = activity.getSupportFragmentManager();
		fragments.beginTransaction().add(content.getId(), new TrackingFragment()).addToBackStack(null).commit();
		// commit only schedules the transaction; running it now makes the back stack and the
		// tracking visible to the asserts.
		fragments.executePendingTransactions();
		assertEquals(1, fragments.getBackStackEntryCount());
		// the fragment's page is tracked under its class name
		String page = TrackingFragment.class.getName();
		assertTrue(AnalyticsTest.umengLog().contains("page start: " + page));
		View right = ((MMCTopBarView) activity.findViewById(R.id.top_bar_view)).getRightButton();
		right.performClick();
		// Checked right after the click, so the pop must already have run, not just been queued.
		assertEquals(0, fragments.getBackStackEntryCount());
		assertNull(fragments.findFragmentById(content.getId()));
		assertTrue(AnalyticsTest.umengLog().contains("page end: " + page));
		assertFalse(activity.isFinishing());
		// A second click, with the back stack now empty, finishes the activity.
		right.performClick();
		assertTrue(activity.isFinishing());
	}
}
