/*
 * Pager adapter that shows the banner's page views as an effectively endless carousel. Each
 * position maps onto the view list by modulo and gets a click listener that carries the position.
 * Pages are added to the pager but never removed, and no state is saved or restored.
 */
package com.norvarel.jifenqiang;

import android.os.Parcelable;
import android.view.View;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

final class PageAdapter extends PagerAdapter {
   BannerView wall;
   String pendingUrl = null;

   private PageAdapter(BannerView wall) {
      this.wall = wall;
   }

   public final void destroyItem(View container, int position, Object object) {
   }

   public final void finishUpdate(View container) {
   }

   // effectively endless paging; positions wrap around the view list (none without pages)
   public final int getCount() {
      return this.wall.views.isEmpty() ? 0 : 2147483647;
   }

   public final Object instantiateItem(View container, int position) {
      try {
         // Example: with 3 pages, position 7 shows page 7 % 3 = 1, so one View serves many
         // positions.
         View page = (View)this.wall.views.get(position % this.wall.views.size());
         page.setOnClickListener(new PageClickListener(this, position));
         ((ViewPager)container).addView(page, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Reached only with pages, since getCount is 0 for an empty list.
      return this.wall.views.get(position % this.wall.views.size());
   }

   public final boolean isViewFromObject(View view, Object object) {
      View other = (View)object;
      boolean same;
      if(view == other) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   public final void restoreState(Parcelable state, ClassLoader loader) {
   }

   public final Parcelable saveState() {
      return null;
   }

   public final void startUpdate(View container) {
   }

   PageAdapter(BannerView wall, byte unused) {
      this(wall);
   }
}
