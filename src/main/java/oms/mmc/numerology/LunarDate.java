/*
 * Holds a lunar month and day, and separately gives the exact moment of a solar term through the
 * lunar library.
 */
package oms.mmc.numerology;

import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.Calendar;

/**
 * A lunar month and day; month is 1-12, or 12 plus its number for a leap month.
 */
public class LunarDate {
	private final int month;
	private final int day;

	/**
	 * Package-private, so only this package creates dates; the values are not checked.
	 */
	LunarDate(int month, int day) {
		this.month = month;
		this.day = day;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	/**
	 * The moment of solar term index (0 = Minor Cold in early January ... 23 = Winter Solstice) of
	 * the solar year, in ms, with the library's date and time read in the default time zone.
	 */
	public static long getTermTime(int year, int index) {
		// The library's list starts at the previous December's Major Snow, two terms earlier.
		Solar solar = Solar.fromJulianDay(LunarYear.fromYear(year).getJieQiJulianDays().get(index + 2));
		// clear() zeroes the milliseconds, so the result is a whole second; e.g. index 0 reads
		// list entry 2.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(solar.getYear(), solar.getMonth() - 1, solar.getDay(),
				solar.getHour(), solar.getMinute(), solar.getSecond());
		return calendar.getTimeInMillis();
	}
}
