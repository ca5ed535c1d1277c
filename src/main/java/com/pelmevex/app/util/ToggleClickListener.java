/*
 * Click listener for the dialog checkbox that flips the Boolean stored in the view's tag, swaps
 * the first child's background and saves the new state as a MaxApplication option keyed by value.
 */
package com.pelmevex.app.util;

import android.view.View;
import android.widget.LinearLayout;

import com.pelmevex.app.R;

import pelmevex.max.project.im.MaxApplication;

final class ToggleClickListener implements View.OnClickListener {
    private final Object value;

    ToggleClickListener(Object value) {
        this.value = value;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The tag must already hold a Boolean; the result is its negation, and display_img marks
        // the checked state.
        boolean isChecked = !((Boolean) v.getTag()).booleanValue();
        ((LinearLayout) v).getChildAt(0).setBackgroundResource(isChecked ? R.drawable.display_img : R.drawable.display_img_sel);
        v.setTag(Boolean.valueOf(isChecked));
        MaxApplication.getInstance().setOptionEnabled((String) this.value, isChecked);
    }
}
