/*
 * Listens to the tutorial pager and ends the tutorial when the user drags past the last page.
 */
package com.pelmevex.app.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 滚动监听
 */

final class TeachPagesPageChangeListener implements
        OnPageChangeListener {

    /**
     * 教程页
     */
    final TeachPagesActivity activity;

    TeachPagesPageChangeListener(TeachPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // currentPage receives the scroll state, so the 1 tested below is SCROLL_STATE_DRAGGING.
        activity.currentPage = state;
    }

    @Override
    public final void onPageScrolled(int page, float v, int pixelOffset) {
        // 在最后一页继续拖动时结束教程并跳转到主界面
        if (activity.teachFinished == false && page == activity.pager.getChildCount() - 1 && pixelOffset == 0 && activity.currentPage == 1) {
            activity.teachFinished = true;
            TeachPagesActivity.onTeachFinished(activity);
        }
    }
}
