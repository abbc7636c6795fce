/*
 * A click handler that sends every click on its view to QingActivity's static unlockThirdStage,
 * passing the activity given at construction.
 */
package oms.mmc.fortune;

import android.view.View;

/**
 * Forwards every click to QingActivity.unlockThirdStage and keeps the activity referenced.
 */
final class ThirdStageClickListener implements View.OnClickListener {
	final QingActivity activity;

	ThirdStageClickListener(QingActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		QingActivity.unlockThirdStage(activity);
	}
}
