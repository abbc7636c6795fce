/*
 * Hosts a live wallpaper whose engine works from the fortune state that QingActivity saves in the
 * LiveWallpaper_fuposition preferences. Each new engine rereads that state into fields and
 * re-registers one preference listener, and onDestroy tears down the most recent engine's
 * renderer.
 */
package oms.mmc.fortune;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;

public class LiveWallpaper extends WallpaperService {
	SharedPreferences.Editor prefsEditor;
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	private LiveWallpaperEngine engine;
	boolean isTianshi;
	int position;
	int state;	
	SharedPreferences prefs;
	boolean showWallpaper;
	
	@Override
	public void onCreate() {
		super.onCreate();		
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		prefs = this.getSharedPreferences("LiveWallpaper_fuposition", MODE_PRIVATE);
		// With nothing saved yet, state and position both read as -1 and isTianshi reads as false.
		state = prefs.getInt("state", -1);
		position = prefs.getInt("position", -1);
		isTianshi = prefs.getBoolean("istianshi", false);

		// One listener serves every engine, so the one registered for an earlier engine goes first.
		prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		prefsListener = new WallpaperPrefListener(this);
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);
		engine = new LiveWallpaperEngine(this);
		return engine;
	}
	
	@Override
	public void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		// Only the most recently created engine is held, so only its renderer is hidden, cleared
		// and released here.
		engine.getRenderer().hide();
		engine.getRenderer().clearElements();
		engine.getRenderer().release();
		super.onDestroy();
	}
}
