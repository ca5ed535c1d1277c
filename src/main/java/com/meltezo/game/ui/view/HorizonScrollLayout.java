package com.meltezo.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Pages side by side (its children), one shown at a time; a horizontal fling turns to the next
 * or previous page and tells the OnTabChangeListener.
 */
public class HorizonScrollLayout extends FrameLayout {

	private int current;
	private boolean circle;
	private boolean enableOverScroll;
	private int snapVelocity = 600;
	private int duration = 300;
	private OnTabChangeListener listener;
	private final GestureDetector detector;

	public HorizonScrollLayout(Context context) {
		this(context, null);
	}

	public HorizonScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (Math.abs(vx) < snapVelocity || Math.abs(vx) < Math.abs(vy)) {
					return false;
				}
				int next = vx < 0 ? current + 1 : current - 1;
				if (circle) {
					next = (next + getChildCount()) % getChildCount();
				}
				if (next < 0 || next >= getChildCount()) {
					return false;
				}
				setDisplayedChild(next);
				if (listener != null) {
					listener.onTabChanged(next);
				}
				return true;
			}
		});
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		setDisplayedChildNoAmin(current);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return detector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return detector.onTouchEvent(ev) | super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
	}

	public void setCircle(boolean circle) {
		this.circle = circle;
	}

	public void setEnableOverScroll(boolean enableOverScroll) {
		this.enableOverScroll = enableOverScroll;
	}

	public void setSNAP_VELOCITY(int velocity) {
		snapVelocity = velocity;
	}

	public void setDURATION(int duration) {
		this.duration = duration;
	}

	public void setOnTouchScrollListener(OnTabChangeListener listener) {
		this.listener = listener;
	}

	/** Shows page index, sliding it in. */
	public void setDisplayedChild(int index) {
		int from = current;
		setDisplayedChildNoAmin(index);
		View page = getChildAt(index);
		if (page != null && from != index && getWidth() > 0) {
			page.setTranslationX(index > from ? getWidth() : -getWidth());
			page.animate().translationX(0).setDuration(duration).start();
		}
	}

	public void setDisplayedChildNoAmin(int index) {
		current = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}
}
