/*
 * Click listener for one banner page that acts on the ad item behind it by action type. Type 1
 * opens an installed package or starts a background detail request. Type 3 asks to call or text a
 * number, and type 2 shows a URL in a web view. The banner's running flag allows one detail
 * request at a time; MessageHandler sets it back.
 */
package com.norvarel.jifenqiang;

import android.content.Context;
import android.view.View;

import com.norvarel.jifenqiang.ad.AppDetailRequest;
import com.norvarel.jifenqiang.download.DownloadManager;
import com.norvarel.jifenqiang.model.AdConfig;
import com.norvarel.jifenqiang.util.AppWallManager;
import com.norvarel.jifenqiang.util.Logger;
import com.norvarel.jifenqiang.util.SystemUtils;

final class PageClickListener implements View.OnClickListener {
   private PageAdapter adapter;
   private final int position;

   PageClickListener(PageAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   public final void onClick(View view) {
      // Items are assumed to line up with views; position 7 with 3 views uses item 1.
      AdConfig item = (AdConfig)this.adapter.wall.items.get(this.position % this.adapter.wall.views.size());
      if(item.actionType == 1) {
         if(SystemUtils.isPackageInstalled(this.adapter.wall.context, item.packageName)) {
            try {
               SystemUtils.openOrInstall(item.packageName, item.url, this.adapter.wall.context);
            } catch (Exception e) {
               Logger.debug(e.toString());
            }
         } else {
            DownloadManager downloadManager = DownloadManager.getInstance();
            Context context = this.adapter.wall.context;
            downloadManager.clearFinished();
            item.currId = this.adapter.wall.config.currId;
            // Persisted so MessageHandler can restore them on the detail app when the request
            // reports back.
            this.adapter.wall.prefs.edit().putInt("currId", item.currId).commit();
            this.adapter.wall.prefs.edit().putInt("bid", item.bid).commit();
            // While a request is in flight, further clicks on uninstalled items do nothing.
            if(this.adapter.wall.running) {
               this.adapter.wall.running = false;
               AppWallManager.getInstance().showLoading(this.adapter.wall.context).show();
               (new Thread(new AppDetailRequest(this.adapter.wall.context, this.adapter.wall.handler, item))).start();
               return;
            }
         }
      } else if(item.actionType == 3) {
         this.adapter.pendingUrl = null;
         // An 11-character phone number wins; otherwise the SMS number is used, and with neither
         // nothing happens.
         if(item.phoneNumber != null && item.phoneNumber.length() == 11) {
            this.adapter.pendingUrl = item.phoneNumber;
         } else if(item.smsNumber != null) {
            this.adapter.pendingUrl = item.smsNumber;
         }

         if(this.adapter.pendingUrl != null) {
            this.adapter.wall.showDialog(this.adapter.pendingUrl);
            return;
         }
      } else if(item.actionType == 2 && item.url != null) {
         this.adapter.wall.showWebView(item.url);
      }

   }
}
