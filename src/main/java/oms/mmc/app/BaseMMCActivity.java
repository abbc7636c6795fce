package oms.mmc.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.app.analytics.ContentViewManager;
import oms.mmc.widget.MMCTopBarView;

public class BaseMMCActivity extends BaseActivity {
	ContentViewManager topBarController = new ContentViewManager();

	/**
	 * 刷新顶部栏
	 */
	public final void refreshTopBar() {
		this.topBarController.enableUpdateCheck();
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
		topBarController.attach(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topBarController.destroy();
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
		topBarController.setContentView(view);
		super.setContentView(topBarController.getRootView(), params);
		MMCTopBarView topbar = topBarController.getTopBarView();
		topBarController.getBottomBarView();
		configureTopBar(topbar);
		topbar.getTitleView();
		topbar.getRightButton().setOnClickListener(new FinishActivityListener(this));
		topbar.getLeftButton();
	}

	@Override
	public void setTitle(int titleId) {
		if (!topBarController.setTitle(titleId))
			super.setTitle(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (!topBarController.setTitle(title))
			super.setTitle(title);
	}
}
