/*
 * Positive-button handler for the low-balance prompt. It closes the call screen and opens the
 * recharge list with CHARGE_SELF set to true.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.pelmevex.app.ui.fill.HBFillListApp;
import com.pelmevex.app.util.ActivityLauncher;

final class RechargeDialogListener implements DialogInterface.OnClickListener {
    final InCallHandler handler;

    RechargeDialogListener(InCallHandler h) {
        handler = h;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The call screen is finished before the recharge screen is launched from its context.
        handler.activity.finish();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("CHARGE_SELF", true);
        ActivityLauncher.launchActivity(handler.activity.context, HBFillListApp.class, bundle);
    }
}
