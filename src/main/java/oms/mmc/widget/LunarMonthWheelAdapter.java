/*
 * Builds the month adapter from a LunarDateTimeView's month arrays; all index and leap-month
 * handling is inherited unchanged.
 */
package oms.mmc.widget;

import android.content.Context;

/**
 * LunarDateTimeView's month adapter: its months and leap month as in LunarMonthPickerAdapter.
 */
public class LunarMonthWheelAdapter extends LunarMonthPickerAdapter {

	public LunarMonthWheelAdapter(LunarDateTimeView view, Context context) {
		super(context, view.monthItems, view.leapMonthItems);
	}
}
