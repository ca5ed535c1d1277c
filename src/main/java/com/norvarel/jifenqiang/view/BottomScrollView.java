package com.norvarel.jifenqiang.view;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener whether it has been scrolled to the bottom.
 */
public class BottomScrollView extends ScrollView {
    private OnScrollToBottomListener listener;

    public BottomScrollView(Context context) {
        super(context);
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        if (listener != null && child != null) {
            listener.onScrollBottomListener(t + getHeight() >= child.getMeasuredHeight());
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}
