/*
 * Animates small sprites rising up the screen over a stretched background, a pulsing glow layer
 * and the fu image. onAttach builds these layers once and keeps the glow and the thirty sprites in
 * fields. onUpdate then pulses the glow and moves each sprite up one pixel per frame. Sprites that
 * have left the top are sent back to the bottom edge.
 */
package effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import oms.mmc.fortune.R;
import oms.mmc.widget.graphics.guide.BitmapElement;

public final class FallingSpritesScene extends FortuneScene
{
  BitmapElement glow;
  BitmapElement[] sprites;

  @Override
  protected final void onAttach()
  {
    getController().setDelay(40);
    Bitmap localBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.falling_bg);
    // The background is stretched to the controller's width and height, and the decoded original
    // is recycled because only the scaled copy is added.
    Bitmap localBitmap2 = Bitmap.createScaledBitmap(localBitmap1, getController().getWidth(), getController().getHeight(), true);
    localBitmap1.recycle();
    BitmapElement localBitmapElement1 = new BitmapElement(localBitmap2);
    getController().addElement(localBitmapElement1);
    this.glow = createGlowLayer();
    loadFuElement(true);

    Bitmap localBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.falling_sprite);
    BitmapElement[] arrayOfBitmapElement = new BitmapElement[30];
    for (int i = 0; i < arrayOfBitmapElement.length; i++)
    {
      // All thirty sprites share one decoded bitmap. Each gets its own random scale of 0.3 to 0.8
      // (nextInt gives 0 to 5), an alpha of 100 to 255 and a position inside the screen.
      arrayOfBitmapElement[i] = new BitmapElement(localBitmap3);
      float f = 0.1F * (3 + this.random.nextInt(6));
      arrayOfBitmapElement[i].setAlpha(100 + this.random.nextInt(156));
      arrayOfBitmapElement[i].scale(f, f, new float[0]);
      arrayOfBitmapElement[i].translateX(this.random.nextInt(getController().getWidth()));
      arrayOfBitmapElement[i].translateY(this.random.nextInt(getController().getHeight()));
      getController().addElement(arrayOfBitmapElement[i]);
    }
    this.sprites = arrayOfBitmapElement;

  }

  @Override
  protected final void onUpdate()
  {
    pulseAlpha(this.glow);
    BitmapElement[] arrayOfBitmapElement = this.sprites;

    int i = 0;
    int j = arrayOfBitmapElement.length;
    while (true)
    {
      if (i >= j)
        return;
      // A sprite above the top returns with only a 1-in-5 chance per frame, which staggers the
      // respawns. translateX and translateY place its center: on the bottom edge, at a new x, with
      // a new alpha.
      if ((arrayOfBitmapElement[i].getCenter()[1] < 0.0F) && (this.random.nextInt(5) == 0))
      {
        arrayOfBitmapElement[i].translateY(getController().getHeight());
        arrayOfBitmapElement[i].translateX(this.random.nextInt(getController().getWidth()));
        arrayOfBitmapElement[i].setAlpha(100 + this.random.nextInt(156));
      }
      else
      {
        arrayOfBitmapElement[i].translate(0.0F, -1.0F);
      }
      i++;
    }
  }

}
