/*
 * Closes the show-number screen whenever the dialog it is attached to is dismissed;
 * ShowNumberHandler attaches it to the confirm dialog shown for result -1.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

final class ShowNumberDismissListener implements DialogInterface.OnDismissListener{
    ShowNumberDismissListener(ShowNumberHandler handler){
        this.handler = handler;
    }

    @Override
    public final void onDismiss(DialogInterface dialog){
        this.handler.activity.finish();
    }

    final ShowNumberHandler handler;
}
