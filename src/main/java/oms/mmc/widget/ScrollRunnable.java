/*
 * Each run sets the angle for the time since startTime and reposts itself on the layout's handler;
 * e.g. velocity 0.5 from 10 gives 60 at 100 ms and ends at 10 + 150 = 160.
 */
package oms.mmc.widget;

/**
 * Turns a RotationLayout's image from startAngle at velocity degrees per ms for 300 ms, then
 * settles it on the end angle and clears the layout's animating flag.
 */
public class ScrollRunnable implements Runnable {
	private static final int DURATION = 300;
	private final RotationLayout layout;
	private final long startTime;
	private final int startAngle;
	private final float velocity;

	public ScrollRunnable(RotationLayout layout, long startTime, int startAngle, float velocity) {
		this.layout = layout;
		this.startTime = startTime;
		this.startAngle = startAngle;
		this.velocity = velocity;
	}

	@Override
	public void run() {
		// Elapsed time, not a frame count, drives the angle, so late frames do not slow the turn.
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed < DURATION) {
			layout.rotateImage(startAngle + (int) (velocity * elapsed));
			// About one frame later.
			layout.handler.postDelayed(this, 16);
		} else {
			layout.rotateImage(startAngle + Math.round(velocity * DURATION));
			layout.animating = false;
		}
	}
}
