/*
 * Tests small utility classes against a fresh Robolectric activity, whose default preferences and
 * shadow package manager are held in fields. The click helper presses a button on the latest alert
 * dialog and idles the looper so its work runs; listener counts its calls in clicks, so tests can
 * tell whether the caller's listener was invoked. install registers a package with a given version
 * code for the package checks.
 */
package oms.mmc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import oms.mmc.security.Md5Util;
import oms.mmc.security.Sha1Util;
import oms.mmc.security.SignatureUtil;

/** AppRater, DeviceIdUtil, NetworkUtil, RandomUtil, the digests, SignatureUtil, PackageUtil. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	private final ShadowPackageManager packages = shadowOf(activity.getPackageManager());
	private int clicks;
	private final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			clicks++;
		}
	};

	private static void click(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private PackageInfo install(String name, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionCode = versionCode;
		packages.installPackage(info);
		return info;
	}

	@Test
	public void ratingDialogAfterThresholdOpensMarket() {
		// A preset threshold of 2 skips the random draw: the first two calls only count, and the
		// third shows the dialog.
		prefs.edit().putInt("pingfen_random_times", 2).commit();
		assertFalse(AppRater.showRatingDialog(activity, listener));
		assertFalse(AppRater.showRatingDialog(activity, listener));
		assertTrue(AppRater.showRatingDialog(activity, listener));
		click(AlertDialog.BUTTON_POSITIVE);
		// The positive button opens the market page for this app's package and invokes the
		// caller's listener once; once rated, the dialog never shows again.
		assertEquals("market://details?id=oms.mmc.fortune", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(1, clicks);
		assertFalse(AppRater.showRatingDialog(activity, listener));
	}

	@Test
	public void ratingThresholdDrawnOnceAndCancelCountsAsRated() {
		// The first call draws a threshold from 1 to 4, stores it and stores a count of 1.
		assertFalse(AppRater.showRatingDialog(activity, null));
		int threshold = prefs.getInt("pingfen_random_times", -1);
		assertTrue(threshold >= 1 && threshold <= 4);
		assertEquals(1, prefs.getInt("pingfen_times", 0));
		for (int i = 1; i < threshold; i++) {
			assertFalse(AppRater.showRatingDialog(activity, null));
		}
		// The stored threshold is not drawn again on later calls.
		assertEquals(threshold, prefs.getInt("pingfen_random_times", -1));
		assertTrue(AppRater.showRatingDialog(activity, null));
		click(AlertDialog.BUTTON_NEGATIVE);
		// Cancel sets the "pin_fen_" flag for this package, the same flag rating sets, and
		// finishes the activity.
		assertTrue(prefs.getBoolean("pin_fen_oms.mmc.fortune", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void weChatDialogOnlyForWeChatBelow350() {
		// False with the package absent and false at version 350; installing again with 349
		// replaces the entry and the dialog shows.
		assertFalse(AppRater.showWeixinDialog(activity, listener));
		install("com.tencent.mm", 350);
		assertFalse(AppRater.showWeixinDialog(activity, listener));
		install("com.tencent.mm", 349);
		assertTrue(AppRater.showWeixinDialog(activity, listener));
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getPackage());
		assertEquals(1, clicks);
		// After being shown once, the dialog does not show again.
		assertFalse(AppRater.showWeixinDialog(activity, listener));
	}

	@Test
	public void browserUrlGoesToSystemBrowserElseFirstHandler() {
		String url = "http://m.vendor.example/";
		// By default the URL goes to the com.android.browser package with FLAG_ACTIVITY_NEW_TASK
		// set.
		assertTrue(AppRater.openBrowserUrl(activity, url));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.browser", started.getPackage());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Makes starting an intent with no matching activity fail, so without a registered handler
		// the call returns false.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertFalse(AppRater.openBrowserUrl(activity, url));
		ComponentName other = new ComponentName("org.example.browser", "org.example.browser.Main");
		packages.addActivityIfNotPresent(other);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		// A VIEW filter with the default category and http scheme makes this activity the handler
		// used when the system browser is missing.
		packages.addIntentFilterForActivity(other, filter);
		assertTrue(AppRater.openBrowserUrl(activity, url));
		assertEquals("org.example.browser", shadowOf(activity).getNextStartedActivity().getPackage());
	}

	@Test
	public void deviceIdIsMadeUpOnceAndCached() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With no device id, a made-up id of "t" followed by 15 digits is returned and stored in
		// the "Mobile" preferences.
		shadowOf(tm).setDeviceId(null);
		String id = DeviceIdUtil.getImei(activity);
		assertTrue(id, id.matches("t\\d{15}"));
		shadowOf(tm).setDeviceId("356938035643809");
		// The stored id wins over a real one until those preferences are cleared.
		assertEquals(id, DeviceIdUtil.getImei(activity));
		activity.getSharedPreferences("Mobile", Context.MODE_PRIVATE).edit().clear().commit();
		assertEquals("356938035643809", DeviceIdUtil.getImei(activity));
	}

	@Test
	public void networkAvailability() {
		assertTrue(NetworkUtil.isNetworkAvailable(activity));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(NetworkUtil.isNetworkAvailable(activity));
		// Null context gives false instead of throwing.
		assertFalse(NetworkUtil.isNetworkAvailable(null));
	}

	@Test
	public void randomLongStaysInRange() {
		boolean low = false, high = false;
		// 2000 draws from the range 5 to 10: 5 can appear, 10 never does, and both 5 and 9 must
		// show up.
		for (int i = 0; i < 2000; i++) {
			long n = RandomUtil.nextLongInRange(5, 10);
			assertTrue(n >= 5 && n < 10);
			low |= n == 5;
			high |= n == 9;
		}
		assertTrue(low && high);
	}

	@Test
	public void digestsSignaturesAndPackages() {
		// Digests come back as uppercase hex strings.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Util.md5("abc"));
		assertEquals("AED1DFBC31703955E64806B799B67645", Md5Util.md5("中"));
		assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", Sha1Util.sha1("abc".getBytes()));
		Signature[] signatures = { new Signature(new byte[] { 1, 2, 3 }) };
		install("org.example.signed", 1).signatures = signatures;
		// Returns the installed package's signatures, and null for a package that is not
		// installed.
		assertArrayEquals(signatures, SignatureUtil.getSignatures(activity, "org.example.signed"));
		assertNull(SignatureUtil.getSignatures(activity, "org.example.absent"));
		// The label is read from this app's manifest.
		assertEquals("灵符动态壁纸", PackageUtil.getAppLabel(activity));
	}
}
