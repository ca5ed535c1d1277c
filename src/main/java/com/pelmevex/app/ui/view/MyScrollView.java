/*
 * ScrollView that feeds every touch event to a GestureDetector as well as to normal scrolling.
 */
package com.pelmevex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 将触摸事件同时交给GestureDetector处理的ScrollView
 */

public class MyScrollView extends ScrollView {

    /**
     * Package-private and used without a null check, so it must be assigned before the first touch
     * reaches the view.
     */
    GestureDetector gestureDetector;

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns true whatever the super call reports, so this view claims every event stream it
        // sees.
        gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
