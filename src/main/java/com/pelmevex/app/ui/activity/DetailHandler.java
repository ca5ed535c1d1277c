package com.pelmevex.app.ui.activity;

import android.os.Handler;

/** Result handler of the push message detail screen; the screen sends no request, so it gets no message. */
final class DetailHandler extends Handler {
    final ActionMeeageDetailActivity activity;

    DetailHandler(ActionMeeageDetailActivity activity) {
        this.activity = activity;
    }
}
