/*
 * Wallpaper engine that drives a WallpaperDrawer from surface and visibility callbacks. showEffect
 * swaps the drawer's content for one of three scene kinds, each set to a position and a flag. When
 * the surface changes, the new size goes to the drawer, the shared "showWallpaper" preference is
 * reset to false, and the drawer's check starts if the drawer is not running. Losing the surface
 * or visibility hides the drawer; destroy also removes pending drawRunnable callbacks and releases
 * the drawer.
 */
package oms.mmc.fortune;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import effect.FallingSpritesScene;
import effect.GoldBackgroundScene;
import effect.GoldenScene;

public final class LiveWallpaperEngine extends WallpaperService.Engine {
	WallpaperDrawer renderer;
	/**
	 * Holds the last value from onVisibilityChanged and is cleared when the surface is destroyed.
	 */
	boolean visible;
	final Handler handler;
	final LiveWallpaper wallpaper;
	final Runnable drawRunnable;

	public LiveWallpaperEngine(LiveWallpaper liveWallpaper) {
		// Engine is an inner class of WallpaperService, so it must be built against its outer
		// LiveWallpaper instance.
		liveWallpaper.super();
		this.wallpaper = liveWallpaper;
		this.handler = new Handler();
		this.drawRunnable = new WallpaperEnabler(this);
		this.renderer = new WallpaperDrawer(this);
		this.renderer.setContext(this.wallpaper.getBaseContext());
	}

	// replaces the drawer's effect with the one selected by type
	static void showEffect(LiveWallpaperEngine engine, int type, int position, boolean isTianshi) {
		// Clearing first leaves at most one scene in the drawer; a type other than 1, 2 or 3
		// leaves the drawer empty.
		engine.renderer.clearElements();
		if (type == 1) {
			GoldBackgroundScene effect = new GoldBackgroundScene();
			effect.setFu(position, isTianshi);
			engine.renderer.addNode(effect);
		} else if (type == 2) {
			GoldenScene effect = new GoldenScene();
			effect.setFu(position, isTianshi);
			engine.renderer.addNode(effect);
		} else if (type == 3) {
			FallingSpritesScene effect = new FallingSpritesScene();
			effect.setFu(position, isTianshi);
			engine.renderer.addNode(effect);
		}
	}

	public final WallpaperDrawer getRenderer() {
		return this.renderer;
	}

	@Override
	public final void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The drawer is hidden and queued drawRunnable callbacks are dropped before release, so no
		// queued run reaches a released drawer.
		this.renderer.hide();
		this.handler.removeCallbacks(this.drawRunnable);
		this.renderer.release();
	}

	@Override
	public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		this.renderer.setWidth(width);
		this.renderer.setHeight(height);
		// Every size change writes showWallpaper=false with commit, which is synchronous, before
		// the drawer's check is scheduled.
		this.wallpaper.prefsEditor = this.wallpaper.prefs.edit();
		this.wallpaper.prefsEditor.putBoolean("showWallpaper", false);
		this.wallpaper.prefsEditor.commit();
		if (!this.renderer.isRunning()) {
			this.renderer.scheduleCheck();
		}
	}

	@Override
	public final void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
	}

	@Override
	public final void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        this.renderer.hide();
        this.visible = false;
        // The same reset as on a size change, paired with dropping queued draws, so the next
        // surface starts from showWallpaper=false.
        this.wallpaper.prefsEditor = this.wallpaper.prefs.edit();
        this.wallpaper.prefsEditor.putBoolean("showWallpaper", false);
        this.wallpaper.prefsEditor.commit();
        this.handler.removeCallbacks(this.drawRunnable);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        this.visible = visible;
        if (visible) {
            this.renderer.finish();
        } else {
            this.renderer.hide();
        }
    }
}
