/*
 * Click handler that opens a fixed shop page in WebBrowserActivity. Where FileUtil reports Eclair
 * or later, it replaces the default transition with a slide-in-left, slide-out-right animation.
 */
package oms.mmc.fortune;

import android.view.View;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.FileUtil;

final class HomeShopClickListener implements View.OnClickListener {
	final HomeActivity activity;

    HomeShopClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View v) {
        WebBrowserActivity.start(this.activity, "http://m.vendor.example/Html/Shop/index.html");
        if (FileUtil.isEclairOrLater()) {
            this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
