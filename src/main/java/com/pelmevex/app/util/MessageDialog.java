package com.pelmevex.app.util;

import android.content.Context;

/**
 * An information dialog with one OK button. It is shown at once by the constructor.
 */
public final class MessageDialog {

    public MessageDialog(Context context, String message) {
        DialogHelper.showNotice(context, message);
    }
}
