/*
 * Rotating dial: a matrix-scaled image turned by touch, with the children of an AbsoluteLayout
 * spaced evenly on a circle that turns with it. onPreDraw runs once to fit the image, set the
 * pivot, derive the angle step from the child count and size the orbit; rotateImage then redraws
 * the image and items for an angle. handleTouch turns finger motion into angles and, on release,
 * snaps to the nearest step via animateToAngle, which posts a ScrollRunnable on the handler.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import oms.mmc.R;

public class RotationLayout extends LinearLayout implements View.OnTouchListener,
		ViewTreeObserver.OnPreDrawListener {
	private int baseAngle = 0;
	private int currentAngle = 0;
	private int rotationAngle = 0;
	/**
	 * Degrees between neighbouring items, 360 divided by the child count; stays 0 with no
	 * children, which turns off snapping.
	 */
	private int angleStep = 0;
	Handler handler = new Handler();
	private Matrix baseMatrix = new Matrix();
	boolean animating = false;
	private boolean enabled = true;
	private boolean moved = false;
	private Point touchDownPoint;

	private ViewGroup container;

	private float pivotX, pivotY;
	private PointF orbitPoint;
	private float orbitRadius;
	private AbsoluteLayout itemLayout;
	private float itemRadius;
	private ImageView imageView;

	public RotationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.rotation_layout, this);
		container = (ViewGroup) findViewById(R.id.rotation_container);
		itemLayout = (AbsoluteLayout) findViewById(R.id.item_layout);
		imageView = (ImageView) findViewById(R.id.rotation_image);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		getViewTreeObserver().addOnPreDrawListener(this);
	}

	/**
	 * 计算两点连线的角度.
	 * 
	 * @param cX
	 *            起点x坐标
	 * @param cY
	 *            起点y坐标
	 * @param tX
	 *            终点x坐标
	 * @param tY
	 *            终点y坐标
	 * @return 从起点指向终点的角度
	 */
	private static int calculateAngle(float cX, float cY, float tX, float tY) {
		// atan2 gives radians from -π to π, so the result is -180 to 180 degrees, truncated toward
		// zero.
		float d = (float) Math.atan2(tY - cY, tX - cX);
		return (int) Math.toDegrees(d);
	}

	/**
	 * 控制旋转动画.
	 * 
	 * @param eventAction
	 *            event.getAction()
	 * @param touchX
	 *            触摸点X坐标
	 * @param touchY
	 *            触摸点Y坐标
	 * @param centerX
	 *            中心点X坐标
	 * @param centerY
	 *            中心点Y坐标
	 */
	private void handleTouch(int eventAction, float touchX, float touchY,
			float centerX, float centerY) {
		if (!enabled) {
			return;
		}
		int angle;
		switch (eventAction) {
		// 点下时的操作
		case MotionEvent.ACTION_DOWN:
			baseAngle = calculateAngle(touchX, touchY, centerX, centerY);
			currentAngle = rotationAngle;
			break;
		// 移动时的操作
		case MotionEvent.ACTION_MOVE:
			// Change since touch-down, added to the committed rotation so each drag continues from
			// where the last one ended.
			angle = calculateAngle(touchX, touchY, centerX, centerY)
					- baseAngle;
			currentAngle = rotationAngle + angle;
			if (angle != 0) {
				rotateImage(currentAngle);
			}
			break;
		// 抬起时的操作
		case MotionEvent.ACTION_UP:
			angle = 0;
			if (angleStep != 0) {
				angle = currentAngle % angleStep;
			}
			if (angle != 0) {
				// With step 60, 50 gives a1 0 and a2 60 and snaps to 60; -50 gives a1 0 (integer
				// division truncates) and a2 -60 and snaps to -60. A non-zero remainder means
				// currentAngle is not 0, so the sign division is defined.
				int a1 = currentAngle / angleStep * angleStep;
				int a2 = a1 + angleStep * (currentAngle / Math.abs(currentAngle));
				if (Math.abs(currentAngle - a1) > Math.abs(a2 - currentAngle)) {
					rotationAngle = a2;
					animateToAngle(a2);
				} else {
					rotationAngle = a1;
					animateToAngle(a1);
				}
			} else {
				rotationAngle = currentAngle;
			}
			break;
		}
	}

	/**
	 * 重新排列元素.
	 * 
	 * @param angle
	 *            角度
	 */
	private void layoutItems(int angle) {
		float w = getWidth() / 2.0f;
		float h = getHeight() / 2.0f;
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			// With orbitPoint (0, r) the offsets reduce to r·sin f and r·cos f; item 0 at angle 0
			// has f = -180 degrees and lands straight above the centre.
			float f = (float) Math
					.toRadians(-(angleStep * i + angle + 180));
			double dx = orbitPoint.x * Math.cos(f) + orbitPoint.y
					* Math.sin(f);
			double dy = orbitPoint.x * Math.sin(f) + orbitPoint.y
					* Math.cos(f);
			View child = itemLayout.getChildAt(i);
			AbsoluteLayout.LayoutParams childParams = (AbsoluteLayout.LayoutParams) child
					.getLayoutParams();
			childParams.x = (int) (dx + w - itemRadius);
			childParams.y = (int) (dy + h - itemRadius);
			child.setLayoutParams(childParams);
			child.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 向指定的角度动画播放.
	 * 
	 * @param angle
	 *            目标角度
	 * @return 总是返回 true
	 */
	private boolean animateToAngle(int angle) {
		animating = true;
		long startTime = System.currentTimeMillis();
		int startAngle = currentAngle;
		int offsetAngle = -1;
		// offsetAngle is the velocity's sign; for example, from 50 towards 60 it is 1 and the
		// velocity is 10/300.
		if ((currentAngle > 0) || (currentAngle <= angle)) {
			if ((angle >= 0) && (angle > currentAngle)) {
				offsetAngle = 1;
			} else if ((angle < 0) || (angle >= currentAngle)) {
				offsetAngle = 1;
			}
		}
		float velocity = Math.abs(Math.abs(startAngle)
				- Math.abs(angle))
				/ 300.0F
				* offsetAngle;
		ScrollRunnable r = new ScrollRunnable(this, startTime, startAngle, velocity);
		handler.post(r);
		return true;
	}

	public final void rotateImage(int angle) {
		// rotate
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postRotate(angle, pivotX, pivotY);
		imageView.setImageMatrix(matrix);

		layoutItems(angle);
	}

	/**
	 * 布局变动时的初始化操作.
	 */
	@Override
	public boolean onPreDraw() {
		// Removes itself so this setup runs once, on the first draw.
		getViewTreeObserver().removeOnPreDrawListener(this);
		int w = imageView.getWidth();
		int h = imageView.getHeight();
		if ((w == 0) || (h == 0)) {
			w = getWidth();
			h = getHeight();
		}
		int innerW = w - imageView.getPaddingLeft()
				- imageView.getPaddingRight();
		int innerH = h - imageView.getPaddingTop()
				- imageView.getPaddingBottom();
		Drawable d = imageView.getDrawable();
		int drawableW = w;
		int drawableH = h;
		if (d != null) {
			drawableW = d.getIntrinsicWidth();
			drawableH = d.getIntrinsicHeight();
		}
		RectF rectF1 = new RectF();
		RectF rectF2 = new RectF();
		rectF1.set(0, 0, drawableW, drawableH);
		rectF2.set(0, 0, innerW, innerH);
		// Fits the drawable, or the view size when there is none, centred into the padded area;
		// this is the unrotated base for rotateImage.
		baseMatrix.setRectToRect(rectF1, rectF2, Matrix.ScaleToFit.CENTER);
		pivotX = innerW / 2.0f;
		pivotY = innerH / 2.0f;
		float containerRadius = Math.max(container.getWidth(), container.getHeight()) / 2.0f;
		float outterRadius = Math.min(w, h) / 2.0f;
		int childHeight = 0;
		if (itemLayout.getChildCount() > 0) {
			childHeight = 0 + itemLayout.getChildAt(0).getHeight();
			angleStep = 360 / itemLayout.getChildCount();
		}
		itemRadius = childHeight / 2.0f;
		orbitRadius = (outterRadius - childHeight);
		orbitPoint = new PointF(0, orbitRadius);
		float stepRadians = (float) Math.toRadians(angleStep);
		float nextX = (float) (orbitPoint.x * Math.cos(stepRadians) + orbitPoint.y
				* Math.sin(stepRadians));
		float nextY = (float) (orbitPoint.x * Math.sin(stepRadians) + orbitPoint.y
				* Math.cos(stepRadians));
		float deltaY = nextY - orbitPoint.y;
		// 相邻元素距离过近时,加大轨道半径
		if (nextX * nextX + (nextY - orbitPoint.y) * deltaY < itemRadius * itemRadius * 4.0F) {
			double cosStep = Math.cos(stepRadians);
			// Solves chord = r·√(2 − 2cos step) for a chord of 2 × itemRadius; with a 60-degree
			// step 2 − 2cos is 1 and the radius becomes 2 × itemRadius.
			orbitRadius = (float) Math.sqrt(4.0F * itemRadius * itemRadius
					/ (2.0D - 2.0D * cosStep));
		}
		float orbitOuterRadius = orbitRadius - itemRadius;
		// The container shrinks to the circle inside the orbit when that circle is smaller than
		// the container's half size.
		if (orbitOuterRadius < containerRadius) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container
					.getLayoutParams();
			lp.height = (int) (2.0f * orbitOuterRadius);
			lp.width = (int) (2.0f * orbitOuterRadius);
			container.setLayoutParams(lp);
		}
		orbitPoint.set(0.0F, orbitRadius);
		rotateImage(0);
		// Returning false cancels the current drawing pass, so the next pass draws with the new
		// matrix and layout.
		return false;
	}

	/**
	 * 触摸滚动图片
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float touchX, touchY, centerX, centerY, width, height, radius;
		if (v == imageView) {
			width = 1.0f * imageView.getWidth();
			height = 1.0f * imageView.getHeight();
			if (width == 0.0f || height == 0.0f) {
				width = getWidth();
				height = getHeight();
			}
			// For the image the centre is taken as (radius, radius), the middle of a square at its
			// top-left corner.
			radius = Math.min(width / 2.0f, height / 2.0f);
			handleTouch(event.getAction(), event.getX(), event.getY(), radius, radius);
		} else {
			// Other views report local coordinates; adding their left and top moves the touch into
			// the parent's space, where itemLayout's centre is measured.
			touchX = event.getX() + v.getLeft();
			touchY = event.getY() + v.getTop();
			centerX = (itemLayout.getLeft() + itemLayout.getRight()) / 2.0F;
			centerY = (itemLayout.getTop() + itemLayout.getBottom()) / 2.0F;
			handleTouch(event.getAction(), touchX, touchY, centerX, centerY);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				moved = false;
				touchDownPoint = new Point((int) event.getX(),
						(int) event.getY());
			} else {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					moved = true;
				} else {
					// Actions other than down, move and up, such as cancel, return here with moved
					// unchanged.
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return true;
					}
					moved =  ((int) Math.hypot((int) event.getX()
							- touchDownPoint.x, (int) event.getY()
							- touchDownPoint.y) > 5);
				}
			}
		}
		return true;
	}

}
