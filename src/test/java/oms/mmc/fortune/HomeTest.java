/*
 * Tests the home screen and its adapter. HomeActivity loads 30 items into firstItems;
 * FortuneAdapter shows them in rows of three cells. A cell's checked state and icons follow the
 * item's flags and free mark, and a tap opens QingActivity with the item's position. The tabs
 * switch the grid between the 30 talismans and a shorter second list. The settings menu opens
 * feedback, site and shop URLs in WebBrowserActivity and offers a share chooser. The adapter test
 * drives FortuneAdapter alone, including the reuse of a row view.
 */
package oms.mmc.fortune;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import model.FortuneAdapter;
import model.FortuneItem;
import oms.mmc.app.WebBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home grid with its tabs and taps, and the home menu; FortuneAdapter's rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		FortuneManager.clearInstance();
	}

	private static HomeActivity home() throws InterruptedException {
		// The items arrive after setup, so the helper waits with SplashTest.await until all 30 are
		// in.
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
		SplashTest.await(() -> h.firstItems.size() == 30);
		return h;
	}

	private static CheckedTextView cell(ListAdapter adapter, int row, int textId) {
		// Builds a fresh row, with no recycled view and no parent, and returns one cell's text
		// view.
		return adapter.getView(row, null, null).findViewById(textId);
	}

	private static Intent next(HomeActivity h, Class<?> screen) {
		// Takes the next started intent off the queue and checks its target class, so each call
		// matches one tap.
		Intent intent = shadowOf(h).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void homeGridMarksChecksSwitchesTabsAndOpensDetail() throws Exception {
		HomeActivity h = home();
		ListAdapter grid = ((GridView) h.findViewById(R.id.gridview)).getAdapter();
		// 30 items in rows of three make 10 rows.
		assertEquals(10, grid.getCount());
		// item 2 is the first day's free one
		View row0 = grid.getView(0, null, null);
		// Item 2 is cell 3 of row 0. Its free icon shows while cell 1's icon stays invisible.
		assertEquals(View.VISIBLE, row0.findViewById(R.id.row_icon3).getVisibility());
		assertEquals(View.INVISIBLE, row0.findViewById(R.id.row_icon1).getVisibility());

		FortuneManager.getInstance(h).payCallback.onPay("pingan_kaiguang");
		// The purchase reaches the items asynchronously, so the test waits for item 26's second
		// flags before reading the grid.
		SplashTest.await(() -> h.firstItems.get(26).hasSecondFlags());
		// Item 26 is row 8, cell 3, since 26 = 8 * 3 + 2. Its neighbour, item 25, stays unchecked.
		CheckedTextView bought = cell(grid, 8, R.id.row_text3);
		assertTrue(bought.isChecked());
		assertFalse(cell(grid, 8, R.id.row_text2).isChecked());
		bought.performClick();
		Intent detail = next(h, QingActivity.class);
		assertEquals(26, detail.getIntExtra("position", -1));
		assertTrue(detail.getBooleanExtra("istianshi", false));

		h.findViewById(R.id.secondTab).performClick();
		assertTrue(h.secondTab.isChecked());
		assertFalse(h.firstTab.isChecked());
		// The second tab's list fills 4 rows. Row 1, cell 2 is its item 4, labelled with entry 4
		// of home_f_sign_names.
		assertEquals(4, grid.getCount());
		CheckedTextView may = cell(grid, 1, R.id.row_text2);
		assertEquals(h.getResources().getStringArray(R.array.home_f_sign_names)[4], may.getText().toString());
		may.performClick();
		detail = next(h, QingActivity.class);
		// Cells in the second tab send hushenposition and istianshi false instead of position and
		// true.
		assertEquals(4, detail.getIntExtra("hushenposition", -1));
		assertFalse(detail.getBooleanExtra("istianshi", true));
		h.findViewById(R.id.firstTab).performClick();
		assertEquals(10, grid.getCount());
	}

	@Test
	public void homeMenuOpensFeedbackSiteShopAndShare() throws Exception {
		// Set before the activity starts, so the device id is part of the feedback URL.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		HomeActivity h = home();
		h.findViewById(R.id.btn_setting).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

		menu.findViewById(R.id.textFirst).performClick();
		Uri url = next(h, WebBrowserActivity.class).getData();
		assertTrue(url.toString().startsWith("http://m.appvendor.example/Index/message/channel/default/mid/"));
		assertTrue(url.toString().endsWith("/theme/common/OPEN_SUCCESS"));
		String fields = "#" + Build.MODEL + "#1.0#" + Build.VERSION.RELEASE + "##860000000000001#" + h.getString(R.string.app_name);
		// Path segment 5 is URL-safe Base64 of "#"-separated fields: an empty first field, model,
		// "1.0", OS release, an empty field, device id and app name.
		assertArrayEquals(fields.getBytes(), Base64.decode(url.getPathSegments().get(5), Base64.URL_SAFE));

		menu.findViewById(R.id.textSecond).performClick();
		assertEquals("http://m.vendor.example/", next(h, WebBrowserActivity.class).getDataString());
		menu.findViewById(R.id.textThird).performClick();
		assertEquals("http://m.vendor.example/Html/Shop/index.html", next(h, WebBrowserActivity.class).getDataString());

		menu.findViewById(R.id.textFourth).performClick();
		// The share entry starts a chooser wrapping an ACTION_SEND text/plain intent that carries
		// the share message.
		Intent chooser = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(h.getString(R.string.home_share_dialog_msg1), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void adapterRowsOfThreeHideCellsPastTheEndAndResetRecycledRows() {
		List<FortuneItem> items = new ArrayList<FortuneItem>();
		// The adapter keeps the list itself, so items added later show without a new adapter. An
		// empty list still reports one row, with its first cell hidden.
		FortuneAdapter adapter = new FortuneAdapter(app, items);
		assertEquals(1, adapter.getCount());
		assertEquals(View.INVISIBLE, adapter.getView(0, null, null).findViewById(R.id.row_cell1).getVisibility());
		for (int i = 0; i < 7; i++) {
			items.add(new FortuneItem("f" + i, i, 0));
		}
		// Item 3 is row 1, cell 1, and item 4 is cell 2. A flag bit checks a cell's text; the mark
		// shows its icon.
		items.get(3).addFlag(0x100);
		items.get(4).mark();
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(1, null, null);
		assertTrue(((CheckedTextView) row.findViewById(R.id.row_text1)).isChecked());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.row_icon1).getVisibility());
		assertFalse(((CheckedTextView) row.findViewById(R.id.row_text2)).isChecked());
		assertEquals(View.VISIBLE, row.findViewById(R.id.row_icon2).getVisibility());
		// the same row view reused for the last row: one item, checks and marks cleared
		row = adapter.getView(2, row, null);
		assertEquals("f6", ((CheckedTextView) row.findViewById(R.id.row_text1)).getText().toString());
		assertFalse(((CheckedTextView) row.findViewById(R.id.row_text1)).isChecked());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.row_icon2).getVisibility());
		// Only item 6 fits the last of 3 rows, so cells 2 and 3 are hidden.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.row_cell2).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.row_cell3).getVisibility());
	}
}
