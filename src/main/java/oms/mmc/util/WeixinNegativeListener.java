/*
 * Handles the follow dialog's cancel button without setting the follow flag, so the dialog can
 * come back; it forwards the click to the caller's listener or, without one, finishes the
 * activity.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.DialogInterface;

final class WeixinNegativeListener implements DialogInterface.OnClickListener {
	private final DialogInterface.OnClickListener listener;
	private final Activity activity;

	WeixinNegativeListener(DialogInterface.OnClickListener listener, Activity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onClick(dialog, which);
        } else {
          activity.finish();
        }
	}
}
