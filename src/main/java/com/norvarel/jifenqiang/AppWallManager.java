package com.norvarel.jifenqiang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.jifenqiang.ad.AdGroupRequest;
import com.norvarel.jifenqiang.ad.RequestListener;
import com.norvarel.jifenqiang.util.SystemUtils;

/**
 * The app wall's entry points for the host app: open the wall, bind it to a view, the daily
 * recommendation dialog, the recommended apps for a grid, and the wall's settings (channel code
 * and ad server address).
 */
public final class AppWallManager {
    /** the wall shown in the recommendation dialog */
    static AppWallView wall;

    /** Opens the wall when the view is clicked. */
    public static void bindView(Activity activity, View view) {
        view.setOnClickListener(new ActivityClickListener(activity));
    }

    public static void openWall(Activity activity) {
        activity.startActivity(new Intent(activity, JiFenQiangActivity.class));
    }

    /** The recommended apps in a dialog, with "download all" and close buttons. */
    public static void showDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("今日推荐");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        layout.addView(title);
        wall = new AppWallView(activity, true);
        layout.addView(wall.container, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout buttons = new LinearLayout(activity);
        Button download = new Button(activity);
        download.setText("一键下载");
        download.setOnClickListener(new DownloadClickListener(dialog));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new DialogDismissListener(dialog));
        buttons.addView(download, new LinearLayout.LayoutParams(0, -2, 1f));
        buttons.addView(close, new LinearLayout.LayoutParams(0, -2, 1f));
        layout.addView(buttons);
        dialog.setContentView(layout);
        dialog.show();
    }

    /** Asks for the recommended apps (ad type 4, first page); the listener gets the request. */
    public static void loadApps(Context context, RequestListener listener) {
        new Thread(new AdGroupRequest(context, listener, "1", "4")).start();
    }

    /** The host app's channel code: meta-data APPWALL_CHANNEL of the manifest. */
    public static String getAdCode(Context context) {
        Object code = SystemUtils.getMetaData(context, "APPWALL_CHANNEL");
        return code == null ? "" : String.valueOf(code);
    }

    /**
     * The ad server's address (scheme, host, port and base path): preference "domain" of
     * SharedPreferences "appwall", else meta-data APPWALL_DOMAIN of the manifest, else the
     * given default.
     */
    public static String getDomain(Context context, String defaultDomain) {
        String domain = context.getSharedPreferences("appwall", 0).getString("domain", null);
        if (domain == null) {
            Object meta = SystemUtils.getMetaData(context, "APPWALL_DOMAIN");
            domain = meta == null ? defaultDomain : String.valueOf(meta);
        }
        return domain;
    }
}
