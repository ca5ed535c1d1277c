/*
 * Puts the number from the Uri's scheme-specific part, formatted by NumberFormatter, into the
 * CallRecordView; it does nothing when no CallRecordView instance exists.
 */
package com.pelmevex.app.ui;

import android.net.Uri;

import com.pelmevex.app.ui.view.CallRecordView;
import com.pelmevex.app.util.NumberFormatter;

/**
 * 拨号时调用的线程
 */

final class HBMainScreenDelayedUriRunnable implements Runnable {
    final HBMainScreen activity;

    private final Uri uri;

    HBMainScreenDelayedUriRunnable(HBMainScreen activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        CallRecordView view = CallRecordView.getInstance();
        if (view != null) {
            // Toggling only when the table is hidden keeps an already visible call view from being
            // closed.
            if (!view.tableLayout.isShown()) {
                activity.bottomBar.toggleCallView();
            }
            view.setNumber(NumberFormatter.format(uri.getSchemeSpecificPart()));
        }

    }
}
