/*
 * Runnable posted by GuideController.finish that destroys the node tree on the handler's thread,
 * but only when no animation tick or start message is queued.
 */
package oms.mmc.widget.graphics.guide;

/** 结束 */
final class FinishTask implements Runnable
{
	final GuideController controller;

	FinishTask(GuideController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void run()
	{
		// So finish does nothing while the UPDATE_ANIMATION chain is armed. HideTask removes that
		// message first.
		if (!controller.handler.hasMessages(GuideController.UPDATE_ANIMATION) && !controller.handler.hasMessages(GuideController.ANIMATION_START))
		{
			controller.sendDelayed(0, GuideController.UPDATE_ANIMATION);
			controller.root.onDestroy();
		}
	}
}
