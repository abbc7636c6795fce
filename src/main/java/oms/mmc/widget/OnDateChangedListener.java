/*
 * A single callback with no arguments, so any date data must come from elsewhere.
 */
package oms.mmc.widget;

/**
 * Told when a picker's date is to be rebuilt from its wheels.
 */
public interface OnDateChangedListener {
	void onDateChanged();
}
