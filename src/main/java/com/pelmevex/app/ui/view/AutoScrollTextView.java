/*
 * TextView that replaces normal text drawing with one drawText call of its own text field. The x
 * position is textWidth minus scrollOffset, and onMeasure computes the baseline so one line in the
 * current paint's font sits centered in the view's height.
 */
package com.pelmevex.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {
    private float lineSpacing = 0;
    private float pauseDuration = 0;
    private float scrollOffset = 0;
    private float baselineY = 0;
    private float textWidth = 0;
    private float textHeight = 0;
    private Paint textPaint = getPaint();
    private String text = "";
    private int scrollSpeed = 1;

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws only the text field, not the TextView's own text, at the x offset and the baseline
        // stored by onMeasure.
        canvas.drawText(text, textWidth - scrollOffset, baselineY, this.textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever their mode, so wrap_content does not shrink the view to fit
        // its text.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
        // Example: height 100, font top -40 and bottom 10 give a 50px text box with 25px spare
        // above and below, so baseline = 100 - 25 - 10 = 65 and the glyph box spans 25 to 75.
        float backTextHeight =  height;
        Paint.FontMetrics backMetrics = textPaint.getFontMetrics();
        //按文本高度计算文本垂直方向居中显示时的baseline
        baselineY = (backTextHeight - (backTextHeight - (backMetrics.bottom - backMetrics.top)) /2) - backMetrics.bottom;
    }
}
