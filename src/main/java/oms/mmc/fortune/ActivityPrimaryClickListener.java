package oms.mmc.fortune;

import android.view.View;

/**
 * Forwards every click to QingActivity.unlockFirstStage and keeps the activity referenced.
 */
final class ActivityPrimaryClickListener implements View.OnClickListener {
	final QingActivity activity;

	ActivityPrimaryClickListener(QingActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		QingActivity.unlockFirstStage(activity);
	}
}
