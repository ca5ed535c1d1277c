/*
 * Main-thread handler for the banner. What 1 scrolls the pager to the index in arg1. What 267
 * receives a finished AppDetailRequest and, on success with the flag set, opens its detail screen.
 */
package com.norvarel.jifenqiang;

import android.os.Handler;
import android.os.Message;

import com.norvarel.jifenqiang.ad.AppDetailRequest;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.AppWallManager;

final class MessageHandler extends Handler {
   private BannerView wall;

   MessageHandler(BannerView wall) {
      this.wall = wall;
   }

   public final void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
         case 1:
            this.wall.viewPager.setCurrentItem(message.arg1);
         default:
            break;
         // result posted by an AppDetailRequest
         case 267:
            AppDetailRequest request = (AppDetailRequest)message.obj;
            if(request.isSuccess()) {
               AppInfo app = request.getApp();
               if(request.isFlagged()) {
                  // Restores the values PageClickListener saved to prefs before starting the
                  // request; 0 if they were never saved.
                  app.currId = this.wall.prefs.getInt("currId", 0);
                  app.bid = this.wall.prefs.getInt("bid", 0);
                  AppWallManager.getInstance().showDetailById(this.wall.context, app.appId);
               }
            }

            // Reached on failure too, so PageClickListener may start a new request.
            this.wall.running = true;
      }
   }
}
