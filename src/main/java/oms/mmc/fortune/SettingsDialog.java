/*
 * Settings dialog with one checkbox for the local push preference. onCreate sizes the window to
 * part of the display, reads the checkbox state from DadePrefs, then attaches DialogCheckListener
 * so each toggle is saved.
 */
package oms.mmc.fortune;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

/**
 * 设置对话框
 */
public final class SettingsDialog extends Dialog {
	public SettingsDialog(Context context) {
		super(context, R.style.fortune_main_dialog_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oms_mmc_dialog_settings);

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

		Window mWindow = getWindow();
		WindowManager.LayoutParams mParams = getWindow().getAttributes();
		// Casting truncates; a 1080×1920 display gives a window 1152 high and 1026 wide.
		mParams.height = (int) (dm.heightPixels * 0.6);
		mParams.width = (int) (dm.widthPixels * 0.95);
		mParams.alpha = 0.6f;
		mWindow.setAttributes(mParams);

		CheckBox checkBox = (CheckBox) findViewById(R.id.oms_mmc_dade_checkbox);
		checkBox.setChecked(DadePrefs.isLocalPushEnable(getContext()));
		// The listener is attached after setChecked, so setting the initial state does not write
		// the preference back.
		checkBox.setOnCheckedChangeListener(new DialogCheckListener(this));
	}
}
