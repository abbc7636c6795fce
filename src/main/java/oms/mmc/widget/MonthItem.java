/*
 * Adapters read the package-private fields directly: name as the wheel text, month as the code.
 */
package oms.mmc.widget;

import android.view.View;

/**
 * A month's shown name and its number: 1-12, or 12 plus its number for a leap month.
 */
public class MonthItem {
	final String name;
	final int month;

	public MonthItem(View owner, String name, int month) {
		this.name = name;
		this.month = month;
	}
}
