package oms.mmc.base;

import android.content.DialogInterface;

/**
 * Dialog listener for the Weixin prompt: the positive button finishes the activity directly with
 * no jump, and any other button calls finishActivity, which tries tryJump before finishing.
 */
final class ExitFallbackListener implements DialogInterface.OnClickListener {
    final BaseExitHelper helper;

    ExitFallbackListener(final BaseExitHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {// 点击确认按钮
            this.helper.activity.finish();
        } else// 点击其他按钮
        {
            this.helper.finishActivity();
        }
    }
}
