/*
 * Four-wheel date picker for solar or lunar dates: calendar type, year from 1901, month and day.
 * Every wheel change goes through onWheelChanged into updateDate, which re-reads all selections,
 * sets the year's upper bound, passes any lunar leap month to the month adapter and rebuilds the
 * day list for the chosen month, clamping the day. Months are coded 1 to 12, a leap month L is
 * coded 12 + L, and year wheel index 0 stands for 1901.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.widget.adapters.ArrayWheelAdapter;
import oms.mmc.widget.adapters.NumericWheelAdapter;

public class LunarDatePicker extends FrameLayout implements
		OnDateChangedListener, OnWheelChangedListener {

	private WheelView calendarTypeWheel, yearWheel, monthWheel, dayWheel;
	private ArrayWheelAdapter<String> calendarTypeAdapter;
	private NumericWheelAdapter yearAdapter;
	private LunarMonthPickerAdapter monthAdapter;
	private ArrayWheelAdapter<String> dayAdapter;

	/**
	 * Regular items carry codes 1, 2, ... and leap items 13, 14, ..., one per entry of their
	 * string arrays.
	 */
	MonthItem[] monthItems;
	MonthItem[] leapMonthItems;
	/**
	 * Day labels: 31 plain numbers for solar months and a resource array for lunar days;
	 * updateDate copies the first maxDay of them.
	 */
	private String[] solarDayNames;
	private String[] lunarDayNames;

	public LunarDatePicker(Context context) {
		super(context);
		initView(context);
	}

	public LunarDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void updateDate(int calendarType, int year, int month, int day) {
		int maxDay = -1;
		calendarTypeWheel.setCurrentItem(calendarType);
		// Lunar years stop at 2048, one year earlier than solar ones.
		yearAdapter.setMaxValue(calendarType == 0 ? 2049 : 2048);
		yearWheel.setCurrentItem(year - 1901);

		if (calendarType == 0) {
			// A leap code 12+L counts as its own month L.
			month = month > 12 ? month - 12 : month;
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			// Day 1 is set before asking for the maximum so today's day of month, such as the
			// 31st, cannot roll a short month like February over into March.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			monthAdapter.clearLeapMonth();
		} else {
			int lunarLeapMonth = LunarCalendar.getLeapMonth(year);
			monthAdapter.setLeapMonth(lunarLeapMonth);
			// For example, in a year whose leap month is 4, code 16 takes the leap month's length
			// while 4 takes the regular fourth month's.
			boolean isLeapMonth = month > 12 && month - 12 == lunarLeapMonth;
			
			maxDay = isLeapMonth ? LunarCalendar.getLeapMonthDays(year)
					: LunarCalendar.getMonthDays(year, month);
		}
		monthWheel.setCurrentItem(monthAdapter.indexOfMonth(month));
		// Clamp the kept day to the new month, e.g. day 31 becomes 30 after switching to a 30-day
		// month.
		if(day > maxDay){
			day = maxDay;
		}
		if (maxDay != -1) {
			String[] dayNames = new String[maxDay];
			// Only the first maxDay labels go to the day adapter, so the day wheel's size follows
			// the month's length.
			System.arraycopy(calendarType == 0 ? solarDayNames : lunarDayNames,
					0, dayNames, 0, dayNames.length);
			dayAdapter.setItems(dayNames);
		}
		dayWheel.setCurrentItem(day - 1);
	}

	private void initView(Context context) {
		inflate(context, R.layout.lunar_date_picker, this);
		calendarTypeWheel = (WheelView) findViewById(R.id.calendar_type_wheel);
		yearWheel = (WheelView) findViewById(R.id.year_wheel);
		monthWheel = (WheelView) findViewById(R.id.month_wheel);
		dayWheel = (WheelView) findViewById(R.id.day_wheel);

		String[] numberNames = context.getResources().getStringArray(
				R.array.month_names);
		monthItems = new MonthItem[numberNames.length];
		for (int i = 0; i < numberNames.length; i++) {
			// Month numbers are 1-based; a leap item carries 12 plus its month's number.
			monthItems[i] = new MonthItem(this, numberNames[i], i + 1);
		}
		numberNames = context.getResources().getStringArray(
				R.array.leap_month_names);
		leapMonthItems = new MonthItem[numberNames.length];
		for (int i = 0; i < numberNames.length; i++) {
			leapMonthItems[i] = new MonthItem(this, numberNames[i], 12 + (i + 1));
		}

		solarDayNames = new String[31];
		for (int i = 1; i <= 31; ++i) {
			solarDayNames[i - 1] = String.valueOf(i);
		}

		lunarDayNames = context.getResources().getStringArray(
				R.array.lunar_day_names);

		calendarTypeAdapter = new ArrayWheelAdapter<String>(context, context
				.getResources().getStringArray(
						R.array.calendar_types));
		yearAdapter = new NumericWheelAdapter(context, 1901,
				2049);
		monthAdapter = new LunarMonthPickerAdapter(this, context);
		dayAdapter = new ArrayWheelAdapter<String>(getContext(), new String[0]);

		calendarTypeAdapter.setItemResource(R.layout.wheel_item);
		calendarTypeAdapter.setItemTextResource(R.id.wheel_item_text);

		yearAdapter.setItemResource(R.layout.wheel_item);
		yearAdapter.setItemTextResource(R.id.wheel_item_text);

		monthAdapter.setItemResource(R.layout.wheel_item);
		monthAdapter.setItemTextResource(R.id.wheel_item_text);

		dayAdapter.setItemResource(R.layout.wheel_item);
		dayAdapter.setItemTextResource(R.id.wheel_item_text);

		calendarTypeWheel.setViewAdapter(calendarTypeAdapter);
		calendarTypeWheel.setCurrentItem(0);
		calendarTypeWheel.addChangingListener(this);

		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.addChangingListener(this);
		yearWheel.rebuildItems();

		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.addChangingListener(this);
		monthWheel.rebuildItems();

		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.addChangingListener(this);
		dayWheel.rebuildItems();
		// Runs after all wheels and adapters exist so the day wheel, empty until now, gets its
		// first list.
		onDateChanged();
	}

	@Override
	public final void onDateChanged() {
		// The wheel position is turned back into a month code first, since the position alone does
		// not tell a leap month from a regular one.
		int selectedMonth = monthAdapter.getMonthItem(monthWheel.getCurrentItem()).month;
		int calendarType = calendarTypeWheel.getCurrentItem();
		updateDate(calendarType,
				1901 + yearWheel.getCurrentItem(), selectedMonth,
				dayWheel.getCurrentItem() + 1);
	}

	@Override
	public final void onWheelChanged(WheelView wheel) {
		// Ignores which wheel moved and recomputes the whole date from every wheel's current
		// position.
		int selectedMonth = monthAdapter.getMonthItem(monthWheel.getCurrentItem()).month;
		int calendarType = calendarTypeWheel.getCurrentItem();
		updateDate(calendarType,
				1901 + yearWheel.getCurrentItem(), selectedMonth,
				dayWheel.getCurrentItem() + 1);
	}
}
