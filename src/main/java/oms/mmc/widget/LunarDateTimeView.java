/*
 * Date-and-hour picker with a solar/lunar radio group, year, month, day and hour wheels, and an OK
 * button. Changing the radio calls setCalendarType, and turning the year or month wheel calls
 * updateDayWheel, which refreshes leap-month handling and the day list. Pressing OK runs
 * updateDisplayText, which formats a label, converts a lunar selection to a solar date and hands
 * both to the OnDateTimeChangeListener if one is set. Month codes are 1 to 12, plus 12 + L for a
 * leap month L.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.widget.adapters.ArrayWheelAdapter;
import oms.mmc.widget.adapters.NumericWheelAdapter;

public class LunarDateTimeView extends LinearLayout implements
		OnWheelChangedListener {

	private RadioGroup calendarTypeGroup;
	private WheelView yearWheel, monthWheel, dayWheel, hourWheel;
	private NumericWheelAdapter yearAdapter;
	private LunarMonthWheelAdapter monthAdapter;
	private ArrayWheelAdapter<String> dayAdapter;
	private ArrayWheelAdapter<String> hourAdapter;

	MonthItemWithLabel[] monthItems;
	MonthItemWithLabel[] leapMonthItems;
	private String[] dayNamesWithSuffix;
	private String[] lunarDayNames;
	private String[] hourNames;
	/**
	 * Receives the OK result; while null, pressing OK only computes the text.
	 */
	OnDateTimeChangeListener dateChangeListener;

	public LunarDateTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Takes the year and day from their wheels and the month as a code, then rebuilds the day
	 * wheel for that month, clamping the kept day.
	 */
	private void updateDayWheel(int calendarType, int selectedMonth) {
		int maxDay = -1;
		final int selectedYear = 1901 + yearWheel.getCurrentItem();
		int selectedDay = dayWheel.getCurrentItem() + 1;

		if (calendarType == 0) {
			// A leap code 12+L counts as its own month L.
			selectedMonth = selectedMonth > 12 ? selectedMonth - 12 : selectedMonth;
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, selectedYear);
			calendar.set(Calendar.MONTH, selectedMonth - 1);
			// Day 1 keeps the current day of month from rolling a short month into the next one.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

			monthAdapter.clearLeapMonth();
		} else {
			int leapMonth = LunarCalendar.getLeapMonth(selectedYear);
			// A code above 12 counts as a leap month only when it matches this year's leap month,
			// e.g. 16 when the leap month is 4.
			boolean isLeap = selectedMonth > 12 && selectedMonth - 12 == leapMonth;
			maxDay = isLeap ? LunarCalendar.getLeapMonthDays(selectedYear)
					: LunarCalendar.getMonthDays(selectedYear,
							selectedMonth);

			monthAdapter.setLeapMonth(leapMonth);
		}
		monthWheel.setCurrentItem(monthAdapter.indexOfMonth(selectedMonth));
		// For example, a kept day 31 becomes 29 in a 29-day lunar month.
		if (selectedDay > maxDay) {
			selectedDay = maxDay;
		}
		if (maxDay != -1) {
			String[] dayNames = new String[maxDay];
			System.arraycopy(calendarType == 0 ? dayNamesWithSuffix
					: lunarDayNames, 0, dayNames, 0, dayNames.length);
			dayAdapter.setItems(dayNames);
		}
		dayWheel.setCurrentItem(selectedDay - 1);
	}

	private void initView(Context context) {
		inflate(context, R.layout.lunar_date_time_view, this);
		Resources resources = context.getResources();

		yearWheel = (WheelView) findViewById(R.id.year_wheel);
		monthWheel = (WheelView) findViewById(R.id.month_wheel);
		dayWheel = (WheelView) findViewById(R.id.day_wheel);
		hourWheel = (WheelView) findViewById(R.id.hour_wheel);
		// 设置OK按钮触发事件
		findViewById(R.id.ok_button).setOnClickListener(clickListener);
		calendarTypeGroup = (RadioGroup) findViewById(R.id.calendar_type_group);
		calendarTypeGroup.setOnCheckedChangeListener(checkedListener);

		String[] numberNames = resources
				.getStringArray(R.array.month_names);
		monthItems = new MonthItemWithLabel[numberNames.length];
		for (int i = 0; i < numberNames.length; i++) {
			monthItems[i] = new MonthItemWithLabel(this, numberNames[i], i + 1);
		}
		numberNames = resources
				.getStringArray(R.array.leap_month_names);
		leapMonthItems = new MonthItemWithLabel[numberNames.length];
		for (int i = 0; i < numberNames.length; i++) {
			leapMonthItems[i] = new MonthItemWithLabel(this, numberNames[i], 12 + (i + 1));
		}

		dayNamesWithSuffix = new String[31];
		String suffix = resources.getString(R.string.day_suffix);
		for (int i = 1; i <= 31; ++i) {
			dayNamesWithSuffix[i - 1] = String.valueOf(i) + suffix;
		}

		lunarDayNames = resources.getStringArray(R.array.lunar_day_names);
		hourNames = resources.getStringArray(R.array.hour_names);

		yearAdapter = new NumericWheelAdapter(context, 1901,
				2049);
		monthAdapter = new LunarMonthWheelAdapter(this, context);
		// The day adapter starts with no items; setCalendarType at the end of initView fills it.
		dayAdapter = new ArrayWheelAdapter<String>(context, null);
		hourAdapter = new ArrayWheelAdapter<String>(context, hourNames);

		yearAdapter.setItemResource(R.layout.wheel_item);
		yearAdapter.setItemTextResource(R.id.wheel_item_text);

		monthAdapter.setItemResource(R.layout.wheel_item);
		monthAdapter.setItemTextResource(R.id.wheel_item_text);

		dayAdapter.setItemResource(R.layout.wheel_item);
		dayAdapter.setItemTextResource(R.id.wheel_item_text);

		hourAdapter.setItemResource(R.layout.wheel_item);
		hourAdapter.setItemTextResource(R.id.wheel_item_text);

		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.addChangingListener(this);
		yearWheel.rebuildItems();

		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.addChangingListener(this);
		monthWheel.rebuildItems();

		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.addChangingListener(this);
		dayWheel.rebuildItems();

		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.addChangingListener(this);
		hourWheel.rebuildItems();
		// Applies the type already checked in the layout, which sets the year range and fills the
		// day wheel.
		setCalendarType(getCalendarType());
	}

	final int getCalendarType() {
		// 0 means solar and 1 lunar, matching the calendar_types array index used for the label.
		return calendarTypeGroup.getCheckedRadioButtonId() == R.id.solar_radio ? 0 : 1;
	}

	private void onYearChanged(int selectedYear) {
		yearWheel.setCurrentItem(selectedYear - 1901);

		int calendarType = getCalendarType();
		int selectedMonth = monthAdapter.getMonthItem(monthWheel.getCurrentItem()).month;
		updateDayWheel(calendarType, selectedMonth);
	};

	protected final void updateDisplayText() {
		int calendarType = getCalendarType();
		int selectedYear = yearWheel.getCurrentItem() + 1901;
		// Here the month is the raw wheel position plus one, not a month code; the lunar branch
		// below turns it into one.
		int selectedMonth = monthWheel.getCurrentItem() + 1;
		int selectedDay = dayWheel.getCurrentItem() + 1;
		int selectedHour = hourWheel.getCurrentItem();
		Resources res = getContext().getResources();
		// Joins type, year, month, day and hour text; solar hours show the number with a suffix,
		// lunar hours the first two characters of the hour name.
		String dateText = String
				.format("%s %s"
						+ res.getString(R.string.year_suffix) + "%s%s%s",
				getResources().getStringArray(R.array.calendar_types)[calendarType],
				yearAdapter.getItemText(selectedYear - 1901),
				monthAdapter.getItemText(selectedMonth - 1),
				dayAdapter.getItemText(selectedDay - 1),
				(calendarType == 1 ? res
						.getStringArray(R.array.hour_names)[selectedHour]
						.substring(0, 2) : selectedHour + res.getString(R.string.hour_suffix)));

		if (calendarType == 1) {
			int lunarLeapMonth = LunarCalendar.getLeapMonth(selectedYear);
			boolean isLeapMonth = false;
			// This arithmetic treats the wheel as listing the leap month right after its regular
			// month: with leap month 4, position 5 is the leap month (code 16) and position 6 is
			// month 5.
			if (lunarLeapMonth > 0) {
				isLeapMonth = selectedMonth == lunarLeapMonth + 1;
			}
			if (lunarLeapMonth != 0 && selectedMonth > lunarLeapMonth) {
				--selectedMonth;
			}

			Calendar startDate = LunarCalendar.lunarToSolar(selectedYear,
					isLeapMonth ? selectedMonth + 12 : selectedMonth,
					selectedDay);
			// From here the listener receives the solar equivalent of the lunar selection.
			selectedYear = startDate.get(Calendar.YEAR);
			selectedMonth = startDate.get(Calendar.MONTH) + 1;
			selectedDay = startDate.get(Calendar.DATE);
		}

		OnDateTimeChangeListener listener = dateChangeListener;
		if (listener != null) {
			listener.onDateTimeChanged(dateText, selectedYear, selectedMonth, selectedDay, selectedHour);
		}
	}

	public final void setDateChangeListener(OnDateTimeChangeListener listener) {
		dateChangeListener = listener;
	}

	public final void setCalendarType(int type) {
		// If the type differs from the checked button, check fires checkedListener, which calls
		// this method again with the same type; that inner call finds the button already checked.
		calendarTypeGroup.check(type == 0 ? R.id.solar_radio : R.id.lunar_radio);
		// Month code and hour are read before the year and day wheels are updated, and the hour is
		// put back at the end.
		int selectedMonth = monthAdapter.getMonthItem(monthWheel.getCurrentItem()).month;
		int selectedHour = hourWheel.getCurrentItem();

		if (type == 0) {
			yearAdapter.setMaxValue(2049);
		} else {
			yearAdapter.setMaxValue(2048);
		}
		int selectedYear = yearWheel.getCurrentItem() + 1901;
		// onYearChanged rebuilds the day wheel from the current month, then updateDayWheel runs
		// again with the month code captured above.
		onYearChanged(selectedYear);
		updateDayWheel(type, selectedMonth);
		hourWheel.setCurrentItem(selectedHour);
	}
	
	@Override
	public final void onWheelChanged(WheelView wheel) {
		// Only year and month changes are handled; day and hour positions are read when OK is
		// pressed.
		if (wheel == yearWheel) {
			int selectedYear = yearWheel.getCurrentItem() + 1901;
			onYearChanged(selectedYear);
		} else if (wheel == monthWheel) {
			int selectedMonth = monthAdapter.getMonthItem(monthWheel.getCurrentItem()).month;
			int calendarType = getCalendarType();
			updateDayWheel(calendarType, selectedMonth);
		}
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			updateDisplayText();
		}
	};

	RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			setCalendarType(checkedId == R.id.solar_radio ? 0 : 1);
		}
	};
}
