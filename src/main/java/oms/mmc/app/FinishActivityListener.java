/*
 * Click listener that finishes the given BaseMMCActivity; BaseMMCActivity attaches it to the top
 * bar's right button.
 */
package oms.mmc.app;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
	final BaseMMCActivity activity;

	FinishActivityListener(BaseMMCActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
