/*
 * Title bar that inflates top_bar into itself and exposes its left button, right button and title
 * by id.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.R;

public class MMCTopBarView extends LinearLayout{

	private boolean loading = false;

	public MMCTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);		
	}
	
	public MMCTopBarView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.top_bar, this);
	}	

	/**
	 * 获取标题栏左侧按钮，用于单击事件指定。
	 */
	public final Button getLeftButton() {
		// Looked up on each call, so after setLayoutResource the new layout must hold the same ids
		// or these getters return null.
		return (Button) findViewById(R.id.left_button);
	}

	/**
	 * 获取标题栏右侧按钮，用于单击事件指定。
	 */
	public final Button getRightButton() {
		return (Button) findViewById(R.id.right_button);
	}

	/**
	 * 获取标题TextView
	 */
	public final TextView getTitleView() {
		return (TextView) findViewById(R.id.title_text);
	}

	/**
	 * 更换标题栏布局
	 */
	public final void setLayoutResource(int topBarLayouId) {

		// Removing the old children first keeps only the new layout inside this bar.
		removeAllViews();
		inflate(getContext(), topBarLayouId, this);
	}
}
