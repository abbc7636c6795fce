/*
 * Runs the live wallpaper service's engine against preferences written the way QingActivity saves
 * an item. Drawing is read back through GuideControllerTest.drawn, and the main looper's clock is
 * advanced by hand. The test shows that the first visible frame brings in the saved stage's
 * effect. It also shows that hiding the engine freezes frames until it is shown again, and that a
 * later engine creation makes the running engine pick up a newly saved stage.
 */
package oms.mmc.fortune;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import oms.mmc.widget.graphics.guide.GuideControllerTest;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
	private static void idle(int ms) {
		// Advances the main looper's clock by ms, running every frame that falls due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void drawsSavedStageEffectAndPausesWhenHidden() throws Exception {
		// the item as QingActivity saves it: talisman 4 at stage 2
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("LiveWallpaper_fuposition", 0);
		// Stored under the keys and file QingActivity uses.
		prefs.edit().putBoolean("istianshi", true).putInt("state", 2).putInt("position", 4).commit();
		ServiceController<LiveWallpaper> service = Robolectric.buildService(LiveWallpaper.class).create();
		LiveWallpaperEngine engine = (LiveWallpaperEngine) service.get().onCreateEngine();
		WallpaperDrawer drawer = engine.getRenderer();
		// A surface change alone draws nothing, yet the drawer already reports running.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 480);
		assertTrue(GuideControllerTest.drawn(drawer).isEmpty());
		assertTrue(drawer.isRunning());
		// shown: the first frame brings in the saved stage's effect (waiting twice, as finish
		// queues its tick behind the first wait)
		engine.onVisibilityChanged(true);
		GuideControllerTest.drawn(drawer);
		GuideControllerTest.drawn(drawer);
		idle(10);
		List<String> shown = GuideControllerTest.drawn(drawer);
		// Becoming visible records showWallpaper as true in the same preferences.
		assertTrue(prefs.getBoolean("showWallpaper", false));
		assertEquals("rect #fff0cd00", shown.get(0));
		// Stage 2's effect draws 8 operations, and the first is a rect fill.
		assertEquals(8, shown.size());
		idle(40);
		// 40 ms later the operations differ, so the effect is animating.
		assertNotEquals(shown, GuideControllerTest.drawn(drawer));
		// hidden: the effect stands still until shown again
		engine.onVisibilityChanged(false);
		List<String> hidden = GuideControllerTest.drawn(drawer);
		idle(200);
		// While hidden, 200 ms of clock leaves the frame unchanged.
		assertEquals(hidden, GuideControllerTest.drawn(drawer));
		engine.onVisibilityChanged(true);
		GuideControllerTest.drawn(drawer);
		assertNotEquals(hidden, GuideControllerTest.drawn(drawer));
		// the same item saved again at stage 3, as QingActivity's 应用壁纸 does: once the next
		// engine is created (the chooser's preview), the running one draws the falling sprites
		prefs.edit().putBoolean("istianshi", true).putInt("state", 3).putInt("position", 4).commit();
		service.get().onCreateEngine();
		// Several wait-and-idle rounds let the running engine read the new stage and bring in its
		// sprites.
		for (int i = 0; i < 5; i++) {
			GuideControllerTest.drawn(drawer);
			idle(10);
		}
		// background, glow, talisman and 30 sprites
		assertEquals(33, GuideControllerTest.drawn(drawer).size());
		// The drawer is released before the service is destroyed.
		drawer.release();
		service.destroy();
	}
}
