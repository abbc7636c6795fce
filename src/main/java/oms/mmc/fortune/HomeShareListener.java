/*
 * Click handler that opens the system share chooser with a plain-text message. The subject and the
 * chooser title use the app name, and the body is a share message string; if starting the chooser
 * fails, the error is logged instead of thrown.
 */
package oms.mmc.fortune;

import android.content.Intent;
import android.view.View;

import oms.mmc.util.Logger;

final class HomeShareListener implements View.OnClickListener {
	final HomeActivity activity;

    HomeShareListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View v) {
        String title = this.activity.getString(R.string.app_name);
        String text = this.activity.getString(R.string.home_share_dialog_msg1);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from startActivity is caught and logged, so a failed share never crashes
        // the click.
        try {
            this.activity.startActivity(Intent.createChooser(share, title));
        } catch (Exception e) {
            Logger.error("MMPublicUtil", "没有找到可分享的应用", e);
        }
    }
}
