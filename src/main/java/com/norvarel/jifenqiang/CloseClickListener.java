/*
 * Hides the banner (View.GONE) on any click.
 */
package com.norvarel.jifenqiang;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
   private BannerView wall;

   private CloseClickListener(BannerView wall) {
      this.wall = wall;
   }

   /**
    * The byte argument is ignored; it only sets this constructor apart from the private one.
    */
   CloseClickListener(BannerView wall, byte unused) {
      this(wall);
   }

   public final void onClick(View view) {
      this.wall.setVisibility(8);
   }
}
