/*
 * Base of drawable guide items. Subclasses implement draw, and each instance carries a lazily
 * created map of named properties for arbitrary values.
 */
package oms.mmc.widget.graphics.guide;

import android.graphics.Canvas;

import java.util.HashMap;

/**
 * 动画元素
 */
public abstract class GuideElement
{
	/** 标签,表示元素类型 */
	private String tag = "";

	/** 元素属性集 */
	private HashMap<String, Object> properties;

	private HashMap<String, Object> getProperties()
	{
		if (properties == null)
		{
			properties = new HashMap<String, Object>();
		}
		return properties;
	}

	/** 获取属性值 */
	@SuppressWarnings("unchecked")
	public final <T> T getProperty(String key)
	{
		// The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
		// assignment, and an absent key gives null.
		return (T) getProperties().get(key);
	}

	/** 绘画 */
	protected abstract void draw(Canvas canvas);

	/** 设置属性值 */
	public final void setProperty(String key, Object value)
	{
		getProperties().put(key, value);
	}

}
