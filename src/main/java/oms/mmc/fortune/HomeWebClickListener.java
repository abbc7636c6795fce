/*
 * Click handler that opens a feedback page in WebBrowserActivity. The URL comes from
 * AppRater.buildFeedbackUrl, given the app label and the configured channel. Where FileUtil
 * reports Eclair or later, the transition slides left.
 */
package oms.mmc.fortune;

import android.view.View;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.base.UmengConfig;
import oms.mmc.util.AppRater;
import oms.mmc.util.FileUtil;
import oms.mmc.util.PackageUtil;

final class HomeWebClickListener implements View.OnClickListener {

    final HomeActivity activity;
    HomeWebClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View v) {
        String appName = PackageUtil.getAppLabel(activity);
        WebBrowserActivity.start(this.activity, AppRater.buildFeedbackUrl(activity, appName, UmengConfig.getChannel(activity)));
        // overridePendingTransition has to run right after the activity is started to apply to
        // that launch.
        if (FileUtil.isEclairOrLater()) {
            this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
