package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;

/** Title-bar back of the push message detail screen closes it. */
final class DetailClickListener implements View.OnClickListener {
    final ActionMeeageDetailActivity activity;

    DetailClickListener(ActionMeeageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_layout) {
            activity.finish();
        }
    }
}
