/*
 * Writes the settings dialog's checkbox state to the local push preference each time it changes,
 * using the dialog's context.
 */
package oms.mmc.fortune;

import android.widget.CompoundButton;

final class DialogCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsDialog dialog;

	DialogCheckListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DadePrefs.setLocalPushEnable(dialog.getContext(), isChecked);
	}
}
