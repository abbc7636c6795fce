package oms.mmc.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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

/** Job 13: LunarDatePicker and LunarDateTimeView, solar and lunar dates with leap months. */
@RunWith(RobolectricTestRunner.class)
public class LunarPickersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** The text of a wheel's middle (current) item. */
	private static String shown(WheelView wheel) {
		return ((TextView) wheel.getChildAt(1).findViewById(R.id.wheel_item_text)).getText().toString();
	}

	@Test
	public void datePickerOffersLeapMonthAndSolarFebruary() {
		LunarDatePicker picker = new LunarDatePicker(context, Robolectric.buildAttributeSet().build());
		WheelView type = (WheelView) picker.findViewById(R.id.calendar_type_wheel);
		WheelView year = (WheelView) picker.findViewById(R.id.year_wheel);
		WheelView month = (WheelView) picker.findViewById(R.id.month_wheel);
		WheelView day = (WheelView) picker.findViewById(R.id.day_wheel);
		type.setCurrentItem(1);
		year.setCurrentItem(2020 - 1901);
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

		type.setCurrentItem(0);
		year.setCurrentItem(2000 - 1901);
		month.setCurrentItem(1);
		day.setCurrentItem(99);
		assertEquals("二月", shown(month));
		assertEquals("29", shown(day));
		// a shorter month clamps the day
		year.setCurrentItem(2001 - 1901);
		assertEquals("28", shown(day));
	}

	@Test
	public void dateTimeViewOkHandsTextAndSolarDate() {
		LunarDateTimeView view = new LunarDateTimeView(context, Robolectric.buildAttributeSet().build());
		final List<Object> got = new ArrayList<Object>();
		view.setDateChangeListener(new OnDateTimeChangeListener() {
			@Override
			public void onDateTimeChanged(String text, int year, int month, int day, int hour) {
				got.addAll(Arrays.<Object>asList(text, year, month, day, hour));
			}
		});
		view.setCalendarType(1);
		((WheelView) view.findViewById(R.id.year_wheel)).setCurrentItem(2020 - 1901);
		WheelView month = (WheelView) view.findViewById(R.id.month_wheel);
		month.setCurrentItem(4);
		((WheelView) view.findViewById(R.id.hour_wheel)).setCurrentItem(2);
		view.findViewById(R.id.ok_button).performClick();
		assertEquals(Arrays.<Object>asList("农历 2020年闰四月初一寅时", 2020, 5, 23, 2), got);

		// the regular month after the leap one, and the solar calendar as picked
		got.clear();
		month.setCurrentItem(5);
		view.findViewById(R.id.ok_button).performClick();
		assertEquals(Arrays.<Object>asList("农历 2020年五月初一寅时", 2020, 6, 21, 2), got);
		// a year change keeps the picked month
		((WheelView) view.findViewById(R.id.year_wheel)).setCurrentItem(2021 - 1901);
		assertEquals("五月", shown(month));
		got.clear();
		view.setCalendarType(0);
		((WheelView) view.findViewById(R.id.year_wheel)).setCurrentItem(2000 - 1901);
		month.setCurrentItem(1);
		((WheelView) view.findViewById(R.id.day_wheel)).setCurrentItem(28);
		view.findViewById(R.id.ok_button).performClick();
		assertEquals(Arrays.<Object>asList("公历 2000年二月29日2时", 2000, 2, 29, 2), got);
	}

	@Test
	public void lunarCalendarCodesLeapMonthsAndTerms() {
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(2020, Calendar.JUNE, 20);
		assertEquals(16, LunarCalendar.toLunar(day).getMonth());
		assertEquals(29, LunarCalendar.toLunar(day).getDay());
		assertEquals(day, LunarCalendar.lunarToSolar(2020, 16, 29));
		assertEquals(0, LunarCalendar.getLeapMonth(2021));
		assertEquals(30, LunarCalendar.getMonthDays(2020, 5));
		// term 0 is Minor Cold (6 Jan 2020), 23 the Winter Solstice (21 Dec 2020)
		day.setTimeInMillis(LunarDate.getTermTime(2020, 0));
		assertEquals(Calendar.JANUARY * 100 + 6, day.get(Calendar.MONTH) * 100 + day.get(Calendar.DATE));
		day.setTimeInMillis(LunarDate.getTermTime(2020, 23));
		assertEquals(Calendar.DECEMBER * 100 + 21, day.get(Calendar.MONTH) * 100 + day.get(Calendar.DATE));
	}
}
