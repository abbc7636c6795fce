/*
 * Runnable posted by GuideController.addNode, so that a node is added to the root group on the
 * handler's thread.
 */
package oms.mmc.widget.graphics.guide;

/** 添加节点 */
final class AddNodeTask implements Runnable
{
	final GuideController controller;

	AddNodeTask(GuideController controller, GuideNode node)
	{
		this.controller = controller;
		this.node = node;
	}

	private final GuideNode node;

	@Override
	public final void run()
	{
		controller.root.addChild(node);
	}
}
