package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.R;

/** Job 14: RotationLayout turns its image by touch. The image is 300 px square, its center (150, 150). */
@RunWith(RobolectricTestRunner.class)
public class RotationLayoutTest {
	private RotationLayout layout;
	private ImageView image;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new RotationLayout(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(layout, new ViewGroup.LayoutParams(300, 300));
		ShadowLooper.idleMainLooper();
		image = (ImageView) layout.findViewById(R.id.rotation_image);
	}

	private void touch(int action, float x, float y) {
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private int imageAngle() {
		float[] v = new float[9];
		image.getImageMatrix().getValues(v);
		return Math.round((float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])));
	}

	@Test
	public void dragTurnsImage() {
		// from above the center to its left: a quarter turn back
		touch(MotionEvent.ACTION_DOWN, 150, 50);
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
		assertEquals(180, Math.abs(imageAngle()));
	}

	@Test
	public void releaseSnapsToStep() throws Exception {
		// angleStep is private, 0 and without a setter: reflection reaches the snap
		java.lang.reflect.Field step = RotationLayout.class.getDeclaredField("angleStep");
		step.setAccessible(true);
		step.setInt(layout, 30);
		touch(MotionEvent.ACTION_DOWN, 250, 150);
		// 180 to 130.5 degrees, cut to -50: nearer -60 than -30
		touch(MotionEvent.ACTION_MOVE, 150 + 100 * (float) Math.cos(Math.toRadians(49.5)), 150 - 100 * (float) Math.sin(Math.toRadians(49.5)));
		assertEquals(-50, imageAngle());
		touch(MotionEvent.ACTION_UP, 0, 0);
		// the snap runs on wall-clock time for 300 ms
		ShadowLooper.idleMainLooper();
		assertTrue(layout.animating);
		Thread.sleep(350);
		ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(-60, imageAngle());
		assertFalse(layout.animating);
	}
}
