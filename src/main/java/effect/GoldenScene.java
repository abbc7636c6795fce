/*
 * Builds a gold scene with five sparkles, a glow layer and the fu image keeping its highlights.
 * Each update then drifts the sparkles left and pulses the glow's alpha.
 */
package effect;

import android.graphics.Color;

import oms.mmc.widget.graphics.guide.BitmapElement;

public final class GoldenScene extends FortuneScene
{
  BitmapElement[] sparkles;
  BitmapElement glow;

  @Override
  protected final void onAttach()
  {
    getController().setDelay(40);
    addColorLayer(Color.rgb(240, 205, 0));
    this.sparkles = createSparkles(5);
    this.glow = createGlowLayer();
    loadFuElement(true);
  }

  @Override
  protected final void onUpdate()
  {
    driftElements(this.sparkles);
    pulseAlpha(this.glow);
  }


}
