/*
 * Click handler that opens a fixed site root page in WebBrowserActivity. Where FileUtil reports
 * Eclair or later, it uses a slide-left transition.
 */
package oms.mmc.fortune;

import android.view.View;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.FileUtil;

final class HomeSiteClickListener implements View.OnClickListener {
	final HomeActivity activity;

    HomeSiteClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View v) {
        WebBrowserActivity.start(this.activity, "http://m.vendor.example/");
        // overridePendingTransition only affects the launch that was just started, so it must
        // follow the start call.
        if (FileUtil.isEclairOrLater()) {
            this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
