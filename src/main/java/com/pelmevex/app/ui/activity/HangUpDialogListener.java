/*
 * Positive-button handler for the unanswered-call prompt in InCallHandler. It closes the call
 * screen and places the call to the same number through CallDispatcher, using the main activity as
 * the context.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.util.CallDispatcher;

import pelmevex.max.project.im.MaxApplication;

final class HangUpDialogListener implements DialogInterface.OnClickListener {
    final InCallHandler handler;

    HangUpDialogListener(InCallHandler h) {
        handler = h;
    }

    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
        // The boolean result of this check is not used.
        ContactManager.isValidPhone(handler.activity.callPhone);
        CallDispatcher.makeCall(MaxApplication.getInstance().getMainActivity(), handler.activity.callPhone);
    }
}
