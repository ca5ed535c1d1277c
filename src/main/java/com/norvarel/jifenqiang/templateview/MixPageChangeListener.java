/*
 * Keeps the page indicator dots in step with the pager. On each page selection, every dot is reset
 * to the plain drawable and then the selected dot gets the focused one.
 */
package com.norvarel.jifenqiang.templateview;

import android.support.v4.view.ViewPager;

final class MixPageChangeListener implements ViewPager.OnPageChangeListener {
    private MixNewStyleProduce produce;

    MixPageChangeListener(MixNewStyleProduce mixNewStyleProduce) {
        this.produce = mixNewStyleProduce;
    }

    @Override // com.norvarel.jifenqiang.view.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        // The loop runs up to pages.size(), so indicators must hold at least that many views;
        // position indexes the same array.
        for (int i = 0; i < this.produce.pages.size(); i++) {
            this.produce.indicators[i].setBackgroundResource(this.produce.context.getResources().getIdentifier("appwall_page_indicator", "drawable", this.produce.context.getPackageName()));
        }
        // Example: with 3 pages and page 1 selected, dots 0 to 2 are reset and then only dot 1 is
        // highlighted.
        this.produce.indicators[position].setBackgroundResource(this.produce.context.getResources().getIdentifier("appwall_page_indicator_focused", "drawable", this.produce.context.getPackageName()));
    }

    @Override // com.norvarel.jifenqiang.view.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override // com.norvarel.jifenqiang.view.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }
}
