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
    this.owner.wallpaper.editor=this.owner.wallpaper.prefs.edit();
    this.owner.wallpaper.editor.putBoolean("showWallpaper", true);
    // Commits synchronously so the drawer's next update reads showWallpaper as true and stops
    // rescheduling.
    this.owner.wallpaper.editor.commit();
    LiveWallpaperEngine.access$100(this.owner, this.owner.wallpaper.first, this.owner.wallpaper.second, this.owner.wallpaper.third);
  }
}
