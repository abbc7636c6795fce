/*
 * A click handler that sends every click on its view to QingActivity's static unlockFirstStage,
 * passing the activity given at construction.
 */
package oms.mmc.fortune;

import android.view.View;

/**
 * Forwards every click to QingActivity.unlockFirstStage and keeps the activity referenced.
 */
final class FirstStageClickListener implements View.OnClickListener {
	final QingActivity activity;

	FirstStageClickListener(QingActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		QingActivity.unlockFirstStage(activity);
	}
}
