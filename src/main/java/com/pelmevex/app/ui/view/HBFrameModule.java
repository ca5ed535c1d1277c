/*
 * FrameLayout that also declares Serializable; MaxMainBottom uses it as the container into which
 * each tab's activity window is placed.
 */
package com.pelmevex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.Serializable;

public class HBFrameModule
        extends FrameLayout
        implements Serializable {

    public HBFrameModule(Context context) {
        super(context);
    }

    public HBFrameModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
