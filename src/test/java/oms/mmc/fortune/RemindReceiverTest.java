/*
 * Tests RemindReceiver's daily run, started as HomeActivity starts it through sendRemindBroadcast.
 * The clock helper shifts the default time zone so the local time reads a chosen hour and day.
 * Between 06:00 and 09:59, and at most once per calendar day, the run posts a notice naming the
 * day's free talisman. On festival or solar-term days it also posts a dated notice, worked out
 * here with the lunar library itself. Each run re-arms a daily RTC_WAKEUP alarm in the next
 * morning window. Turning local push off cancels the alarm and posts nothing.
 */
package oms.mmc.fortune;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.TextView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import oms.mmc.pay.helper.PayHelper;

@RunWith(RobolectricTestRunner.class)
public class RemindReceiverTest {
	/**
	 * Captured at construction, before any test changes it, so restoreZone can put it back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Context context;
	private NotificationManager manager;
	private ShadowNotificationManager notices;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notices = shadowOf(manager);
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		FortuneManager.clearInstance();
		PayHelper.lastCode = null;
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Sets the default time zone so that the local clock reads hour:minute now, shifted by whole
	 * days (at most 23 either way, as the offset is an int of ms).
	 */
	private static Calendar clock(int days, int hour, int minute) {
		long day = 86400000L;
		// Example: at 02:00 UTC with a 07:30 target, offset = (27,000,000 − 7,200,000) % day =
		// 19,800,000 ms (+5.5 h). At 20:00 UTC, Java's % keeps the sign: −45,000,000 ms, below
		// −half a day, so a day is added, giving +11.5 h. Folding into ±12 h keeps room in the int
		// for the whole days added.
		long offset = (hour * 3600000L + minute * 60000L - System.currentTimeMillis() % day) % day;
		if (offset >= day / 2) {
			offset -= day;
		} else if (offset < -day / 2) {
			offset += day;
		}
		TimeZone.setDefault(new SimpleTimeZone((int) (offset + days * day), "test"));
		return Calendar.getInstance();
	}

	/** Sends the broadcast as HomeActivity does. */
	private void remind() {
		RemindReceiver.sendRemindBroadcast(context);
		// Idling the main looper runs the receiver before the test reads notices and alarms.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(Notification n) {
		// The notice text lives in its RemoteViews, so the view is inflated to read the message.
		return ((TextView) n.contentView.apply(context, null).findViewById(R.id.message)).getText().toString();
	}

	/** Today's festival or solar term notice, worked out with the lunar library itself. */
	private String festival(Calendar day) {
		Lunar lunar = Solar.fromYmd(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)).getLunar();
		// notice_dates entries ending in "*" name a solar term from index 2 up to the star. Other
		// entries start with the lunar month and day as MMdd. The first match gives the text at
		// the same index; no match gives null.
		String monthDay = String.format(Locale.ROOT, "%02d%02d", lunar.getMonth(), lunar.getDay());
		Resources res = context.getResources();
		String[] dates = res.getStringArray(R.array.notice_dates);
		for (int i = 0; i < dates.length; i++) {
			String d = dates[i];
			if (d.endsWith("*") ? d.substring(2, d.length() - 1).equals(lunar.getJieQi()) : d.startsWith(monthDay)) {
				return res.getStringArray(R.array.notice_texts)[i];
			}
		}
		return null;
	}

	@Test
	public void morningReminderPostsTheFreeItemAndRearms() throws Exception {
		Calendar now = clock(0, 7, 30);
		remind();
		// the next run: tomorrow from 06:00 to 09:00, repeating daily
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(86400000L, alarm.interval);
		Calendar six = (Calendar) now.clone();
		six.add(Calendar.DATE, 1);
		six.set(Calendar.HOUR_OF_DAY, 6);
		six.set(Calendar.MINUTE, 0);
		six.set(Calendar.SECOND, 0);
		six.set(Calendar.MILLISECOND, 0);
		// The alarm must fall between 06:00 and 09:00 tomorrow, so a run in the window always
		// lands the next one in tomorrow's window.
		assertTrue(alarm.triggerAtTime >= six.getTimeInMillis());
		assertTrue(alarm.triggerAtTime < six.getTimeInMillis() + 3 * 3600000L);

		// the day's notice names the free talisman and opens it through fu_id
		Notification notice = notices.getNotification(R.layout.remind_notification_row);
		assertEquals(context.getResources().getStringArray(R.array.position_texts)[0], text(notice));
		QingActivity a = Robolectric.buildActivity(QingActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
		assertEquals("博弈百胜符", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// the free item opens its first stage without a payment
		a.findViewById(R.id.cardFirst).performClick();
		Dialog detail = ShadowDialog.getLatestDialog();
		// The free item's dialog shows fu_unlock, and confirming opens stage 1 without any
		// PayHelper request.
		assertEquals(a.getString(R.string.fu_unlock), QingActivityTest.text(detail, R.id.textViewText));
		detail.findViewById(R.id.confirm).performClick();
		assertEquals(1, a.animState);
		assertNull(PayHelper.lastCode);
	}

	@Test
	public void festivalAndSolarTermNotices() {
		// each day of seven weeks around today gets the notice the lunar calendar gives it, or none
		for (int days = -23; days <= 23; days++) {
			Calendar now = clock(days, 7, 30);
			// The last-notify time is reset and old notices are cancelled, so each simulated day
			// can post and be checked alone.
			DadePrefs.setLastNotifyTime(context, -1);
			manager.cancelAll();
			remind();
			Notification dated = notices.getNotification(R.layout.remind_notice_row);
			// A failure names the simulated date.
			assertEquals(now.getTime().toString(), festival(now), dated == null ? null : text(dated));
		}
	}

	@Test
	public void windowOnceADayAndPushOff() {
		// outside 06:00-09:59 nothing is posted; the alarm is re-armed on every run
		int[][] outside = { { 5, 55 }, { 10, 5 } };
		for (int[] time : outside) {
			clock(0, time[0], time[1]);
			remind();
			assertTrue(notices.getAllNotifications().isEmpty());
			assertEquals(1, alarms.getScheduledAlarms().size());
		}
		clock(0, 6, 5);
		remind();
		assertNotNull(notices.getNotification(R.layout.remind_notification_row));
		// once per calendar day
		manager.cancelAll();
		remind();
		assertTrue(notices.getAllNotifications().isEmpty());
		// Backdating the last notice a day lets the same test day post again, at 09:55.
		DadePrefs.setLastNotifyTime(context, System.currentTimeMillis() - 86400000L);
		clock(0, 9, 55);
		remind();
		assertNotNull(notices.getNotification(R.layout.remind_notification_row));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// push off: the alarm is cancelled and nothing is posted
		manager.cancelAll();
		// With push off, the once-a-day rule is cleared, so only the off switch stops the post and
		// removes the alarm.
		DadePrefs.setLastNotifyTime(context, -1);
		DadePrefs.setLocalPushEnable(context, false);
		remind();
		assertTrue(notices.getAllNotifications().isEmpty());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
