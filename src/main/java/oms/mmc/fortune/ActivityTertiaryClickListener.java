package oms.mmc.fortune;

import android.view.View;

/**
 * Forwards every click to QingActivity.unlockThirdStage and keeps the activity referenced.
 */
final class ActivityTertiaryClickListener implements View.OnClickListener {
	final QingActivity activity;

	ActivityTertiaryClickListener(QingActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		QingActivity.unlockThirdStage(activity);
	}
}
