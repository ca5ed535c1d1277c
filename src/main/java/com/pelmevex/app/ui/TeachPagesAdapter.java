/*
 * Pager adapter that creates no views. The count and each item come from the children that
 * TeachPagesActivity added to the ViewPager, and each item object is the child view itself, which
 * is why isViewFromObject compares identity. No state is saved or restored.
 */
package com.pelmevex.app.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 查看应用导航适配器
 * 
 */
final class TeachPagesAdapter extends PagerAdapter {

    final TeachPagesActivity activity;

    TeachPagesAdapter(TeachPagesActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Removes whatever child is currently at position from the pager, which also lowers getCount,
     * since the count is read from the children.
     */
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pager.getChildAt(position));
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return activity.pager.getChildCount();
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        // Returns the existing child at position without adding anything to the container.
        return activity.pager.getChildAt(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
