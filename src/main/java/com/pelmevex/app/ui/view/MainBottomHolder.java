/*
 * Holds a LinearLayout, a FrameLayout and two int fields, tied to the MaxMainBottom passed in; it
 * has no behaviour.
 */
package com.pelmevex.app.ui.view;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class MainBottomHolder {
    LinearLayout container;
    FrameLayout frame;
    int slotCount, slotIndex;
    final MaxMainBottom bottom;

    MainBottomHolder(MaxMainBottom maxmainbottom) {
        bottom = maxmainbottom;
    }
}
