/*
 * Tests RotationLayout under Robolectric by sending touch events to its image and reading the
 * angle back from the image matrix. setUp builds a fresh activity and layout before each test.
 * show() can rebuild them with items added to item_layout before the first layout pass. The first
 * test follows drags about the center; the second checks where items are placed and the snap after
 * release, which waits on real time.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.R;

/** RotationLayout turns its image by touch. The image is 300 px square, its center (150, 150). */
@RunWith(RobolectricTestRunner.class)
public class RotationLayoutTest {
	private RotationLayout layout;
	private ImageView image;

	@Before
	public void setUp() {
		show(0);
	}

	/** The layout, 300 px square, with items 40 px square added to its item_layout, as a caller does. */
	private void show(int items) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new RotationLayout(activity, Robolectric.buildAttributeSet().build());
		AbsoluteLayout itemLayout = (AbsoluteLayout) layout.findViewById(R.id.item_layout);
		for (int i = 0; i < items; i++) {
			// Items are added before setContentView, so the first layout pass sees them. Each
			// starts at (0, 0), and the test expects the layout to move them onto its circle.
			itemLayout.addView(new View(activity), new AbsoluteLayout.LayoutParams(40, 40, 0, 0));
		}
		activity.setContentView(layout, new ViewGroup.LayoutParams(300, 300));
		// Runs the posted layout work so the image has its size before a test reads getWidth or
		// touches it.
		ShadowLooper.idleMainLooper();
		image = (ImageView) layout.findViewById(R.id.rotation_image);
	}

	private void touch(int action, float x, float y) {
		// Coordinates are in the image's own space. (150, 150) is its center only because the
		// image fills the 300 px layout.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private int imageAngle() {
		float[] v = new float[9];
		image.getImageMatrix().getValues(v);
		// For a rotation matrix, MSCALE_X is cos θ and MSKEW_Y is sin θ, so atan2 returns θ: a 90°
		// turn gives atan2(1, 0) = 90. Rounding absorbs float error.
		return Math.round((float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])));
	}

	@Test
	public void dragTurnsImage() {
		// from above the center to its left: a quarter turn back
		touch(MotionEvent.ACTION_DOWN, 150, 50);
		// On screen, moving from top to left is counter-clockwise, and the matrix shows that as
		// −90°.
		touch(MotionEvent.ACTION_MOVE, 50, 150);
		assertEquals(-90, imageAngle());
		// about the image's center: the drawable's center stays there
		float[] center = { 80, 80 };
		image.getImageMatrix().mapPoints(center);
		assertEquals(150, center[0], 0.5);
		assertEquals(150, center[1], 0.5);
		touch(MotionEvent.ACTION_UP, 50, 150);
		assertEquals(-90, imageAngle());
		// the next drag goes on from the released angle
		touch(MotionEvent.ACTION_DOWN, 150, 250);
		touch(MotionEvent.ACTION_MOVE, 250, 150);
		// Bottom to right is another counter-clockwise quarter turn on top of the kept −90°. atan2
		// can give either +180 or −180 there, hence abs().
		assertEquals(180, Math.abs(imageAngle()));
	}

	@Test
	public void threeItemsSitOnTheCircleAndReleaseSnapsToTheirStep() throws Exception {
		show(3);
		AbsoluteLayout itemLayout = (AbsoluteLayout) layout.findViewById(R.id.item_layout);
		for (int i = 0; i < 3; i++) {
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) itemLayout.getChildAt(i).getLayoutParams();
			// each item's center is 110 px (half the side less one item) from the layout's center
			assertEquals(110, Math.hypot(p.x + 20 - 150, p.y + 20 - 150), 1.5);
			assertTrue(p.x >= 0 && p.x + 40 <= 300 && p.y >= 0 && p.y + 40 <= 300);
		}
		// three items: a step of 120 degrees. A drag from above the center to 80 degrees on
		float c = image.getWidth() / 2f;
		touch(MotionEvent.ACTION_DOWN, c, c - 50);
		// The point is 50 px from the center. cos 170.5° is negative, so x lands right of the
		// center, slightly above it. From straight above that is a clockwise turn of about 80°,
		// which the matrix shows as positive.
		touch(MotionEvent.ACTION_MOVE, c - 50 * (float) Math.cos(Math.toRadians(170.5)), c - 50 * (float) Math.sin(Math.toRadians(170.5)));
		assertEquals(80, imageAngle());
		// The release point is arbitrary; only the angle reached decides the snap. 80 is 40 from
		// 120 and 80 from 0, so the snap goes to 120.
		touch(MotionEvent.ACTION_UP, 0, 0);
		// the snap runs on wall-clock time for 300 ms, to the nearer multiple: 120
		ShadowLooper.idleMainLooper();
		// animating is read as a field, which the test can do only because it sits in the same
		// package.
		assertTrue(layout.animating);
		// 350 ms gives the 300 ms snap some margin. The idle after it lets the looper run the
		// frames that finish it.
		Thread.sleep(350);
		ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(120, imageAngle());
		assertFalse(layout.animating);
	}
}
