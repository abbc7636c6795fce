/*
 * Dialog listener for the rating prompt: the positive button finishes the activity directly
 * without trying a jump, and any other button goes through finishActivity, which tries tryJump
 * first.
 */
package oms.mmc.base;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final BaseExitHelper helper;

    ExitConfirmListener(final BaseExitHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {// 点击确认按钮
            this.helper.activity.finish();
        } else {// 点击其他按钮
            this.helper.finishActivity();
        }
    }
}
