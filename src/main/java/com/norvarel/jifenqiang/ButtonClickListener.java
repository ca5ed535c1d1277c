/*
 * Handles clicks on the banner's buttons by view id. Id 0 sends a text and id 1 dials, both to the
 * banner's current title and only when one is set. Id 2 hides the banner.
 */
package com.norvarel.jifenqiang;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
   private BannerView wall;

   ButtonClickListener(BannerView wall) {
      this.wall = wall;
   }

   public final void onClick(View view) {
      switch(view.getId()) {
         case 0:
            if(this.wall.currentTitle != null) {
               this.wall.sendSms(this.wall.currentTitle);
               return;
            }
            break;
         case 1:
            if(this.wall.currentTitle != null) {
               this.wall.dial(this.wall.currentTitle);
               return;
            }
            break;
         case 2:
            this.wall.setVisibility(8);
         default:
            break;
      }
   }
}
