package com.pelmevex.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is drawn rising at 45 degrees about its centre (the corner "hot" badge).
 */
public class SlopeUpTextView extends TextView {

    public SlopeUpTextView(Context context) {
        super(context);
    }

    public SlopeUpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlopeUpTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(-45, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
