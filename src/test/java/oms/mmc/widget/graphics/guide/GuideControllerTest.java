/*
 * Exercises GuideController, which runs its nodes on its own thread and draws them onto a Canvas.
 * drawn() is the sync point: it posts a marker to the controller's handler and waits for it, so
 * earlier queued messages that are due have run before the draw is recorded. The first test drives
 * a real scene through SimpleAnimView. The second uses a counting node to pin down when attach,
 * update, show and hide fire, and how setDelay, hide and finish schedule ticks, as Robolectric's
 * clock is advanced.
 */
package oms.mmc.widget.graphics.guide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import effect.GoldenScene;
import oms.mmc.widget.graphics.SimpleAnimView;

@RunWith(RobolectricTestRunner.class)
public class GuideControllerTest {
	/**
	 * Shared with the detail screen and wallpaper tests: waits until the guide thread has run what
	 * is due, then draws the controller, one line per shape ("rect #color", "bitmap matrix").
	 */
	public static List<String> drawn(GuideController c) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The handler runs messages in order, so the marker runs after everything already due.
		// Delayed ticks that are not yet due are not waited for.
		c.handler.post(done::countDown);
		// The wait is bounded so a stuck thread fails the test instead of hanging it.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		final List<String> out = new ArrayList<>();
		// A Canvas with no bitmap behind it: only the two overridden calls are recorded, and any
		// other drawing call goes to Canvas itself.
		c.draw(new Canvas() {
			@Override
			public void drawRect(RectF r, Paint p) {
				out.add("rect #" + Integer.toHexString(p.getColor()));
			}

			@Override
			public void drawBitmap(Bitmap b, Matrix m, Paint p) {
				// toShortString lists all nine matrix values, so a bitmap moved between frames
				// makes the lists differ.
				out.add("bitmap " + m.toShortString());
			}
		});
		return out;
	}

	private static void idle(int ms) {
		// Advances Robolectric's clock by idling the main looper. The counts below show that the
		// guide thread's delayed ticks fall due by this clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void sceneAttachesOnSizeTicksAndDraws() throws Exception {
		SimpleAnimView view = new SimpleAnimView(RuntimeEnvironment.getApplication(), null);
		GuideController c = view.getController();
		GoldenScene scene = new GoldenScene();
		scene.setFu(12, true);
		c.addNode(scene);
		// Nothing is drawn while the view has no size, because the scene has not been attached
		// yet.
		assertTrue(drawn(c).isEmpty());
		// the view's size starts the controller, which attaches the scene
		view.layout(0, 0, 320, 480);
		List<String> shown = drawn(c);
		assertEquals("rect #fff0cd00", shown.get(0));
		// five sparkles, the glow and the talisman
		assertEquals(8, shown.size());
		idle(40);
		// 40 ms is enough for at least one tick, so the next frame must differ.
		assertNotEquals(shown, drawn(c));
		c.release();
	}

	@Test
	public void checkFinishSetDelayHideAndFinish() throws Exception {
		final int[] calls = new int[4];
		GuideController c = new GuideController();
		c.addNode(new GuideNode() {
			@Override
			protected void onAttach() {
				calls[0]++;
				// setDelay is called twice from onAttach. The counts below show the second call
				// does not start a second chain.
				getController().setDelay(40);
				getController().setDelay(40);
			}

			@Override
			protected void onUpdate() {
				calls[1]++;
			}

			@Override
			protected void onHide() {
				calls[2]++;
			}

			@Override
			protected void onShow() {
				calls[3]++;
			}
		});
		// CHECK_FINISH needs both sizes, and attaches once
		c.setWidth(320);
		// With the width alone set, the check still sees a height of 0 and attaches nothing.
		// Likewise with only the height set below.
		c.scheduleCheck();
		drawn(c);
		c.setWidth(0);
		c.setHeight(480);
		c.scheduleCheck();
		drawn(c);
		assertFalse(c.isRunning());
		assertEquals(0, calls[0]);
		c.setWidth(320);
		c.scheduleCheck();
		// Two checks queued with both sizes set still attach the node once.
		c.scheduleCheck();
		drawn(c);
		assertEquals(1, calls[0]);
		// setDelay twice runs one chain: one tick each 40 ms
		idle(40);
		drawn(c);
		// One update per 40 ms step; two chains would make this 2.
		assertEquals(1, calls[1]);
		idle(40);
		drawn(c);
		assertEquals(2, calls[1]);
		// the chain's start shows the node once
		assertEquals(1, calls[3]);
		// hide stops the ticks
		c.hide();
		drawn(c);
		assertEquals(1, calls[2]);
		// After hide, 200 ms passes with no further update.
		idle(200);
		drawn(c);
		assertEquals(2, calls[1]);
		// finish ticks at once and restarts the chain; a second finish while a tick is queued does nothing
		c.finish();
		drawn(c);
		drawn(c);
		assertEquals(3, calls[1]);
		c.finish();
		drawn(c);
		drawn(c);
		// The second finish found a tick already queued, so the count stays at 3 until the
		// restarted chain's next 40 ms step.
		assertEquals(3, calls[1]);
		idle(40);
		drawn(c);
		assertEquals(4, calls[1]);
		// a delay of 0 ends the chain: the tick due, then a finish, each run one update
		c.setDelay(0);
		idle(40);
		drawn(c);
		c.finish();
		drawn(c);
		drawn(c);
		// 4, plus the tick due at 40 ms, plus the one finish runs, gives 6, and no chain follows.
		assertEquals(6, calls[1]);
		c.release();
	}
}
