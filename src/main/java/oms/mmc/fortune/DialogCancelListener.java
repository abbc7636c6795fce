/*
 * Click handler for a QingDetailDialog's cancel view; a click simply closes the dialog through
 * cancel.
 */
package oms.mmc.fortune;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final QingDetailDialog dialog;

    DialogCancelListener(QingDetailDialog qingDetailDialog) {
        this.dialog = qingDetailDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
