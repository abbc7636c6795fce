/*
 * One callback that carries both the formatted text and the separate solar date parts.
 */
package oms.mmc.widget;

/**
 * Gets LunarDateTimeView's chosen date: the display text and the solar year, month (1-12), day
 * and hour.
 */
public interface OnDateTimeChangeListener {
	void onDateTimeChanged(String text, int year, int month, int day, int hour);
}
