/*
 * Closes the show-number screen when its dialog is dismissed, unless the activity's paid flag is
 * set, in which case the screen stays open.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

final class ShowNumberExitOnDismissListener implements DialogInterface.OnDismissListener{
    ShowNumberExitOnDismissListener(ShowNumberActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        if (!this.activity.paid){
            this.activity.finish();
        }
    }
    final ShowNumberActivity activity;
}
