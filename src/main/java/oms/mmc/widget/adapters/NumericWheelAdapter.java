/*
 * Shows a run of whole numbers; e.g. min 1 and max 31 give 31 items, with index 30 showing "31".
 */
package oms.mmc.widget.adapters;

import android.content.Context;

/**
 * Wheel adapter over the numbers min to max; index 0 is min.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/** Sets a new maximum. */
	public void setMaxValue(int maxValue) {
		// Changes the count at once, e.g. max 29 leaves 29 items, but the wheel shows the change
		// only after a rebuild.
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(minValue + index);
	}
}
