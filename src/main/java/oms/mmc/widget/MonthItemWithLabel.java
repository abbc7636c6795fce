/*
 * Only constructs a MonthItem, with the view as its owner.
 */
package oms.mmc.widget;

/**
 * LunarDateTimeView's month item.
 */
public class MonthItemWithLabel extends MonthItem {

	public MonthItemWithLabel(LunarDateTimeView view, String name, int month) {
		super(view, name, month);
	}
}
