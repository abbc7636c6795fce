package oms.mmc.fortune;

import android.view.View;

/**
 * Confirm-button handler for a QingDetailDialog: it runs the dialog's confirmListener with the
 * clicked view first, then cancels the dialog.
 */
final class DialogConfirmListener implements View.OnClickListener {
    final QingDetailDialog dialog;

    DialogConfirmListener(QingDetailDialog qingDetailDialog) {
        this.dialog = qingDetailDialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.confirmListener.onClick(v);
        this.dialog.cancel();
    }
}
