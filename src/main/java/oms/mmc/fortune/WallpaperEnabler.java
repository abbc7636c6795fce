/*
 * When run, saves showWallpaper as true, which ends the drawer's redraw loop at its next update.
 * It then calls the engine's showEffect with the wallpaper's state, position and isTianshi.
 */
package oms.mmc.fortune;

final class WallpaperEnabler
  implements Runnable
{
  final LiveWallpaperEngine owner;

  WallpaperEnabler(LiveWallpaperEngine owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.wallpaper.prefsEditor=this.owner.wallpaper.prefs.edit();
    this.owner.wallpaper.prefsEditor.putBoolean("showWallpaper", true);
    this.owner.wallpaper.prefsEditor.commit();
    LiveWallpaperEngine.showEffect(this.owner, this.owner.wallpaper.state, this.owner.wallpaper.position, this.owner.wallpaper.isTianshi);
  }
}
