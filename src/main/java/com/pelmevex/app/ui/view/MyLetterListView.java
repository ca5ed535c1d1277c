/*
 * Vertical index bar that draws "#" and A–Z in equal slots and maps touch y to a letter. Down and
 * move events report a newly entered letter to the TextCallback, and releasing clears the
 * selection and background.
 */
package com.pelmevex.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelmevex.app.R;

public class MyLetterListView extends View {
    TextCallback listener;
    String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z" };
    /**
     * -1 when no finger is down; lastIndex keeps the last letter reported even after release.
     */
    int selectedIndex = -1; // 当前选中的文本位置
    int lastIndex = -1;
    Context context;
    Paint paint = new Paint();// 画笔
    boolean pressed = false; // 按下触摸事件
    /**
     * Shown as the background only while a finger is down.
     */
    int backgroundRes = R.drawable.bg_list_letter;

    public MyLetterListView(Context context) {
        super(context);
        this.context = context;
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 设置字母选中监听
     * 
     * @param onTextChangedListener
     */
    public final void setOnLetterChangedListener(
            TextCallback onTextChangedListener) {
        this.listener = onTextChangedListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction(); // 得到事件
        final float y = event.getY(); // 得到y座标
        final int oldSelected = selectedIndex; // 得到当前选中的字母
        final TextCallback listener = this.listener; // 得到当前的监听
        // Example: height 540, y 110 gives 110 / 540 * 27 = 5.5, truncated to 5, which is "E". The
        // cast truncates toward zero, so y slightly above the top, such as -10 giving -0.5, still
        // maps to 0 ("#").
        final int i = (int) (y / getHeight() * letters.length); // 核心算法，得到y在文本里面的百分比，乘上文本长度，等于所在
                                                                // 位置
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                setBackgroundResource(backgroundRes);
                // Reports only when the index changes and lies in range. With no listener set, the
                // selection is never updated.
                if (oldSelected != i && listener != null) {
                    if (i >= 0 && i < letters.length) {
                        listener.onText(letters[i]);
                        selectedIndex = i;
                        lastIndex = i;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (oldSelected != i && listener != null) {
                    if (i >= 0 && i < letters.length) {
                        listener.onText(letters[i]);
                        selectedIndex = i;
                        lastIndex = i;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                pressed = false;
                lastIndex = selectedIndex;
                selectedIndex = -1; // UP 了之后 变成负1

                setBackgroundDrawable(null); // 清除背景
                invalidate(); // 重绘
                break;
        }
        // Always true, and super is not called, so every event of the gesture reaches this method.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: height 550 gives 550 / 27 = 20, so slots are 20px, text size 17, and
        // letter i has its baseline at (i + 1) * 20 + 0.5, centered horizontally by its measured
        // width.
        float singleHeight = height / letters.length;
        paint.setColor(0xff9ba0a5); // 此大写字母颜色
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true); // 抗锯齿
        paint.setTextSize(singleHeight - 3);

        for (int i = 0; i < letters.length; ++i) {
            float xPos = width / 2 - paint.measureText(letters[i]) / 2 + 0.5f;
            float y = i * singleHeight + singleHeight + 0.5f;
            canvas.drawText(letters[i], xPos, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
