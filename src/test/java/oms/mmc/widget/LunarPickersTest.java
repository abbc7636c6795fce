/*
 * Drives the lunar date widgets through their wheels under Robolectric and reads back what they
 * show and report. The year wheel's item is the year less 1901, so 2020 is item 119. A
 * setCurrentItem past the end is used to reach a month's last day, and the checks show that the
 * index clamps there. The helpers read the rendered rows of a WheelView, and ok() installs a
 * listener and clicks OK to capture the reported text and solar date. The last test calls
 * LunarCalendar and LunarDate directly.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.R;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.numerology.LunarDate;

/** LunarDatePicker and LunarDateTimeView, solar and lunar dates with leap months. */
@RunWith(RobolectricTestRunner.class)
public class LunarPickersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** The text of a wheel's middle (current) item. */
	private static String shown(WheelView wheel) {
		// Row 1 is the middle of the three rows the test expects the wheel to lay out.
		return row(wheel, 1);
	}

	/** The text of a wheel's shown row: 0 above the current item, 2 below it. */
	private static String row(WheelView wheel, int row) {
		// This reads children by index, so it relies on the wheel holding its visible rows as
		// children in order, each with a wheel_item_text TextView. Past the last item, the row
		// below reads as empty.
		return ((TextView) wheel.getChildAt(row).findViewById(R.id.wheel_item_text)).getText().toString();
	}

	/** OK's text and solar year, month, day and hour, as the listener gets them. */
	private static List<Object> ok(LunarDateTimeView view) {
		// The listener runs inside performClick, so the list is filled by the time ok() returns.
		// An empty list means OK did not call it.
		final List<Object> got = new ArrayList<Object>();
		view.setDateChangeListener(new OnDateTimeChangeListener() {
			@Override
			public void onDateTimeChanged(String text, int year, int month, int day, int hour) {
				got.addAll(Arrays.<Object>asList(text, year, month, day, hour));
			}
		});
		view.findViewById(R.id.ok_button).performClick();
		return got;
	}

	private static void pick(View view, int wheelId, int item) {
		((WheelView) view.findViewById(wheelId)).setCurrentItem(item);
	}

	@Test
	public void datePickerOffersLeapMonthAndSolarFebruary() {
		LunarDatePicker picker = new LunarDatePicker(context, Robolectric.buildAttributeSet().build());
		WheelView type = (WheelView) picker.findViewById(R.id.calendar_type_wheel);
		WheelView year = (WheelView) picker.findViewById(R.id.year_wheel);
		WheelView month = (WheelView) picker.findViewById(R.id.month_wheel);
		WheelView day = (WheelView) picker.findViewById(R.id.day_wheel);
		// a fresh picker shows its days: solar January 1901
		assertEquals("1", shown(day));
		// 99 is past any month's length, and the day wheel stops at its last item, which is 31 for
		// January.
		day.setCurrentItem(99);
		assertEquals("31", shown(day));
		// Item 1 of the type wheel is lunar and item 0 is solar, as the switch back below shows.
		type.setCurrentItem(1);
		year.setCurrentItem(2020 - 1901);
		// In lunar 2020 the leap month follows 四月 in the list, so zero-based item 4 is 闰四月 and
		// item 5 is 五月.
		month.setCurrentItem(4);
		// the leap month after month 4 is kept once picked, with its 29 days
		assertEquals(4, month.getCurrentItem());
		assertEquals("闰四月", shown(month));
		day.setCurrentItem(99);
		assertEquals("廿九", shown(day));
		month.setCurrentItem(5);
		assertEquals("五月", shown(month));
		day.setCurrentItem(99);
		assertEquals("三十", shown(day));

		// 2023 闰二月 to solar is February 2023: its 28th is the last day
		year.setCurrentItem(2023 - 1901);
		// In 2023 the leap month follows 二月, so item 2 is 闰二月. Day item 27 is its 28th day.
		month.setCurrentItem(2);
		day.setCurrentItem(27);
		assertEquals("闰二月", shown(month));
		// Back in solar the month wheel shows 二月 and keeps day 28, which is the last day of
		// February 2023, so the row under it is blank.
		type.setCurrentItem(0);
		assertEquals("二月", shown(month));
		assertEquals("28", shown(day));
		assertEquals("", row(day, 2));

		// 2000 is a leap year, so the last day of its February is 29.
		year.setCurrentItem(2000 - 1901);
		day.setCurrentItem(99);
		assertEquals("29", shown(day));
		// a shorter month clamps the day
		year.setCurrentItem(2001 - 1901);
		assertEquals("28", shown(day));
	}

	@Test
	public void dateTimeViewOkHandsTextAndSolarDate() {
		LunarDateTimeView view = new LunarDateTimeView(context, Robolectric.buildAttributeSet().build());
		// a fresh view hands its starting date
		assertEquals(Arrays.<Object>asList("公历 1901年一月1日0时", 1901, 1, 1, 0), ok(view));
		// tapping 农历 gives the lunar wheels
		view.findViewById(R.id.lunar_radio).performClick();
		// Lunar 1901 一月初一 is solar 19 February 1901, and hour item 0 shows as 子时.
		assertEquals(Arrays.<Object>asList("农历 1901年一月初一子时", 1901, 2, 19, 0), ok(view));
		pick(view, R.id.year_wheel, 2020 - 1901);
		WheelView month = (WheelView) view.findViewById(R.id.month_wheel);
		month.setCurrentItem(4);
		// Hour item 3 shows as 寅时 and is reported as hour 3.
		pick(view, R.id.hour_wheel, 3);
		// 2020 闰四月初一 is reported as the solar date 23 May 2020.
		assertEquals(Arrays.<Object>asList("农历 2020年闰四月初一寅时", 2020, 5, 23, 3), ok(view));

		// the regular month after the leap one; the hour row is the clock hour
		month.setCurrentItem(5);
		pick(view, R.id.hour_wheel, 17);
		// Clock hour 17 shows as 酉时, and 2020 五月初一 is solar 21 June.
		assertEquals(Arrays.<Object>asList("农历 2020年五月初一酉时", 2020, 6, 21, 17), ok(view));
		// a year change keeps the picked month
		pick(view, R.id.year_wheel, 2021 - 1901);
		assertEquals("五月", shown(month));
	}

	@Test
	public void dateTimeViewSolarDaysFollowYearAndLeapMonth() {
		LunarDateTimeView view = new LunarDateTimeView(context, Robolectric.buildAttributeSet().build());
		// The view starts in solar mode. Month item 1 is February and day item 28 is the 29th.
		pick(view, R.id.year_wheel, 2000 - 1901);
		pick(view, R.id.month_wheel, 1);
		pick(view, R.id.day_wheel, 28);
		pick(view, R.id.hour_wheel, 17);
		assertEquals(Arrays.<Object>asList("公历 2000年二月29日17时", 2000, 2, 29, 17), ok(view));
		// a solar year change clamps the day
		pick(view, R.id.year_wheel, 2001 - 1901);
		assertEquals(Arrays.<Object>asList("公历 2001年二月28日17时", 2001, 2, 28, 17), ok(view));

		// 2023 闰二月 switched to solar is February 2023, with its 28 days
		view.findViewById(R.id.lunar_radio).performClick();
		pick(view, R.id.year_wheel, 2023 - 1901);
		pick(view, R.id.month_wheel, 2);
		assertEquals("闰二月", shown((WheelView) view.findViewById(R.id.month_wheel)));
		// Day item 28 is the lunar 29th. After the switch to solar the month is 二月, and the day is
		// clamped to 28, the last day of February 2023.
		pick(view, R.id.day_wheel, 28);
		view.findViewById(R.id.solar_radio).performClick();
		assertEquals(Arrays.<Object>asList("公历 2023年二月28日17时", 2023, 2, 28, 17), ok(view));
	}

	@Test
	public void lunarCalendarCodesLeapMonthsAndTerms() {
		Calendar day = Calendar.getInstance();
		day.clear();
		// Calendar.equals also compares the time and settings, so clear() keeps this date at
		// midnight to match what lunarToSolar returns.
		day.set(2020, Calendar.JUNE, 20);
		// This date falls in the leap fourth month that the picker tests show, and toLunar reports
		// its month as 16, not 4. lunarToSolar takes the same code back.
		assertEquals(16, LunarCalendar.toLunar(day).getMonth());
		assertEquals(29, LunarCalendar.toLunar(day).getDay());
		assertEquals(day, LunarCalendar.lunarToSolar(2020, 16, 29));
		// 0 is the value for a year with no leap month.
		assertEquals(0, LunarCalendar.getLeapMonth(2021));
		// 2020's 五月 has 30 days, matching 三十 in the picker test.
		assertEquals(30, LunarCalendar.getMonthDays(2020, 5));
		// term 0 is Minor Cold (6 Jan 2020), 23 the Winter Solstice (21 Dec 2020)
		day.setTimeInMillis(LunarDate.getTermTime(2020, 0));
		// Month × 100 + date puts both into one int for a single assertion. January is 0, so 6
		// January gives 6, and 21 December gives 11 × 100 + 21 = 1121.
		assertEquals(Calendar.JANUARY * 100 + 6, day.get(Calendar.MONTH) * 100 + day.get(Calendar.DATE));
		day.setTimeInMillis(LunarDate.getTermTime(2020, 23));
		assertEquals(Calendar.DECEMBER * 100 + 21, day.get(Calendar.MONTH) * 100 + day.get(Calendar.DATE));
	}
}
