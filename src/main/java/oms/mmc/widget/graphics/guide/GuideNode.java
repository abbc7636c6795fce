/*
 * Base node with empty lifecycle hooks. As driven by GuideController, onAttach comes at
 * CHECK_FINISH or on attachment to a group, and onShow comes at ANIMATION_START. onUpdate and
 * onResume follow on every tick around the controller's own onUpdate, with onHide and onDestroy
 * coming from the posted hide and finish tasks.
 */
package oms.mmc.widget.graphics.guide;

import android.view.MotionEvent;

/**
 * 引导节点 <p>
 * 
 * 生命周期方法由所属的GuideController驱动
 */
public class GuideNode
{
	/** 持有此节点的控制器的索引 */
	private GuideController controller;

	/** 父节点 */
	private GuideGroup parent;

	/**
	 * 在控制器执行{@code GuideController.onUpdate()}之后调用
	 */
	protected void onResume()
	{}

	/**
	 * 在控制器执行{@code GuideController.onUpdate()}之前调用
	 */
	protected void onUpdate()
	{}

	/**
	 * 在ANIMATION_START消息到达时调用
	 */
	protected void onShow()
	{}

	/**
	 * 在控制器执行{@code GuideController.hide()}时调用
	 */
	protected void onHide()
	{}

	/**
	 * 侦测点击事件
	 * 
	 * @return 是否处理该事件
	 */
	protected boolean onTouchEvent(MotionEvent event)
	{
		return false;
	}

	/**
	 * 在控制器执行{@code GuideController.finish()}时调用
	 */
	protected void onDestroy()
	{}

	/**
	 * 当节点被绑定到控制器时调用
	 */
	protected void onAttach()
	{}

	/** 给当前节点设置父节点 */
	final void setParent(GuideGroup parent)
	{
		this.parent = parent;
	}

	/** 设置所属的GuideController */
	final void setController(GuideController controller)
	{
		this.controller = controller;
	}

	/** 获取所属的GuideController */
	protected final GuideController getController()
	{
		return controller;
	}
}
