/*
 * Each run posts the banner's counter as the next page index (message 1) and then increments it.
 */
package com.norvarel.jifenqiang;

final class PageSwitchTask implements Runnable {
   private BannerView wall;

   private PageSwitchTask(BannerView wall) {
      this.wall = wall;
   }

   PageSwitchTask(BannerView wall, byte unused) {
      this(wall);
   }

   public final void run() {
      // The lock keeps the shared message and counter consistent; a counter of 5 posts page 5 and
      // leaves 6.
      synchronized(this.wall.viewPager) {
         this.wall.message = this.wall.handler.obtainMessage();
         this.wall.message.arg1 = this.wall.scrollDelay;
         this.wall.message.what = 1;
         this.wall.handler.sendMessage(this.wall.message);
         BannerView banner = this.wall;
         banner.scrollDelay = banner.scrollDelay + 1;
      }
   }
}
