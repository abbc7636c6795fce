/*
 * Base for WheelView's adapters: subclasses give the count and the text, and getItem inflates a
 * new view on each call and puts that text in it.
 */
package oms.mmc.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the WheelView adapters: each item view is inflated from the item resource and shows
 * the item's text in the item text view.
 */
public abstract class AbstractWheelTextAdapter {
	protected final Context context;
	/**
	 * Both resource IDs start at 0 and must be set before WheelView asks for items.
	 */
	private int itemResource;
	private int itemTextResource;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/** An index outside the items gives an empty item, keeping the wheel's rows in place. */
	public View getItem(int index, ViewGroup parent) {
		// A fresh view on every call, with no recycling; it is not attached, so WheelView adds it
		// with its own layout params.
		View view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		TextView text = (TextView) view.findViewById(itemTextResource);
		text.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
		return view;
	}
}
