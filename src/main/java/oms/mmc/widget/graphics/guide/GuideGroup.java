/*
 * Node that passes each lifecycle call and touch event to its children in list order. addChild
 * keeps at most one child, replacing the first, and attaches it to the group's controller when the
 * group already has one.
 */
package oms.mmc.widget.graphics.guide;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 引导元素节点组
 */
public class GuideGroup extends GuideNode
{
	private ArrayList<GuideNode> children = new ArrayList<GuideNode>();

	/** 获取子节点 */
	final ArrayList<GuideNode> getChildren()
	{
		return children;
	}

	/** 节点绑定 */
	final void attachChild(GuideNode node)
	{
		// A group without a controller leaves the node unattached, and RootNode.onAttach attaches
		// such children later. A node already on this controller is not attached again.
		if (getController() != null && getController() != node.getController())
		{
			node.setController(getController());
			node.setParent(this);
			node.onAttach();
		}
	}

	@Override
	protected final boolean onTouchEvent(MotionEvent event)
	{
		for (int i = 0; i < children.size(); i++)
		{
			// The first child that handles the event stops the loop, so later children never see
			// it.
			if (children.get(i).onTouchEvent(event))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加一个子节点,已有子节点时替换第一个
	 * 
	 * @return 节点已存在时返回false
	 */
	public final boolean addChild(GuideNode node)
	{
		if (!children.contains(node))
		{
			if (children.size() > 0)
			{
				children.set(0, node);
				attachChild(node);
			}
			else
			{
				children.add(node);
				attachChild(node);
			}
			return true;
		}
		return false;
	}

	@Override
	protected final void onShow()
	{
		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).onShow();
		}
	}

	@Override
	protected final void onUpdate()
	{
		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).onUpdate();
		}
	}

	@Override
	protected final void onResume()
	{

		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).onResume();
		}
	}

	@Override
	protected final void onHide()
	{
		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).onHide();
		}
	}

	@Override
	protected final void onDestroy()
	{
		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).onDestroy();
		}
	}
}
