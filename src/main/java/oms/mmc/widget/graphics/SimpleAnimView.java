/*
 * Hosts a GuideController in a View: the constructor creates it, onSizeChanged hands it the size
 * and then calls scheduleCheck, onDraw lets it paint, and detaching releases it.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import oms.mmc.widget.graphics.guide.GuideController;

/**
 * 显示引导动画的View: 控制器在尺寸确定后启动, 每次更新后重绘本View
 */
public class SimpleAnimView extends View {
	private final ViewController controller;

	public SimpleAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		controller = new ViewController(this);
		controller.setContext(context);
	}

	public GuideController getController() {
		return controller;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		controller.setWidth(w);
		controller.setHeight(h);
		// Called after the size is set, so the controller has the new width and height when
		// scheduleCheck runs.
		controller.scheduleCheck();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		controller.draw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 结束控制器的工作线程
		controller.release();
	}

	/** 画到SimpleAnimView上的控制器 */
	static final class ViewController extends GuideController {
		private final View view;

		ViewController(View view) {
			this.view = view;
		}

		/**
		 * Unlike invalidate, postInvalidate may be called from a thread other than the UI thread.
		 */
		@Override
		protected void onUpdate() {
			// 在控制器的工作线程里执行
			view.postInvalidate();
		}

		/**
		 * These overrides only call super; re-declared in this package, the protected methods
		 * become reachable from SimpleAnimView, which is outside GuideController's package.
		 */
		@Override
		protected void setContext(Context context) {
			super.setContext(context);
		}

		@Override
		protected void setWidth(int width) {
			super.setWidth(width);
		}

		@Override
		protected void setHeight(int height) {
			super.setHeight(height);
		}

		@Override
		protected void scheduleCheck() {
			super.scheduleCheck();
		}

		@Override
		protected void draw(Canvas canvas) {
			super.draw(canvas);
		}

		@Override
		protected void release() {
			super.release();
		}
	}
}
