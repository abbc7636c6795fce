package oms.mmc.fortune;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import oms.mmc.fu.effect.TypeOneEffect;
import oms.mmc.fu.effect.TypeThreeEffect;
import oms.mmc.fu.effect.TypeTwoEffect;

/**
 * Engine driving WallpaperDrawer. Drawing pauses whenever the wallpaper is hidden or its surface
 * is destroyed.
 */
public final class LiveWallpaperEngine extends WallpaperService.Engine {
	WallpaperDrawer renderer;
	boolean visible;
	final Handler handler;
	final LiveWallpaper wallpaper;
	final Runnable drawRunnable;

	public LiveWallpaperEngine(LiveWallpaper liveWallpaper) {
		// Engine is an inner class of WallpaperService, so it must be built with the outer
		// instance.
		liveWallpaper.super();
		this.wallpaper = liveWallpaper;
		this.handler = new Handler();
		this.drawRunnable = new WallpaperEnabler(this);
		this.renderer = new WallpaperDrawer(this);
		this.renderer.init(this.wallpaper.getBaseContext());
	}

	// replaces the drawer's effect with the one selected by type
	static void showEffect(LiveWallpaperEngine engine, int type, int position, boolean flag) {
		// Clearing first keeps at most one effect active. A type other than 1–3 leaves no effect
		// at all.
		engine.renderer.clearEffects();
		if (type == 1) {
			TypeOneEffect effect = new TypeOneEffect();
			effect.setup(position, flag);
			engine.renderer.addEffect(effect);
		} else if (type == 2) {
			TypeTwoEffect effect = new TypeTwoEffect();
			effect.setup(position, flag);
			engine.renderer.addEffect(effect);
		} else if (type == 3) {
			TypeThreeEffect effect = new TypeThreeEffect();
			effect.setup(position, flag);
			engine.renderer.addEffect(effect);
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
		this.renderer.pause();
		this.handler.removeCallbacks(this.drawRunnable);
	}

	@Override
	public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		this.renderer.setWidth(width);
		this.renderer.setHeight(height);
		// Every surface change resets "showWallpaper" to false. The drawer is started only on the
		// first change.
		this.wallpaper.prefsEditor = this.wallpaper.prefs.edit();
		this.wallpaper.prefsEditor.putBoolean("showWallpaper", false);
		this.wallpaper.prefsEditor.commit();
		if (!this.renderer.isStarted()) {
			this.renderer.start();
		}
	}

	@Override
	public final void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
	}

	@Override
	public final void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // Drawing pauses and pending callbacks are removed, so nothing runs against the destroyed
        // surface.
        this.renderer.pause();
        this.visible = false;
        this.wallpaper.prefsEditor = this.wallpaper.prefs.edit();
        this.wallpaper.prefsEditor.putBoolean("showWallpaper", false);
        this.wallpaper.prefsEditor.commit();
        this.handler.removeCallbacks(this.drawRunnable);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        this.visible = visible;
        // The drawer runs only while the wallpaper is visible.
        if (visible) {
            this.renderer.resume();
        } else {
            this.renderer.pause();
        }
    }
}
