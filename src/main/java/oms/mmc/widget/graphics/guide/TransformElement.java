/*
 * Element whose placement is a Matrix. Every operation post-multiplies it, so each applies after
 * all earlier ones, and getCenter maps the local center through the current matrix.
 */
package oms.mmc.widget.graphics.guide;

import android.graphics.Matrix;

/**
 * 可以使用matrix变换元素
 */
public abstract class TransformElement extends GuideElement
{
	private Matrix matrix;

	{
		matrix = new Matrix();
	}

	/** 移动横坐标 */
	public final void translateX(float x)
	{
		// Moves the element so its current center lands at x. A 100-wide element at identity has
		// center x 50, so translateX(200) posts a shift of 150.
		matrix.postTranslate(x - getCenter()[0], 0);
	}

	/** 移动 */
	public final void translate(float dx, float dy)
	{
		matrix.postTranslate(dx, dy);
	}

	/**
	 * 缩放
	 * 
	 * @param sx
	 *            x缩放值
	 * @param sy
	 *            y缩放值
	 * @param center
	 *            缩放基准,长度不为2时使用元素center作为基准
	 */
	public final void scale(float sx, float sy, float... center)
	{
		// Any pivot count other than two, including none, uses the current mapped center.
		if (center.length != 2)
		{
			center = getCenter();
		}
		matrix.postScale(sx, sy, center[0], center[1]);
	}

	/**
	 * 旋转
	 * 
	 * @param degrees
	 *            角度
	 * @param pivot
	 *            轴心,长度不为2时使用元素center作为基准
	 */
	public final void rotate(int degrees, float... pivot)
	{
		if (pivot.length != 2)
		{
			pivot = getCenter();
		}
		matrix.postRotate(degrees, pivot[0], pivot[1]);
	}

	/** 获取元素的宽度 */
	public abstract float getWidth();

	/** 移动纵坐标 */
	public final void translateY(float y)
	{
		matrix.postTranslate(0, y - getCenter()[1]);
	}

	/** 获取元素的高度 */
	public abstract float getHeight();

	/**
	 * 获取中心坐标
	 */
	public final float[] getCenter()
	{
		float[] origin = new float[] { getWidth() / 2, getHeight() / 2 };
		matrix.mapPoints(origin);
		return origin;
	}

	/** 获取变换矩阵 */
	protected final Matrix getMatrix()
	{
		return matrix;
	}
}
