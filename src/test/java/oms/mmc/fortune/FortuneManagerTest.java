/*
 * Checks FortuneManager's one-time migration of purchases from older preference stores, which
 * turns them into DADELINGFU orders. It also checks how FortuneManager decodes action codes, asks
 * PayHelper to bill, prices and marks items, and applies orders to items. DadePrefs' daily
 * position is checked as well. FortuneManager is a singleton whose construction runs the
 * migration, so setUp clears it. PayHelper keeps the last request in static fields, so lastCode is
 * reset; a null afterwards proves no payment was asked for.
 */
package oms.mmc.fortune;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.FortuneItem;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.helper.PayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The migration of old purchases, and FortuneManager's and DadePrefs' rules. */
@RunWith(RobolectricTestRunner.class)
public class FortuneManagerTest {
	private Activity act;

	@Before
	public void setUp() {
		FortuneManager.clearInstance();
		PayHelper.lastCode = null;
		act = Robolectric.buildActivity(Activity.class).create().get();
	}

	/**
	 * Orders are stored under DADELINGFU with the code in action_code. storedCodes reads that key
	 * back in store order, so tests compare whole ordered lists.
	 */
	private static OrderMap order(String code) {
		OrderMap o = OrderMap.newInstance(code, "DADELINGFU");
		o.putString("action_code", code);
		return o;
	}

	private List<String> storedCodes() {
		List<String> codes = new ArrayList<String>();
		for (OrderMap o : OrderStore.getOrders(act, "DADELINGFU")) {
			codes.add(o.getString("action_code"));
		}
		return codes;
	}

	@Test
	public void migratesOldPurchasesOnceWithoutDuplicates() {
		OrderMap kept = order("potaisui_qingfu");
		// Saved ahead of migration under the same code that row 0 would produce, to show migration
		// skips a code already bought.
		OrderStore.saveOrder(act, kept);
		// row 0 under its simplified name, row 1 under its traditional one, row 2 with a wrong type
		act.getSharedPreferences("saveposition", 0).edit().putString("破太岁符", "1").putString("五鬼運財符", "1")
				.putInt("博弈百胜符", 1).commit();
		// As the expected list shows, a count of 2 yields the first two stage codes of its item,
		// and 3 yields all three. The string rows yield only the first stage. The int-typed row
		// yields nothing.
		act.getSharedPreferences("paystatenum", 0).edit().putInt("paystate3", 2).putInt("hushenpaystate11", 3).commit();

		FortuneManager.getInstance(act);
		List<String> expected = Arrays.asList("potaisui_qingfu", "wuguiyuncai_qingfu", "taohuabaozhan_qingfu",
				"taohuabaozhan_kaiguang", "shieryueshengrenfanfu_qingfu", "shieryueshengrenfanfu_kaiguang",
				"shieryueshengrenfanfu_jiachi");
		assertEquals(expected, storedCodes());
		// The kept order keeps both first place and its id, so migration appended the others
		// rather than replacing it.
		assertEquals(kept.getOrderId(), OrderStore.getOrders(act, "DADELINGFU").get(0).getOrderId());

		FortuneManager.clearInstance();
		// A second construction leaves the list unchanged, so rerunning the migration adds
		// nothing.
		FortuneManager.getInstance(act);
		assertEquals(expected, storedCodes());
	}

	@Test
	public void lookupCodeFindsExactAndStrippedCodesWithTierBits() {
		FortuneManager m = FortuneManager.getInstance(act);
		// The result is {list, index, stage bit}. The ..._qingfu, _kaiguang and _jiachi suffixes
		// give bits 1, 0x10 and 0x100. The ...shengrenfanfu codes fall in list 1, from zhengyue at
		// index 0 to shieryue at 11. The underscore is optional. An unknown suffix, or an empty
		// code, gives null.
		assertArrayEquals(new int[] { 0, 0, 1 }, m.lookupCode("potaisui_qingfu"));
		assertArrayEquals(new int[] { 0, 26, 0x10 }, m.lookupCode("pingan_kaiguang"));
		assertArrayEquals(new int[] { 0, 26, 0x10 }, m.lookupCode("pingankaiguang"));
		assertArrayEquals(new int[] { 1, 11, 0x100 }, m.lookupCode("shieryueshengrenfanfu_jiachi"));
		assertArrayEquals(new int[] { 1, 0, 1 }, m.lookupCode("zhengyueshengrenfanfuqingfu"));
		assertNull(m.lookupCode("pingan_dengfu"));
		assertNull(m.lookupCode(""));
	}

