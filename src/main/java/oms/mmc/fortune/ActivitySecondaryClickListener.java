package oms.mmc.fortune;

import android.view.View;

/**
 * Forwards every click to QingActivity.refresh and keeps the activity referenced.
 */
final class ActivitySecondaryClickListener implements View.OnClickListener {
	final QingActivity activity;

	ActivitySecondaryClickListener(QingActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		activity.refresh();
	}
}
