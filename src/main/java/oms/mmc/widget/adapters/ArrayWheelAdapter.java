/*
 * Shows each array element by its toString text.
 */
package oms.mmc.widget.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; null means no items.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	/** Replaces the items. */
	public void setItems(T[] items) {
		// The wheel keeps its old rows until it is rebuilt, e.g. by setCurrentItem or
		// rebuildItems.
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
