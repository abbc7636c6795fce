/*
 * Maps wheel positions to lunar months for a date picker, using month item arrays shared with its
 * owner. Setting a leap month inserts one extra position and moves every later month down by one.
 */
package oms.mmc.widget;

import android.content.Context;

import oms.mmc.widget.adapters.AbstractWheelTextAdapter;

/**
 * The twelve months of the owner, with the leap month item right after its regular month when a
 * leap month is set.
 */
public class LunarMonthPickerAdapter extends AbstractWheelTextAdapter {
	private final MonthItem[] monthItems;
	private final MonthItem[] leapMonthItems;
	private int leapMonth = 0;

	public LunarMonthPickerAdapter(LunarDatePicker picker, Context context) {
		this(context, picker.monthItems, picker.leapMonthItems);
	}

	LunarMonthPickerAdapter(Context context, MonthItem[] monthItems, MonthItem[] leapMonthItems) {
		super(context);
		this.monthItems = monthItems;
		this.leapMonthItems = leapMonthItems;
	}

	/** 0 means no leap month. */
	public void setLeapMonth(int leapMonth) {
		this.leapMonth = leapMonth;
	}

	public void clearLeapMonth() {
		leapMonth = 0;
	}

	/** 12 plus the leap month gives the leap slot; another month above 12 its regular month. */
	public int indexOfMonth(int month) {
		if (month > 12) {
			if (month - 12 == leapMonth) {
				return leapMonth;
			}
			month -= 12;
		}
		// E.g. with leap month 4, months 1-4 sit at 0-3, code 16 at 4 and month 5 at 5; with no
		// leap month, month m sits at m - 1.
		return leapMonth != 0 && month > leapMonth ? month : month - 1;
	}

	public MonthItem getMonthItem(int index) {
		if (leapMonth == 0 || index < leapMonth) {
			return monthItems[index];
		}
		// The inverse of indexOfMonth: with leap month 4, index 4 gives leapMonthItems[3] and
		// index 5 gives monthItems[4].
		return index == leapMonth ? leapMonthItems[leapMonth - 1] : monthItems[index - 1];
	}

	@Override
	public int getItemsCount() {
		return leapMonth == 0 ? monthItems.length : monthItems.length + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		return getMonthItem(index).name;
	}
}
