/*
 * A click handler that calls unlockSecondStage on the activity it was built with, whichever view
 * was clicked.
 */
package oms.mmc.fortune;

import android.view.View;

/**
 * Forwards every click to QingActivity.unlockSecondStage and keeps the activity referenced.
 */
final class SecondStageClickListener implements View.OnClickListener {
	final QingActivity activity;

	SecondStageClickListener(QingActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		activity.unlockSecondStage();
	}
}
