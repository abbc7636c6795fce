/*
 * Draws one bitmap through the inherited transform matrix, with a Paint that carries only the
 * alpha. The bitmap's pixel size serves as the element's untransformed width and height.
 */
package oms.mmc.widget.graphics.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** 图片图形元素 */
public final class BitmapElement extends TransformElement {
	/** 画笔 */
	private Paint paint = new Paint();
	private Bitmap bitmap;

	public BitmapElement(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** 获取透明度 */
	public final int getAlpha() {
		return paint.getAlpha();
	}

	/**
	 * 设置透明度
	 * 
	 * @param alpha
	 *          透明度 (0 - 255)
	 */
	public final void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	protected final void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, getMatrix(), paint);
	}

	/** 获取元素的宽度 */
	@Override
	public final float getWidth() {
		// This is the unscaled size. TransformElement.getCenter maps half of it through the
		// matrix, so a 100x60 bitmap has local center (50, 30).
		return bitmap.getWidth();
	}

	/** 获取元素的高度 */
	@Override
	public final float getHeight() {
		return bitmap.getHeight();
	}
}
