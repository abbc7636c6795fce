package oms.mmc.fortune;

import android.content.SharedPreferences;

final class WallpaperPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final LiveWallpaper wallpaper;

    WallpaperPrefListener(LiveWallpaper liveWallpaper) {
        this.wallpaper = liveWallpaper;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String string) {
        // Only a change to "position" resets "showWallpaper" to false. The write is committed
        // synchronously.
        if (string.equals("position")) {
            this.wallpaper.prefsEditor = this.wallpaper.prefs.edit();
            this.wallpaper.prefsEditor.putBoolean("showWallpaper", false);
            this.wallpaper.prefsEditor.commit();
        }
    }
}
