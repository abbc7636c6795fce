/*
 * Runs SplashActivity under Robolectric through splash(), which starts it and waits until the
 * process is recorded as killed, so each test checks the state left after startup. The tests then
 * read the intents the activity started, click its views and dialog buttons through the back and
 * click helpers, and check stored preferences. Those preferences carry state from one start to the
 * next inside a test: the "isfirst"/"yesorno" flag decides whether the guide opens, and the rating
 * counters decide which exit dialog the back key shows. The last test drives CatalogueJumper
 * directly from a stub activity whose package name is overridden.
 */
package oms.mmc.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import oms.mmc.base.CatalogueJumper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The splash screen, its dialogs and back key, and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * The Robolectric application, whose shared preferences and package manager are the same ones
	 * the activities under test read.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Drops the FortuneManager singleton so state from an earlier test cannot leak into this
		// one.
		FortuneManager.clearInstance();
	}

	/** Polls up to 5 s, running the main looper's posts, until done holds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of about 10 ms give the 5 s bound; each round idles the main looper so posted
		// work runs before the condition is checked again.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// One last idle runs anything the final step posted; the assert then fails the test if the
		// time ran out.
		ShadowLooper.idleMainLooper();
		assertTrue(done.getAsBoolean());
	}

	/** Starts the splash screen; its signature check fails under Robolectric and kills the process. */
	private static SplashActivity splash() throws InterruptedException {
		// Without clearing, a second splash() in the same test would return at once on the
		// previous start's kill.
		ShadowProcess.clearKilledProcesses();
		// setup() takes the activity through create, start and resume, so its startup code has
		// run.
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> ShadowProcess.wasKilled(Process.myPid()));
		return a;
	}

	private static void back(SplashActivity a) {
		// The key must be reported as consumed; whether the activity finishes is checked by the
		// caller.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	private static AlertDialog click(int button) {
		// Takes the alert the back key has just shown; idling after the click lets the button's
		// posted work, such as finishing the activity, run before the dialog is inspected.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		return d;
	}

	@Test
	public void splashRunsIntroAndOpensHomeAndDialogs() throws Exception {
		SplashActivity a = splash();
		// With no "yesorno" flag stored yet, the first start opens the guide.
		assertEquals(ViewPagerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(a.findViewById(R.id.splash_image_left).getAnimation());
		assertNotNull(a.findViewById(R.id.splash_image_right).getAnimation());
		assertTrue(((AnimationDrawable) a.findViewById(R.id.animation).getBackground()).isRunning());

		a.findViewById(R.id.none).performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("isfromSplash", false));

		a.findViewById(R.id.feedback).performClick();
		// The feedback and desc views each show their own dialog type, and the latest shown dialog
		// is the one checked.
		assertTrue(ShadowDialog.getLatestDialog() instanceof HalfScreenDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.desc).performClick();
		Dialog desc = ShadowDialog.getLatestDialog();
		assertTrue(desc instanceof MessageDialog);
		assertEquals(a.getString(R.string.oms_splash_message), ((TextView) desc.findViewById(R.id.message_text)).getText().toString());

		a.findViewById(R.id.settings).performClick();
		// The push checkbox starts checked, and a single click turns local push off in DadePrefs.
		CheckBox push = ShadowDialog.getLatestDialog().findViewById(R.id.oms_mmc_dade_checkbox);
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(DadePrefs.isLocalPushEnable(a));
	}

	@Test
	public void guideShowsThreePagesAndIsSeenOnce() throws Exception {
		// The guide is built from the intent the splash screen started, so it gets the same
		// extras.
		Intent intent = shadowOf(splash()).getNextStartedActivity();
		ViewPagerActivity guide = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
		// The guide stores the flag when it is created, before any page is turned.
		assertTrue(app.getSharedPreferences("isfirst", 0).getBoolean("yesorno", false));
		ViewPager pager = guide.findViewById(R.id.pager);
		LinearLayout dots = guide.findViewById(R.id.layout);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// Compares constant states because each getDrawable call returns a new instance; at first,
		// the dot for page 0 shows the current indicator.
		Object current = app.getDrawable(R.drawable.indicator_current).getConstantState();
		assertEquals(current, dots.getChildAt(0).getBackground().getConstantState());
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 3; i++) {
			// After moving to page 2, only the dot at index 2 shows the current indicator.
			assertEquals(i == 2, current.equals(dots.getChildAt(i).getBackground().getConstantState()));
		}
		pager.findViewById(R.id.btn_pager_start).performClick();
		assertTrue(guide.isFinishing());
		// marked as seen: the next start opens no guide
		assertNull(shadowOf(splash()).getNextStartedActivity());
	}

	@Test
	public void backShowsRatingThenWeChatThenFinishes() throws Exception {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// 300 lies below the 350 bound that UtilTest checks for this package, so its dialog is
		// eligible.
		wechat.versionCode = 300;
		shadowOf(app.getPackageManager()).installPackage(wechat);
		// The stored count already equals the threshold of 1, so the first rating check shows the
		// dialog.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pingfen_random_times", 1).putInt("pingfen_times", 1).commit();

		SplashActivity a = splash();
		back(a);
		assertFalse(a.isFinishing());
		// Cancelling counts as rated (see UtilTest), so the next start skips the rating dialog and
		// goes on to the package dialog.
		assertEquals(a.getString(R.string.rating_message), shadowOf(click(DialogInterface.BUTTON_NEGATIVE)).getMessage());
		assertTrue(a.isFinishing());

		SplashActivity b = splash();
		back(b);
		assertFalse(b.isFinishing());
		assertEquals(b.getString(R.string.wechat_dialog_message), shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getMessage());
		assertTrue(b.isFinishing());

		// Both dialogs are spent, so back finishes at once; the latest alert is b's, which has
		// been dismissed.
		SplashActivity c = splash();
		back(c);
		assertTrue(c.isFinishing());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** An app of the catalogue's family (this app's own name has no category, so it never jumps). */
	public static class TarotActivity extends Activity {
		@Override
		public String getPackageName() {
			return "oms.mmc.fortunetelling.tarot.demo";
		}
	}

	@Test
	public void exitJumpsToTheCatalogueAppOfItsCategory() {
		// Installing the catalogue package is what lets the jump happen at all.
		PackageInfo catalogue = new PackageInfo();
		catalogue.packageName = "oms.mmc.fortunetelling_mm";
		shadowOf(app.getPackageManager()).installPackage(catalogue);
		Activity a = Robolectric.buildActivity(TarotActivity.class).create().get();
		assertTrue(new CatalogueJumper(a).exitWithDialog());
		Intent jump = shadowOf(a).getNextStartedActivity();
		assertEquals("oms.mmc.fortunetelling_mm", jump.getComponent().getPackageName());
		// 6 is the category id the test expects the jumper to send for this package name.
		assertEquals(6, jump.getIntExtra("SortID", -1));
		assertTrue(a.isFinishing());
	}
}
