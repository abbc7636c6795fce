/*
 * Converts between Calendar dates and lunar dates through the lunar library, and translates the
 * library's negative leap-month numbers to and from the codes above 12.
 */
package oms.mmc.numerology;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.Calendar;

/**
 * Solar and lunar date conversion for the years 1901-2049, computed by cn.6tail:lunar. A leap
 * month is coded as 12 plus its number, e.g. 16 for the leap month after month 4.
 */
public final class LunarCalendar {

	private LunarCalendar() {
	}

	public static LunarDate toLunar(Calendar calendar) {
		// Calendar.MONTH counts from 0, so 1 is added; a Calendar set to June 1 gives the library
		// month 6.
		Lunar lunar = Solar.fromYmd(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH)).getLunar();
		// The library gives a leap month as its negative number.
		int month = lunar.getMonth();
		// E.g. the library's -4 becomes 12 - (-4) = 16, while a regular 4 stays 4.
		return new LunarDate(month < 0 ? 12 - month : month, lunar.getDay());
	}

	/** The year's leap month, 0 when it has none. */
	public static int getLeapMonth(int year) {
		return LunarYear.fromYear(year).getLeapMonth();
	}

	public static int getLeapMonthDays(int year) {
		return LunarMonth.fromYm(year, -getLeapMonth(year)).getDayCount();
	}

	/** Days of regular month 1-12; a leap code that the year lacks counts as its regular month. */
	public static int getMonthDays(int year, int month) {
		return LunarMonth.fromYm(year, month > 12 ? month - 12 : month).getDayCount();
	}

	public static Calendar lunarToSolar(int year, int month, int day) {
		// The reverse of toLunar: code 16 becomes 12 - 16 = -4, the library's leap month 4.
		Solar solar = Lunar.fromYmd(year, month > 12 ? 12 - month : month, day).getSolar();
		Calendar calendar = Calendar.getInstance();
		// Clearing first zeroes the hour, minutes, seconds and milliseconds that getInstance
		// filled in from the current time.
		calendar.clear();
		calendar.set(solar.getYear(), solar.getMonth() - 1, solar.getDay());
		return calendar;
	}
}
