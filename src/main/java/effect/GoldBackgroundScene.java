/*
 * Builds a still gold scene: a colour fill, eight sparkles, and the fu image with its yellow and
 * translucent pixels cleared.
 */
package effect;

import android.graphics.Color;

public final class GoldBackgroundScene extends FortuneScene
{

  @Override
  protected final void onAttach()
  {
    getController().setDelay(-1);
    addColorLayer(Color.rgb(251, 215, 0));
    createSparkles(8);
    loadFuElement(false);
  }

}
