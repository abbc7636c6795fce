/*
 * Single click handler shared by the splash screen's views; it picks the action by view id. The
 * main area opens HomeActivity with isfromSplash set to true and, where FileUtil reports Eclair or
 * later, a slide-left transition. The feedback button shows a HalfScreenDialog, desc a
 * MessageDialog with the splash message, and settings a SettingsDialog. Each dialog can be
 * dismissed by touching outside it.
 */
package oms.mmc.fortune;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import oms.mmc.util.FileUtil;

final class SplashClickListener implements View.OnClickListener {
	final SplashActivity activity;

    SplashClickListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(View view) {
    	int id = view.getId();
        // Clicks from any other id are ignored.
        if (id == R.id.none) {
            Intent intent = new Intent(this.activity, HomeActivity.class);
            intent.putExtra("isfromSplash", true);
            this.activity.startActivity(intent);
            if (FileUtil.isEclairOrLater()) {
                this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } else if (id == R.id.feedback) {
            HalfScreenDialog dialog = new HalfScreenDialog(this.activity);
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        } else if (id == R.id.desc) {
            MessageDialog messageDialog = new MessageDialog(this.activity, this.activity.getString(R.string.oms_splash_message));
            messageDialog.show();
            messageDialog.setCanceledOnTouchOutside(true);
        } else if (id == R.id.settings) {
			Dialog dialog = new SettingsDialog(activity);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
		}
    }
}
