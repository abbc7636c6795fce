/*
 * Draws one rectangle with its Paint. Size is set as width and height from left and top, which
 * stay 0 here since nothing sets them, so the rectangle sits at the origin.
 */
package oms.mmc.widget.graphics.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 矩形图形元素,用于绘画矩形
 */
public final class RectElement extends GuideElement {

	/** 画笔 */
	private Paint paint;
	/** 矩形 */
	private RectF mRectF;

	{
		paint = new Paint();
		mRectF = new RectF();

	}

	/**
	 * 设置元素的宽度,默认使用left为基准
	 * 
	 * @param w
	 *            宽度
	 */
	public final void setWidth(float w) {
		// Example: setWidth(40) with left 0 makes right 40.
		mRectF.right = mRectF.left + w;
	}

	/** 设置元素颜色 */
	public final void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	protected final void draw(Canvas canvas) {
		canvas.drawRect(mRectF, paint);

	}

	/**
	 * 设置元素高度,默认使用top为基准
	 * 
	 * @param h
	 *            高度
	 */
	public final void setHeight(float h) {
		mRectF.bottom = mRectF.top + h;
	}

}
