/*
 * Handles the follow dialog's confirm button: it sets the follow flag, opens a fixed link with the
 * failure toast enabled, then forwards the click to the caller's listener if there is one.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class WeixinPositiveListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final DialogInterface.OnClickListener listener;

	WeixinPositiveListener(Activity activity, DialogInterface.OnClickListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Context context = activity;
		SharedPreferences weixinpref = context.getSharedPreferences(AppRater.getWeixinPrefName(context), Context.MODE_PRIVATE);
		// Set before the launch, so showWeixinDialog stops offering the dialog even if opening the
		// link fails.
		weixinpref.edit().putBoolean(AppRater.getWeixinPrefName(context), true).commit();

		AppRater.openWeChatUrl(context, "http://weixin.qq.com/r/WECHAT_ACCOUNT_ID", true);
		if (listener != null) {
			listener.onClick(dialogInterface, i);
		}
	}
}
