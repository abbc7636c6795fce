/*
 * Gives subclass scenes shared helpers, called from their onAttach and onUpdate. There are
 * builders for a flat colour layer, a full-screen glow, randomly placed sparkles and the fu image,
 * plus per-frame helpers that pulse an alpha and drift elements left. Each builder adds its
 * element to the controller at once, so the call order in onAttach is the order elements are
 * added. setFu must run before loadFuElement, since the index, flag and file name it stores pick
 * the asset archive and the entry inside it.
 */
package effect;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.InputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oms.mmc.fortune.R;
import oms.mmc.security.DecodingInputStream;
import oms.mmc.security.KeyProvider;
import oms.mmc.widget.graphics.guide.BitmapElement;
import oms.mmc.widget.graphics.guide.GuideNode;
import oms.mmc.widget.graphics.guide.RectElement;

public class FortuneScene extends GuideNode
{
  private Bitmap bitmap;
  private int index;
  private String fileName;
  private boolean tianshi;
  Random random = new Random();

  // Moves the alpha back and forth between about 40 and 254
  protected static void pulseAlpha(BitmapElement element)
  {
    // Reads the step from the "alphaChange" property, which createGlowLayer sets to 5, so only
    // elements carrying it can be passed here. At alpha 252 with step 5, 252 > 249, so the step
    // becomes -5 and alpha drops to 247.
    int i = ((Integer)element.getProperty("alphaChange")).intValue();
    if (element.getAlpha() > 254 - Math.abs(i))
    {
      i = -Math.abs(i);
      element.setProperty("alphaChange", Integer.valueOf(i));
    }
    else if (element.getAlpha() < 40 + Math.abs(i))
    {
      i = Math.abs(i);
      element.setProperty("alphaChange", Integer.valueOf(i));
    }
    element.setAlpha(i + element.getAlpha());
  }

  protected final Resources getResources()
  {
    return getController().getContext().getResources();
  }

