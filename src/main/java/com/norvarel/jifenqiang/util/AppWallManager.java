/*
 * Process-wide singleton that drives the app wall's detail screens. openDetail launches the detail
 * activity for an app already in itemMap and records it in the insertion-ordered history.
 * Otherwise it starts a background AppZoneRequest that reports to this manager's handler.
 * showDetailById and showDetailWithList set the context and list before that. It also builds the
 * full-screen detail dialog and a loading dialog, both needing an Activity context.
 */
package com.norvarel.jifenqiang.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.jifenqiang.JiFenQiangDetailActivity;
import com.norvarel.jifenqiang.ad.AppZoneRequest;
import com.norvarel.jifenqiang.model.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppWallManager {
   /**
    * Created lazily by getInstance and never cleared here, so fields such as context and history
    * persist between calls.
    */
   public static AppWallManager instance = null;
   ImageView returnView;
   TextView descView;
   TextView descExpansionView;
   Button downloadButton;
   boolean loaded;
   boolean loading;
   Context context;
   Dialog detailDialog;
   /**
    * Cache from app id to AppInfo that openDetail checks before requesting; showDetailById
    * replaces it with an empty map.
    */
   Map itemMap;
   /**
    * Keys are indexes into appList, in the order entries were first shown; re-putting an existing
    * key keeps its place.
    */
   LinkedHashMap history;
   List appList;
   Dialog loadingDialog;
   /**
    * 0 means unknown; openDetail then takes the zone from the current list entry.
    */
   int adZone;
   int currId;
   int hiIconId;
   int expandIconId;
   /**
    * Position of the shown app in appList and the key used for history.
    */
   int currentIndex;
   private int madType;
   View.OnTouchListener touchListener = new PressHighlightListener(this);
   View.OnClickListener clickListener = new ExpandClickListener(this);
   private Handler handler = new ResultHandler(this);

   public static AppWallManager getInstance() {
      if(instance == null) {
         instance = new AppWallManager();
      }

      return instance;
   }

   /**
    * fromHistory suppresses the history entry when re-showing an app taken from history. type is
    * passed to AppZoneRequest, and type 5 also skips filling adZone from the list.
    */
   final void openDetail(int softId, boolean fromHistory, int type) {
      AppInfo app = (AppInfo)this.itemMap.get(Integer.valueOf(softId));
      if(app != null) {
         if(!fromHistory) {
            this.history.put(Integer.valueOf(this.currentIndex), app);
         }

         Intent intent = new Intent(this.context, JiFenQiangDetailActivity.class);
         intent.putExtra("detail_softid", app.appId);
         // appList is cast, so it must be an ArrayList or null here.
         intent.putExtra("detail_applist", (ArrayList)this.appList);
         intent.putExtra("detail_adzone", app.adZone);
         intent.putExtra("detail_currid", app.currId);
         intent.putExtra("detail_madtype", app.adType);
         this.context.startActivity(intent);
      } else {
         // Example: with 4 apps and currentIndex 2, an unset zone becomes the zone of app 2; an
         // index past the end leaves it 0.
         if(this.adZone == 0 && this.appList != null && !this.appList.isEmpty() && this.appList.size() > this.currentIndex && type != 5) {
            this.adZone = ((AppInfo)this.appList.get(this.currentIndex)).adZone;
         }

         // not cached yet: fetch the details in the background
         (new Thread(new AppZoneRequest(this.context, this.handler, softId, this.adZone, this.currId, type))).start();
      }
   }

   // Drops the oldest history entry and shows the next one, or closes the detail dialog when none is left.
   static void showNextInHistory(AppWallManager manager) {
      if(manager.history.size() > 0) {
         // Example: history keys 3 then 5. Key 3 is dropped, currentIndex becomes 5, and app 5 is
         // reopened with fromHistory true, so it is not added again.
         manager.history.remove(manager.history.keySet().iterator().next());
      }

      if(manager.history.size() > 0) {
         manager.currentIndex = (Integer)manager.history.keySet().iterator().next();
         manager.openDetail(((AppInfo)manager.history.get(Integer.valueOf(manager.currentIndex))).appId, true, 1);
      } else {
         manager.detailDialog.dismiss();
      }
   }

   static void requestDetail(AppWallManager manager, int softId, int type) {
      manager.openDetail(softId, false, type);
   }

   // A new list has been loaded: the history of shown entries starts again.
   final void refreshList() {
      this.history = new LinkedHashMap();
   }

   static void resetAdZone(AppWallManager manager) {
      manager.adZone = 0;
   }

   static void resetLoaded(AppWallManager manager) {
      manager.loaded = false;
   }

   static Dialog createDetailDialog(AppWallManager manager) {
      // Layouts and ids are looked up by name at runtime, so a renamed resource yields 0 and a
      // failed inflate or lookup; the context must be an Activity for the cast.
      View content = ((Activity)manager.context).getLayoutInflater()
            .inflate(manager.context.getResources().getIdentifier("appwall_item_detail_x", "layout", manager.context.getPackageName()), null);
      Dialog dialog = new Dialog(manager.context);
      // Feature 1 is Window.FEATURE_NO_TITLE.
      dialog.requestWindowFeature(1);
      dialog.setContentView(content);
      // Touching outside does not close the dialog; any dismissal goes to DialogDismissListener.
      dialog.setCanceledOnTouchOutside(false);
      dialog.setOnDismissListener(new DialogDismissListener(manager));
      Window window = dialog.getWindow();
      // -1 is MATCH_PARENT, so the dialog fills the screen with no dimming behind it.
      window.setLayout(-1, -1);
      window.getAttributes().dimAmount = 0.0F;
      dialog.findViewById(manager.context.getResources().getIdentifier("img_app_icon", "id", manager.context.getPackageName()));
      dialog.findViewById(manager.context.getResources().getIdentifier("tv_app_name", "id", manager.context.getPackageName()));
      dialog.findViewById(manager.context.getResources().getIdentifier("txv_app_brief", "id", manager.context.getPackageName()));
      dialog.findViewById(manager.context.getResources().getIdentifier("tv_app_rebate", "id", manager.context.getPackageName()));
      dialog.findViewById(manager.context.getResources().getIdentifier("tv_app_size", "id", manager.context.getPackageName()));
      manager.descView = (TextView)dialog.findViewById(manager.context.getResources()
            .getIdentifier("tv_app_desc", "id", manager.context.getPackageName()));
      manager.descExpansionView = (TextView)dialog.findViewById(manager.context.getResources()
            .getIdentifier("tv_app_desc_expansion", "id", manager.context.getPackageName()));
      dialog.findViewById(manager.context.getResources().getIdentifier("tv_app_version", "id", manager.context.getPackageName()));
      dialog.findViewById(manager.context.getResources().getIdentifier("ll_app_captures", "id", manager.context.getPackageName()));
      manager.downloadButton = (Button)dialog.findViewById(manager.context.getResources()
            .getIdentifier("btn_app_download", "id", manager.context.getPackageName()));
      manager.returnView = (ImageView)dialog.findViewById(manager.context.getResources()
            .getIdentifier("img_app_return", "id", manager.context.getPackageName()));
      dialog.findViewById(manager.context.getResources().getIdentifier("sc_app_detail", "id", manager.context.getPackageName()));
      dialog.findViewById(manager.context.getResources().getIdentifier("gallery_app", "id", manager.context.getPackageName()));
      // getIdentifier returns 0 when a drawable of that name is missing.
      manager.hiIconId = manager.context.getResources().getIdentifier("appwall_tv_hi", "drawable", manager.context.getPackageName());
      manager.expandIconId = manager.context.getResources().getIdentifier("appwall_tv_expan", "drawable", manager.context.getPackageName());
      manager.descExpansionView.setOnClickListener(manager.clickListener);
      manager.returnView.setOnTouchListener(manager.touchListener);
      return dialog;
   }

   public final Dialog showLoading(Context context) {
      // Builds a new dialog on every call and overwrites loadingDialog, so only the latest one
      // stays reachable here; it is already shown when returned.
      this.loadingDialog = new Dialog(context);
      this.loadingDialog.requestWindowFeature(1);
      LinearLayout layout = new LinearLayout(context);
      layout.setGravity(17);
      layout.setBackgroundColor(-1513240);
      layout.setPadding(0, 5, 0, 5);
      View progress = ((Activity)context).getLayoutInflater()
            .inflate(context.getResources().getIdentifier("appwall_progressbar", "layout", context.getPackageName()), null);
      TextView label = new TextView(context);
      label.setText("\u52a0\u8f7d\u4e2d...");
      label.setTextSize(12.0F);
      label.setTextColor(-16777216);
      layout.addView(progress);
      layout.addView(label);
      this.loadingDialog.setContentView(layout);
      this.loadingDialog.show();
      return this.loadingDialog;
   }

   public final void showDetailById(Context context, int softId) {
      this.context = context;
      // Fresh history and an empty itemMap mean openDetail always starts a background
      // AppZoneRequest, with type 5, so adZone is not taken from the list.
      this.history = new LinkedHashMap();
      this.itemMap = new HashMap();
      this.openDetail(softId, false, 5);
   }

   public final void showDetailWithList(Context context, int softId, List apps, int adZone, int currId) {
      this.context = context;
      this.appList = apps;
      this.adZone = adZone;
      this.currId = currId;
      // Fixed at 3 for list launches; openDetail instead sends each app's own adType.
      this.madType = 3;

      // If softId is not in the list, currentIndex keeps its previous value.
      for(int i = 0; i < this.appList.size(); ++i) {
         if(((AppInfo)this.appList.get(i)).appId == softId) {
            this.currentIndex = i;
            break;
         }
      }

      Intent intent = new Intent(this.context, JiFenQiangDetailActivity.class);
      intent.putExtra("detail_softid", softId);
      // A copy is sent, so any List works here, though appList keeps the caller's list and
      // openDetail later casts it to ArrayList.
      intent.putExtra("detail_applist", new ArrayList(apps));
      intent.putExtra("detail_adzone", this.adZone);
      intent.putExtra("detail_currid", this.currId);
      intent.putExtra("detail_madtype", this.madType);
      this.context.startActivity(intent);
   }
}
