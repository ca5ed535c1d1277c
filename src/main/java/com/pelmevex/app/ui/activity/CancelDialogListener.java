/*
 * Negative-button handler for the low-balance prompt in InCallHandler; it closes the dialog and
 * ends the call screen.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final InCallHandler handler;

    CancelDialogListener(InCallHandler h) {
        handler = h;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        handler.activity.finish();
    }
}
