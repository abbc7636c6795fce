package oms.mmc.fortune;

import android.content.SharedPreferences;

final class WallpaperPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final LiveWallpaper wallpaper;

    WallpaperPrefListener(LiveWallpaper liveWallpaper) {
        this.wallpaper = liveWallpaper;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String string) {
        // A change to any of the saved item's keys resets "showWallpaper" to false, so the next
        // frame shows the new item; the listener's own "showWallpaper" write does not. The write
        // is committed synchronously.
        if (string.equals("position") || string.equals("state") || string.equals("istianshi")) {
            this.wallpaper.prefsEditor = this.wallpaper.prefs.edit();
            this.wallpaper.prefsEditor.putBoolean("showWallpaper", false);
            this.wallpaper.prefsEditor.commit();
        }
    }
}
