/*
 * Click handler that dismisses its dialog, and does nothing when that dialog is not showing.
 */
package com.norvarel.jifenqiang;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogDismissListener(Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
