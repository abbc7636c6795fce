/*
 * Tests QingActivity, the detail screen of one item, through its paid stages. A tap on the first
 * card shows a detail dialog, and confirming it asks PayHelper to bill. FortuneManager's
 * payCallback.onPay records the order and opens the next stage. Stage 1 opens at once; later
 * stages pass through a slide-out state of 0xf plus the stage being left, in which taps are
 * ignored. The effect view's drawn operations show which stage's effect is playing. Setting or
 * applying the wallpaper saves istianshi, state and position for LiveWallpaper.
 */
package oms.mmc.fortune;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import oms.mmc.order.OrderStore;
import oms.mmc.pay.PayCallback;
import oms.mmc.pay.helper.PayHelper;
import oms.mmc.widget.graphics.SimpleAnimView;
import oms.mmc.widget.graphics.guide.GuideControllerTest;

@RunWith(RobolectricTestRunner.class)
public class QingActivityTest {
	@Before
	public void reset() {
		FortuneManager.clearInstance();
		PayHelper.lastCode = null;
	}

	/** The detail screen as FortuneAdapter opens it for a talisman cell. */
	private static QingActivity open(int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QingActivity.class);
		intent.putExtra("position", position).putExtra("istianshi", true);
		return Robolectric.buildActivity(QingActivity.class, intent).setup().get();
	}

	/** Runs the clock in 500 ms frames, stepping the slide-out animation as the host's frames do. */
	private static void frames(QingActivity a, int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// The loop calls getTransformation itself at the current animation time, so the
			// slide-out advances with the clock. The idle that follows runs whatever that step
			// posted.
			Animation slide = a.findViewById(R.id.animation_view).getAnimation();
			if (slide != null) {
				slide.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static List<String> effect(QingActivity a) throws InterruptedException {
		// Reads the operations drawn by the SimpleAnimView's controller, which show which stage's
		// effect is playing.
		return GuideControllerTest.drawn(((SimpleAnimView) a.findViewById(R.id.anim_view)).getController());
	}

	private static Dialog click(QingActivity a, int id) {
		a.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Taps the one tip button on show and confirms its dialog, whose title is the button's word:
	 * unpaid, it asks PayHelper for the code and the stage stays.
	 */
	private static Dialog confirmVisibleTip(QingActivity a, String title, String code) {
		// The stage is recorded first, to prove that confirming an unpaid tip changes nothing but
		// the pay request.
		int state = a.animState;
		boolean two = a.findViewById(R.id.btn_tip_2).getVisibility() == View.VISIBLE;
		// Exactly one of the two tip buttons must be visible.
		assertNotEquals(two, a.findViewById(R.id.btn_tip_3).getVisibility() == View.VISIBLE);
		TextView tip = a.findViewById(two ? R.id.btn_tip_2 : R.id.btn_tip_3);
		Dialog d = click(a, tip.getId());
		assertEquals(tip.getText().toString(), text(d, R.id.textViewTitle));
		assertEquals(title, text(d, R.id.textViewTitle));
		d.findViewById(R.id.confirm).performClick();
		assertEquals(code, PayHelper.lastCode);
		assertEquals(state, a.animState);
		return d;
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static SharedPreferences saved(QingActivity a) {
		return a.getSharedPreferences("LiveWallpaper_fuposition", 0);
	}

	@Test
	public void unpaidStageAsksPayHelperAndPaymentPlaysIt() throws Exception {
		QingActivity a = open(0);
		// unpaid: the detail dialog's confirm asks the billing stand-in, the stage stays locked
		assertEquals("破太岁符", ((TextView) a.findViewById(R.id.title)).getText().toString());
		Dialog detail = click(a, R.id.cardFirst);
		// The score shows the price, 6.0. The empty text means no unlock note, unlike the free
		// item, which shows fu_unlock.
		assertEquals("6.0", text(detail, R.id.textViewScore));
		assertEquals("", text(detail, R.id.textViewText));
		detail.findViewById(R.id.confirm).performClick();
		assertFalse(detail.isShowing());
		assertEquals("potaisui_qingfu", PayHelper.lastCode);
		assertEquals(6f, PayHelper.lastPrice, 0);
		assertEquals("Android_灵符动态壁纸_default_Q_破太岁动态壁纸", PayHelper.lastSubject);
		assertEquals(0, a.animState);
		// The set-wallpaper button is hidden while nothing is bought.
		assertEquals(View.GONE, a.findViewById(R.id.btn_set).getVisibility());

		// the payment callback records the order and opens stage 1
		FortuneManager.getInstance(a).payCallback.onPay("potaisui_qingfu");
		// The first stage opens directly, with no slide-out state in between.
		assertEquals(1, a.animState);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_tip_2).getVisibility());
		assertEquals("potaisui_qingfu", OrderStore.getOrders(a, "DADELINGFU").get(0).getString("action_code"));

		Dialog hint = click(a, R.id.btn_share);
		// Sharing shows the hint for position 0 from info_all_fu_hint.
		assertEquals(a.getResources().getStringArray(R.array.info_all_fu_hint)[0], text(hint, R.id.message_text));

		// set as wallpaper: saves the item and opens the chooser
		a.findViewById(R.id.btn_set).performClick();
		assertTrue(saved(a).getBoolean("istianshi", false));
		assertEquals(1, saved(a).getInt("state", -1));
		assertEquals(0, saved(a).getInt("position", -1));
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void fuIdOutsideTheTitlesOpensTheFirstTalisman() {
		// Both fu_id 0 and 999 fall back to the first talisman's title.
		for (int fuId : new int[] {0, 999}) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), QingActivity.class).putExtra("fu_id", fuId);
			QingActivity a = Robolectric.buildActivity(QingActivity.class, intent).setup().get();
			assertEquals("破太岁符", ((TextView) a.findViewById(R.id.title)).getText().toString());
		}
	}

	@Test
	public void stagesOneToThreeWithSlideOutLock() throws Exception {
		QingActivity a = open(7);
		// Before any purchase, the effect already draws stage 0's rect fill.
		assertEquals("rect #fffbd700", effect(a).get(0));
		PayCallback pay = FortuneManager.getInstance(a).payCallback;
		pay.onPay("wufangtaozhai_qingfu");
		assertEquals(1, a.animState);
		// stage 1's tip is 开光 and asks for the second stage
		Dialog tip = confirmVisibleTip(a, "开光", "wufangtaozhai_kaiguang");

		// K: a slide-out, then stage 2 with its effect
		pay.onPay("wufangtaozhai_kaiguang");
		// 0xf1 is the slide-out from stage 1.
		assertEquals(0xf1, a.animState);
		// clicks are ignored during the slide-out
		a.findViewById(R.id.cardFirst).performClick();
		a.findViewById(R.id.btn_set).performClick();
		// The card and set taps are ignored: the tip dialog is still the latest, and nothing was
		// saved.
		assertSame(tip, ShadowDialog.getLatestDialog());
		assertFalse(saved(a).contains("state"));
		// 14 frames of 500 ms give 7 s of clock, enough for the slide-out to end on stage 2.
		frames(a, 14);
		assertEquals(2, a.animState);
		assertEquals("rect #fff0cd00", effect(a).get(0));
		// stage 2's tip is 加持 and asks for the third stage
		Dialog tip3 = confirmVisibleTip(a, "加持", "wufangtaozhai_jiachi");
		// The jiachi price, 112, matches the third value bindItem gives item 7.
		assertEquals("112.0", text(tip3, R.id.textViewScore));

		// J: a slide-out, then stage 3; the saved state has no slide-out bits
		pay.onPay("wufangtaozhai_jiachi");
		assertEquals(0xf2, a.animState);
		frames(a, 14);
		assertEquals(3, a.animState);
		// falling sprites: background, glow, talisman and 30 sprites
		assertEquals(33, effect(a).size());
		a.findViewById(R.id.apply).performClick();
		// Apply saves the plain stage, 3.
		assertEquals(3, saved(a).getInt("state", -1));

		// the screen opened again starts at the highest stage bought
		QingActivity again = open(7);
		// A fresh screen reads the stored orders and opens at stage 3 with apply shown.
		assertEquals(3, again.animState);
		assertEquals(View.VISIBLE, again.findViewById(R.id.apply).getVisibility());
	}
}
