/*
 * Bottom bar that inflates bottom_bar into itself, keeps its tab container, and inflates
 * bottom_bar_extra separately as extraContainer.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import oms.mmc.R;

public class MMCBottomBarView extends LinearLayout {

	LinearLayout tabContainer;
	LinearLayout extraContainer;
	boolean visible = true;
	private boolean expanded = false;
	int itemCount = 4;

	public MMCBottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MMCBottomBarView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.bottom_bar, this);
		tabContainer = (LinearLayout) findViewById(R.id.tab_container);
		// Inflated with no parent, so the extra layout is created but not attached to this bar.
		extraContainer = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.bottom_bar_extra, null);
	}

}
