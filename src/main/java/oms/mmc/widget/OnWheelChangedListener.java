/*
 * WheelView calls this after it has rebuilt its items, passing itself.
 */
package oms.mmc.widget;

/**
 * Told when a WheelView's current item changes.
 */
public interface OnWheelChangedListener {
	void onWheelChanged(WheelView wheel);
}
