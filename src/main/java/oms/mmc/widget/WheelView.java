/*
 * A touch-driven picker. The adapter supplies the item views, setCurrentItem clamps the index,
 * rebuilds the three shown rows and tells the listeners, and onTouchEvent turns vertical drags
 * into setCurrentItem calls.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.widget.adapters.AbstractWheelTextAdapter;

/**
 * A vertical wheel showing a few of its adapter's items with the current one in the middle; a
 * drag moves the current item by one per item height.
 */
public class WheelView extends LinearLayout {
	private static final int VISIBLE_ITEMS = 3;
	private AbstractWheelTextAdapter adapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Keeps the index within the items; the listeners are told only when it changes. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// E.g. with 12 items, 15 becomes 11 and -2 becomes 0; with no items or no adapter, the
		// index is 0.
		index = Math.max(0, Math.min(index, count - 1));
		boolean changed = index != currentItem;
		currentItem = index;
		// The adapter's items may have changed even when the index has not.
		rebuildItems();
		if (changed) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onWheelChanged(this);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** (Re)builds the shown items from the adapter, the current one in the middle. */
	public void rebuildItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// An index out of range, such as -1 at the first item, still gets an empty row from the
		// adapter.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View item = adapter.getItem(i, this);
			item.setAlpha(i == currentItem ? 1.0f : 0.4f);
			// Zero height with weight 1 splits the wheel's height evenly between the rows.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = getHeight() / VISIBLE_ITEMS;
			if (itemHeight > 0) {
				// Dragging down brings the earlier items to the middle.
				int steps = (int) ((event.getY() - lastY) / itemHeight);
				if (steps != 0) {
					// E.g. a height of 300 gives rows of 100; a 250 px drag down gives 2 steps,
					// lastY moves by 200 and the other 50 carry into the next move.
					lastY += steps * itemHeight;
					setCurrentItem(currentItem - steps);
				}
			}
			break;
		}
		// Returning true for ACTION_DOWN is what makes the view receive the moves that follow.
		return true;
	}
}
