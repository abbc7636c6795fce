/*
 * Builds every content view through ContentViewManager, so each screen gets the shared frame with
 * its top bar, bottom bar and ad view. onCreate attaches the manager before any setContentView,
 * and onDestroy releases the ad view. Title calls go to the top bar and fall back to the window
 * title when no top bar exists.
 */
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import oms.mmc.app.analytics.ContentViewManager;
import oms.mmc.widget.MMCTopBarView;

/**
 * 基类
 */
public class BaseMMCFragmentActivity extends BaseFragmentActivity {

    ContentViewManager contentViewManager = new ContentViewManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because the manager inflates its frame using the stored
        // activity.
        contentViewManager.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentViewManager.destroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Both shorter overloads funnel into the three-argument version, so wrapping happens on
        // every path.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The manager moves the view into its container first, and its root frame then becomes the
        // real content view.
        contentViewManager.setContentView(view);
        super.setContentView(contentViewManager.getRootView(), params);

        MMCTopBarView topBarView = contentViewManager.getTopBarView();
        contentViewManager.getBottomBarView();
        topBarView.getTitleView();
        // Assumes the frame layout contains the top bar view; the right button, not the left, gets
        // the back-stack listener.
        topBarView.getRightButton().setOnClickListener(new BackButtonListener(this));
        topBarView.getLeftButton();
    }

    @Override
    public void setTitle(int titleId) {
        if (!contentViewManager.setTitle(titleId)) {
            super.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!contentViewManager.setTitle(title)) {
            super.setTitle(title);
        }
    }
}
