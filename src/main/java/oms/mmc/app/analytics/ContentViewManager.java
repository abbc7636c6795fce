/*
 * Wraps an activity's own view in an inflated frame that holds a top bar, a content container, a
 * bottom bar and an ad view. attach must come first, because setContentView inflates with the
 * stored activity. setContentView then moves the caller's view into the container and applies the
 * remembered visibility flags. destroy and attach both read updateCheckEnabled, so
 * enableUpdateCheck only affects them if it is called before they run.
 */
package oms.mmc.app.analytics;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import oms.mmc.R;
import oms.mmc.base.UmengConfig;
import oms.mmc.widget.MMCAdView;
import oms.mmc.widget.MMCBottomBarView;
import oms.mmc.widget.MMCTopBarView;

/**
 * 主体管理类
 */
public final class ContentViewManager {


    // 广告view
    MMCAdView adView;

    // 上方的bar
    MMCTopBarView topBar;

    // 中间的内容
    ViewGroup contentContainer;

    // 最下方的bar
    MMCBottomBarView bottomBar;

    //根View
    View rootView;
    Activity activity;
    boolean adVisible = true;

    View originalView;
    boolean topBarVisible = true, bottomBarVisible = false;

    /**
     * Set only by enableUpdateCheck; attach reads it once, so it must be enabled before attach to
     * trigger the update call.
     */
    boolean updateCheckEnabled = false;

    /**
     * Null views are ignored, so a frame layout that lacks one of the bars or the ad view does not
     * fail here.
     */
    private static void setVisible(View view, boolean visible) {
        if (view != null)
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null until setContentView has inflated rootView, and also when the layout has no
     * view with that id.
     */
    private View findChildView(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    public final void destroy() {
        if (adView != null) {
            adView.destroyAd(activity, updateCheckEnabled);
        }
    }

    /**
     * Only stores the activity; any exception from the update call is swallowed so that attaching
     * cannot fail.
     */
    public final void attach(Activity activity) {
        this.activity = activity;

        if (updateCheckEnabled && UmengConfig.isUmengEnabled()) {
            try {
                com.umeng.update.c.a(this.activity);
            } catch (Exception e2) {

            }
        }
    }

    // 是否使用替代布局
    boolean useAltLayout = false;

    public final void setContentView(View view) {

        // The alternate layout is chosen only when useAltLayout is already true at the moment this
        // method runs.
        int layoutID = R.layout.content_frame;
        if (useAltLayout) {
            layoutID = R.layout.content_frame_ad_top;
        }
        // Inflated with no parent, so the frame gets no layout params here; the activity supplies
        // them when it sets rootView as its content.
        rootView = LayoutInflater.from(activity).inflate(layoutID, null);
        this.originalView = view;
        topBar = (MMCTopBarView) findChildView(R.id.top_bar_view);
        contentContainer = (ViewGroup) findChildView(R.id.content_container);
        bottomBar = (MMCBottomBarView) findChildView(R.id.bottom_bar_view);
        adView = (MMCAdView) findChildView(R.id.ad_view);

        LinearLayout.LayoutParams params;
        // The background moves to the R.id.content_root view and is cleared on the original, so it
        // is drawn once.
        Drawable bg = originalView.getBackground();
        if (bg != null) {
            boolean jellyBean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

            if (jellyBean) {
                findChildView(R.id.content_root).setBackground(bg);
                originalView.setBackground(null);
            } else {
                findChildView(R.id.content_root).setBackgroundDrawable(bg);
                originalView.setBackgroundDrawable(null);
            }
        }

        // The original view fills the content container in both directions.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentContainer.addView(originalView, params);
        // Reapplies the stored flags, so a setAdVisible call made before setContentView still
        // takes effect on the new ad view.
        setVisible(adView, adVisible);
        setVisible(topBar, topBarVisible);
        setVisible(bottomBar, bottomBarVisible);
    }

    /**
     * The flag is stored even when adView is still null, and setContentView applies it later.
     */
    public final void setAdVisible(boolean visible) {
        adVisible = visible;
        setVisible(adView, visible);
    }

    /**
     * Returns false while no top bar exists, for example before setContentView, so the caller can
     * fall back to the window title.
     */
    public final boolean setTitle(int titleId) {
        if (topBar != null) {
            topBar.getTitleView().setText(titleId);
            return true;
        }
        return false;
    }

    public final boolean setTitle(CharSequence title) {
        if (topBar != null) {
            topBar.getTitleView().setText(title);
            return true;
        }
        return false;
    }

    public final View getRootView() {
        return rootView;
    }

    public final MMCTopBarView getTopBarView() {
        return topBar;
    }

    public final MMCBottomBarView getBottomBarView() {
        return bottomBar;
    }

    public final void enableUpdateCheck() {
        updateCheckEnabled = true;
    }
}
