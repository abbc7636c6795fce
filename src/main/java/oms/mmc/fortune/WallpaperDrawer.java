/*
 * Runs the redraw loop of a live wallpaper engine on top of GuideController. Each onUpdate reads
 * the showWallpaper flag from preferences, paints the background colour and the controller's
 * content onto the engine's surface, then queues the engine's draw runnable again after 10 ms. It
 * keeps doing so only while the engine is visible and the flag is still false. The other overrides
 * just pass through to the superclass.
 */
package oms.mmc.fortune;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import oms.mmc.widget.graphics.guide.GuideController;

final class WallpaperDrawer extends GuideController
{
  /**
   * The engine whose surface, handler, draw runnable, visibility and wallpaper state this drawer
   * reads and writes.
   */
  final LiveWallpaperEngine owner;

  WallpaperDrawer(LiveWallpaperEngine owner)
  {
    this.owner = owner;
  }

  @Override
  protected final void onUpdate()
  {
    this.owner.wallpaper.showWallpaper=this.owner.wallpaper.prefs.getBoolean("showWallpaper", false);
    SurfaceHolder surfaceHolder=this.owner.getSurfaceHolder();
    Canvas canvas=surfaceHolder.lockCanvas();
    // lockCanvas can return null when the surface is not ready. Drawing is then skipped, but the
    // rescheduling below still runs.
    if (canvas != null)
    {
      canvas.drawColor(this.owner.wallpaper.getResources().getColor(R.color.wallpaper_bg));
      super.draw(canvas);
      surfaceHolder.unlockCanvasAndPost(canvas);
    }
    // Pending posts of the runnable are removed before posting again. This leaves at most one
    // queued redraw, so repeated updates do not stack extra loops.
    this.owner.handler.removeCallbacks(this.owner.drawRunnable);
    // keep redrawing while visible until the wallpaper is shown
    if ((this.owner.visible) && (!this.owner.wallpaper.showWallpaper))
      this.owner.handler.postDelayed(this.owner.drawRunnable, 10L);
  }

  @Override
  protected final void setWidth(int value)
  {
    super.setWidth(value);
  }

  @Override
  protected final void setContext(Context context)
  {
    super.setContext(context);
  }

  @Override
  protected final void draw(Canvas canvas)
  {
    super.draw(canvas);
  }

  @Override
  protected final boolean dispatchTouch(MotionEvent event)
  {
    return super.dispatchTouch(event);
  }

  @Override
  protected final void scheduleCheck()
  {
    super.scheduleCheck();
  }

  @Override
  protected final void setHeight(int value)
  {
    super.setHeight(value);
  }

  @Override
  protected final void hide()
  {
    super.hide();
  }

  @Override
  protected final void finish()
  {
    super.finish();
  }

  @Override
  protected final void release()
  {
    super.release();
  }
}