	@Test
	public void handlePayResultPricesTalismanAndMonthlyCodes() {
		FortuneManager m = FortuneManager.getInstance(act);
		String app = act.getString(R.string.app_name);
		// A name that lookupCode cannot resolve produces no pay request.
		m.handlePayResult("nope_jiachi", false);
		assertNull(PayHelper.lastCode);

		m.handlePayResult("wuguiyuncai_jiachi", false);
		// The price, subject and sub-channel are built from the code. The subject is "Android_" +
		// app name + "_default_" + a stage letter (J here, K for kaiguang) + the item's wallpaper
		// name. The sub-channel prefixes the same tail.
		assertEquals("wuguiyuncai_jiachi", PayHelper.lastCode);
		assertEquals(88f, PayHelper.lastPrice, 0);
		assertEquals("Android_" + app + "_default_J_五鬼运财动态壁纸", PayHelper.lastSubject);
		assertEquals("购买J_五鬼运财动态壁纸", PayHelper.lastSubChannel);

		m.handlePayResult("eryueshengrenfanfu_kaiguang", false);
		assertEquals(38f, PayHelper.lastPrice, 0);
		assertEquals("Android_" + app + "_default_K_二月护身动态壁纸", PayHelper.lastSubject);
		// With false, handlePayResult only asks PayHelper; no order is stored until payment
		// succeeds.
		assertTrue(OrderStore.getOrders(act, "DADELINGFU").isEmpty());
	}

	@Test
	public void bindItemMarksDailyFreeAndApplyOrderOnlyFitsItsOwnItem() {
		FortuneManager m = FortuneManager.getInstance(act);
		// The same position (2) is used in two lists. On a fresh store the daily position is 2, so
		// only the list-0 item at 2 is marked free; the list-1 item is not.
		FortuneItem free = new FortuneItem("free", 2, 0);
		FortuneItem monthly = new FortuneItem("monthly", 2, 1);
		FortuneItem other = new FortuneItem("other", 7, 0);
		m.bindItem(free);
		m.bindItem(monthly);
		m.bindItem(other);
		assertTrue(free.isMarked());
		assertFalse(monthly.isMarked());
		assertFalse(other.isMarked());
		// bindItem fills stage prices. The list-0 item at 7 gets 112 for its third stage, and the
		// list-1 item gets 24 for its first.
		assertEquals(112f, other.getThirdValue(), 0);
		assertEquals(24f, monthly.getFirstValue(), 0);

		// Only the unseparated kaiguang code fits item 7 in list 0 and sets its second flags. The
		// list-1 code, the other position and the order without action_code change nothing.
		m.applyOrder(other, order("wufangtaozhaikaiguang"));
		m.applyOrder(other, order("sanyueshengrenfanfu_jiachi"));
		m.applyOrder(other, order("boyibaiboshengsheng_qingfu"));
		m.applyOrder(other, OrderMap.newInstance("x", "DADELINGFU"));
		assertTrue(other.hasSecondFlags());
		assertFalse(other.hasFirstFlags() || other.hasThirdFlags());
		// The list-1 jiachi code fits monthly, whose list and position are 1 and 2, and sets its
		// third flags.
		m.applyOrder(monthly, order("sanyueshengrenfanfu_jiachi"));
		assertTrue(monthly.hasThirdFlags());
	}

	@Test
	public void dailyPositionAdvancesOncePerDayAndWraps() {
		SharedPreferences p = act.getSharedPreferences("dade_data", 0);
		long day = 86400000L;
		// On a fresh store the first call returns 2, and a second call the same day returns it
		// again.
		assertEquals(2, DadePrefs.getDailyPosition(act));
		assertEquals(2, DadePrefs.getDailyPosition(act));
		// Backdating the saved date by a day makes the next call advance once, to 7, and then
		// hold.
		p.edit().putLong("save_position_date", System.currentTimeMillis() - day).commit();
		assertEquals(7, DadePrefs.getDailyPosition(act));
		assertEquals(7, DadePrefs.getDailyPosition(act));
		// A stored position of 9 wraps on the next day's advance to stored 0, which reads as 2, as
		// on the first day.
		p.edit().putLong("save_position_date", System.currentTimeMillis() - day).putInt("save_position_pos", 9).commit();
		assertEquals(2, DadePrefs.getDailyPosition(act));
		assertEquals(0, p.getInt("save_position_pos", -1));
	}
}
