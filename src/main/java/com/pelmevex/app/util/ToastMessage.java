package com.pelmevex.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast, shown at once by the constructor.
 */
public final class ToastMessage {

    public ToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