  protected final BitmapElement loadFuElement(boolean keepHighlights)
  {
    try
    {
      InputStream localInputStream;
      // Tianshi indexes below 10 read data_fu_1.dat, 10 to 19 read data_fu_2.dat, and higher ones
      // read data_fu_3.dat; every non-tianshi index reads data_fu_4.dat.
      if (this.tianshi)
      {
        if (this.index < 10)
          localInputStream = getResources().getAssets().open("data_fu_1.dat");
        else if ((this.index > 9) && (this.index < 20))
          localInputStream = getResources().getAssets().open("data_fu_2.dat");
        else
          localInputStream = getResources().getAssets().open("data_fu_3.dat");
      }
      else
      {
        localInputStream = getResources().getAssets().open("data_fu_4.dat");
      }
      // The asset is wrapped in a DecodingInputStream keyed by KeyProvider for this context and
      // read as a zip. Entries are skipped until one's name equals fileName, and that entry is
      // decoded straight from the zip stream.
      DecodingInputStream localDecodingInputStream = new DecodingInputStream(KeyProvider.getKey(getController().getContext()), localInputStream);
      ZipInputStream localZipInputStream = new ZipInputStream(localDecodingInputStream);
      while (true)
      {
        ZipEntry localZipEntry = localZipInputStream.getNextEntry();
        if (localZipEntry != null)
        {
          if (!this.fileName.equals(localZipEntry.getName()))
            continue;
          this.bitmap = BitmapFactory.decodeStream(localZipInputStream);
        }
        localZipInputStream.close();
        break;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    Bitmap localBitmap1 = Bitmap.createScaledBitmap(this.bitmap, getController().getWidth(), getController().getHeight(), true);
    this.bitmap.recycle();
    int[] arrayOfInt1 = new int[localBitmap1.getWidth() * localBitmap1.getHeight()];
    localBitmap1.getPixels(arrayOfInt1, 0, localBitmap1.getWidth(), 0, 0, localBitmap1.getWidth(), localBitmap1.getHeight());
    Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1.getWidth(), localBitmap1.getHeight(), Bitmap.Config.ARGB_8888);
    this.bitmap.recycle();
    int[] arrayOfInt2 = new int[arrayOfInt1.length];
    for (int k = 0; k < arrayOfInt1.length; k++)
    {
      int m = arrayOfInt1[k];
      int n = Color.red(m);
      int i1 = Color.green(m);
      int i2 = Color.blue(m);
      int i = Color.alpha(m);
      // Bright yellow pixels become translucent; without keepHighlights they and any translucent pixel are cleared
      if ((n > 200) && (i1 > 200) && (i2 >= 95))
        i = 255 * (255 - i2) / 160;
      arrayOfInt2[k] = Color.argb(i, n, i1, i2);
      // With keepHighlights false, every pixel whose red and green both exceed 200 ends up
      // cleared. Blue below 105 hits the first test, and blue of 105 or more has already had its
      // alpha lowered below 255 (105 gives 239).
      if ((!keepHighlights) && (((n > 200) && (i1 > 200) && (i2 < 105)) || (i < 255)))
        arrayOfInt2[k] = Color.TRANSPARENT;
    }
    localBitmap2.setPixels(arrayOfInt2, 0, localBitmap2.getWidth(), 0, 0, localBitmap2.getWidth(), localBitmap2.getHeight());
    BitmapElement localBitmapElement = new BitmapElement(localBitmap2);
    getController().addElement(localBitmapElement);
    return localBitmapElement;
  }

  public final void setFu(int index, boolean tianshi)
  {
    try
    {
      this.index = index;
      this.tianshi = tianshi;
      // The entry name is index + 1 zero-padded after "fu": to three digits for tianshi, and to
      // two digits after a "1" otherwise. Tianshi index 0 gives fuyun_tianshi_fu001.jpg and index
      // 9 gives fuyun_tianshi_fu010.jpg; non-tianshi index 0 gives fuyun_tianshi_fu101.jpg.
      if (tianshi)
      {
        if (index > 8)
          this.fileName = ("fuyun_tianshi_fu0" + (index + 1));
        else
          this.fileName = ("fuyun_tianshi_fu00" + (index + 1));
      }
      else if (index > 8)
      {
        this.fileName = ("fuyun_tianshi_fu1" + (index + 1));
      }
      else
      {
        this.fileName = ("fuyun_tianshi_fu10" + (index + 1));
      }
      this.fileName = (this.fileName + ".jpg");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  protected final void driftElements(BitmapElement[] elements)
  {
    // Each call moves every element two pixels left. A 40-pixel-wide element wraps once its center
    // passes x = -20 and reappears centered at the screen width plus 20.
    for (int i = 0; i < elements.length; i++)
    {
      elements[i].translate(-2.0F, 0.0F);
      // Once the center is more than half a width past the left edge, translateX and translateY
      // place the center half its own width past the right edge, at a random height. It also gets
      // a rotation of 0 to 99.
      if (elements[i].getCenter()[0] < -elements[i].getWidth() / 2.0F)
      {
        elements[i].translateX(getController().getWidth() + elements[i].getWidth() / 2.0F);
        elements[i].translateY(this.random.nextInt(getController().getHeight()));
        elements[i].rotate(this.random.nextInt(100), new float[0]);
      }
    }
  }

  protected final BitmapElement[] createSparkles(int count)
  {
    int i = 0;
    // All count elements share one decoded bitmap. The array is returned so callers can hand it to
    // driftElements each frame.
    Bitmap localBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sparkle);
    BitmapElement[] arrayOfBitmapElement = new BitmapElement[count];
    while (i < arrayOfBitmapElement.length)
    {
      arrayOfBitmapElement[i] = new BitmapElement(localBitmap);
      arrayOfBitmapElement[i].translateX(this.random.nextInt(getController().getWidth()));
      arrayOfBitmapElement[i].translateY(this.random.nextInt(getController().getHeight()));
      arrayOfBitmapElement[i].setAlpha(100 + this.random.nextInt(156));
      getController().addElement(arrayOfBitmapElement[i]);
      i++;
    }
    return arrayOfBitmapElement;
  }

  protected final BitmapElement createGlowLayer()
  {
    Bitmap localBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.glow);
    Bitmap localBitmap2 = Bitmap.createScaledBitmap(localBitmap1, getController().getWidth(), getController().getHeight(), true);
    localBitmap1.recycle();
    BitmapElement localBitmapElement = new BitmapElement(localBitmap2);
    getController().addElement(localBitmapElement);
    // The step of 5 seeds the property that pulseAlpha reads and flips.
    localBitmapElement.setProperty("alphaChange", Integer.valueOf(5));
    return localBitmapElement;
  }

  protected final void addColorLayer(int color)
  {
    RectElement localRectElement = new RectElement();
    localRectElement.setWidth(getController().getWidth());
    localRectElement.setHeight(getController().getHeight());
    localRectElement.setColor(color);
    getController().addElement(localRectElement);
  }
}
