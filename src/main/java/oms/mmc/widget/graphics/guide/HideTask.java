/*
 * Runnable posted by hide. It cancels the queued animation tick, which stops the re-arming chain,
 * then hides all nodes.
 */
package oms.mmc.widget.graphics.guide;

/** 隐藏节点 */
final class HideTask implements Runnable
{
	final GuideController controller;

	HideTask(GuideController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void run()
	{
		controller.handler.removeMessages(GuideController.UPDATE_ANIMATION);
		controller.root.onHide();
	}
};
