/*
 * Supplies the producer's prebuilt page views to a ViewPager. instantiateItem adds the view for a
 * position to the container and returns that view as the page key. destroyItem removes it again,
 * and isViewFromObject compares by identity. getCount reads pages.size() on each call, so a change
 * to pages must be followed by notifyDataSetChanged.
 */
package com.norvarel.jifenqiang.templateview;

import android.os.Parcelable;
import android.view.View;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

final class MixPagerAdapter extends PagerAdapter {
    private MixNewStyleProduce produce;

    MixPagerAdapter(MixNewStyleProduce produce) {
        this.produce = produce;
    }

    @Override // com.norvarel.jifenqiang.view.PagerAdapter
    public final void startUpdate(View container) {
    }

    @Override // com.norvarel.jifenqiang.view.PagerAdapter
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) produce.pages.get(position));
        // The same View is both added and returned, which is why isViewFromObject can compare with
        // ==.
        return produce.pages.get(position);
    }

    @Override // com.norvarel.jifenqiang.view.PagerAdapter
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) produce.pages.get(position));
    }

    @Override // com.norvarel.jifenqiang.view.PagerAdapter
    public final void finishUpdate(View container) {
    }

    @Override // com.norvarel.jifenqiang.view.PagerAdapter
    public final int getCount() {
        return produce.pages.size();
    }

    @Override // com.norvarel.jifenqiang.view.PagerAdapter
    public final void restoreState(Parcelable parcelable, ClassLoader loader) {
    }

    @Override // com.norvarel.jifenqiang.view.PagerAdapter
    public final Parcelable saveState() {
        // Returning null saves no pager state, so restoreState has nothing to read.
        return null;
    }

    @Override // com.norvarel.jifenqiang.view.PagerAdapter
    public final int getItemPosition(Object object) {
        // The default result is POSITION_UNCHANGED, so notifyDataSetChanged never moves or drops
        // pages that already exist.
        return super.getItemPosition(object);
    }

    @Override // com.norvarel.jifenqiang.view.PagerAdapter
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
