package com.norvarel.jifenqiang;

import android.content.Context;
import android.widget.LinearLayout;

import com.norvarel.jifenqiang.ad.BannerAdLoader;
import com.norvarel.jifenqiang.model.AdConfig;

import java.util.List;

/**
 * The banner slot of a screen: init() asks the ad server for the banners, and
 * BannerResultHandler adds a BannerView with them to the given container.
 */
public final class AppWallHolder {
    private static AppWallHolder instance;
    static Context context;
    static LinearLayout container;
    static AdConfig adapter;
    static List<AdConfig> appList;
    static BannerView listener;

    public static AppWallHolder getInstance() {
        if (instance == null) {
            instance = new AppWallHolder();
        }
        return instance;
    }

    public static void init(Context ctx, LinearLayout layout) {
        context = ctx;
        container = layout;
        new Thread(new BannerAdLoader(ctx, new BannerResultHandler())).start();
    }
}
