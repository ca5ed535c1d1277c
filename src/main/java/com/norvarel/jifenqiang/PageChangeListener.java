package com.norvarel.jifenqiang;

import android.support.v4.view.ViewPager;

/**
 * Keeps the banner's automatic paging going on from the page the user (or the timer) selected.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private BannerView wall;

    private PageChangeListener(BannerView wall) {
        this.wall = wall;
    }

    PageChangeListener(BannerView wall, byte unused) {
        this(wall);
    }

    @Override
    public final void onPageSelected(int position) {
        synchronized (this.wall.viewPager) {
            this.wall.scrollDelay = position + 1;
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
