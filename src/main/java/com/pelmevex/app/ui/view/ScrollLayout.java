package com.pelmevex.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.pelmevex.app.receiver2.ProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager: each child fills the whole layout, side by side. A horizontal swipe or
 * setCurrentPage moves to a page; the listeners hear onPageChanged(previous, new).
 */
public class ScrollLayout extends ViewGroup {
    private static final int SNAP_VELOCITY = 600;
    private final Scroller scroller;
    private final List<ProgressListener> listeners = new ArrayList<ProgressListener>();
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private int currentPage = 0;
    private float lastMotionX;
    private float downX;
    private float downY;
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPageListener(ProgressListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Jumps to page 0 without animation. */
    public void scrollToStart() {
        scroller.forceFinished(true);
        int old = currentPage;
        currentPage = 0;
        scrollTo(0, 0);
        notifyPage(old, 0);
    }

    public void setCurrentPage(int page) {
        int target = Math.max(0, Math.min(page, getChildCount() - 1));
        int old = currentPage;
        currentPage = target;
        int width = getWidth();
        if (width > 0) {
            int delta = target * width - getScrollX();
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
            invalidate();
        }
        notifyPage(old, target);
    }

    private void notifyPage(int old, int target) {
        for (ProgressListener listener : new ArrayList<ProgressListener>(listeners)) {
            listener.onPageChanged(old, target);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
        if (changed && scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastMotionX = ev.getX();
            downY = ev.getY();
            dragging = !scroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            if (dx > touchSlop && dx > dy) {
                dragging = true;
                lastMotionX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastMotionX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            int deltaX = (int) (lastMotionX - x);
            lastMotionX = x;
            int max = Math.max(0, (getChildCount() - 1) * getWidth());
            int newX = Math.max(0, Math.min(max, getScrollX() + deltaX));
            scrollTo(newX, 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocityTracker.computeCurrentVelocity(1000);
            int velocityX = (int) velocityTracker.getXVelocity();
            int width = Math.max(1, getWidth());
            if (velocityX > SNAP_VELOCITY && currentPage > 0) {
                setCurrentPage(currentPage - 1);
            } else if (velocityX < -SNAP_VELOCITY && currentPage < getChildCount() - 1) {
                setCurrentPage(currentPage + 1);
            } else {
                setCurrentPage((getScrollX() + width / 2) / width);
            }
            velocityTracker.recycle();
            velocityTracker = null;
            dragging = false;
            break;
        }
        return true;
    }
}
