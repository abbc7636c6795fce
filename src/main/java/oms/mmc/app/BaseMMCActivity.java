/*
 * Activity base that wraps every content view in a root owned by a ContentViewManager, with a top
 * bar and a bottom bar. onCreate attaches the manager before subclasses call setContentView. All
 * three setContentView overloads funnel into the (View, LayoutParams) one, which installs the
 * manager's root instead of the view and makes the top bar's right button finish the activity.
 * Titles are offered to the manager first.
 */
package oms.mmc.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.app.analytics.ContentViewManager;
import oms.mmc.widget.MMCTopBarView;

public class BaseMMCActivity extends BaseActivity {
	ContentViewManager contentViewManager = new ContentViewManager();

	/**
	 * 启用更新检查, 须在onCreate之前调用
	 */
	public final void enableUpdateCheck() {
		this.contentViewManager.enableUpdateCheck();
	}

	/**
	 * 配置顶部栏
	 * 
	 * @param topbar
	 */
	protected void configureTopBar(MMCTopBarView topbar) {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentViewManager.attach(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		contentViewManager.destroy();
	}

	@Override
	public void setContentView(int layoutResId) {
		setContentView(getLayoutInflater().inflate(layoutResId, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		contentViewManager.setContentView(view);
		super.setContentView(contentViewManager.getRootView(), params);
		MMCTopBarView topbar = contentViewManager.getTopBarView();
		contentViewManager.getBottomBarView();
		// configureTopBar runs only after the manager has built the root, so overrides see the
		// real top bar; WebBrowserActivity swaps the bar's layout here.
		configureTopBar(topbar);
		topbar.getTitleView();
		topbar.getRightButton().setOnClickListener(new FinishActivityListener(this));
		topbar.getLeftButton();
	}

	@Override
	public void setTitle(int titleId) {
		// A false result means the manager did not take the title, so the framework's window title
		// is set instead.
		if (!contentViewManager.setTitle(titleId))
			super.setTitle(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (!contentViewManager.setTitle(title))
			super.setTitle(title);
	}
}
