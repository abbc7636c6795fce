/*
 * Top group owned by a controller. Its onAttach, run at CHECK_FINISH, attaches children added
 * before the controller started.
 */
package oms.mmc.widget.graphics.guide;

/** 根节点 */
final class RootNode extends GuideGroup
{
	final GuideController controller;

	RootNode(GuideController controller)
	{
		super();
		this.controller = controller;
	}

	@Override
	protected final void onAttach()
	{
		super.onAttach();
		for (int i = 0; i < getChildren().size(); i++)
		{
			attachChild(getChildren().get(i));
		}
	}
}
