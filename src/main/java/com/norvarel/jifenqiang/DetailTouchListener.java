/*
 * Highlights the view in orange while it is pressed and closes the detail activity when the finger
 * lifts.
 */
package com.norvarel.jifenqiang;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class DetailTouchListener implements View.OnTouchListener {
    private JiFenQiangDetailActivity activity;

    DetailTouchListener(JiFenQiangDetailActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(Color.parseColor("#ef551f"));
                return true;
            // With alpha 00 the same colour is fully transparent. Returning true for every event
            // keeps the UP event coming; a cancelled touch falls to default and leaves the
            // highlight on.
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(Color.parseColor("#00ef551f"));
                this.activity.finish();
                return true;
            default:
                return true;
        }
    }
}
