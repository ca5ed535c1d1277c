/*
 * Points each request at the ad service path. Before each send, onPrepare builds a
 * semicolon-separated string of device and channel values and lets the subclass append its own
 * pairs through performRequest. It then encrypts the whole string into the sign parameter of the
 * endpoint. run hands execution to executeWithRetry.
 */
package com.norvarel.jifenqiang.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvarel.jifenqiang.AppWallManager;
import com.norvarel.jifenqiang.util.DesCipher;
import com.norvarel.jifenqiang.util.Logger;
import com.norvarel.jifenqiang.util.SystemUtils;

/**
 * 广告请求基类
 */
public abstract class BaseAdRequest extends HttpRequest {

    protected final String version = "010000";
    protected StringBuilder queryBuilder;
    private SharedPreferences prefs;

    public BaseAdRequest(Context context) {
        this.context = context;
        // acc is read from these preferences each time onPrepare runs, and defaults to "".
        prefs = context.getSharedPreferences("mMessage",0);
        buildUrl();
    }

    public final void buildUrl() {
        super.primaryDomain = AppWallManager.getDomain(context, "http://service.adplatform.example:10001/adapi");
        // The backup domain is the same as the primary domain.
        super.backupDomain = super.primaryDomain;
        super.path = "/adrequest.do?";
    }

    protected abstract void performRequest();

    @Override
    protected final void onPrepare() {

        String bt;
        try {
            // bt is the first three characters of the ad code, so "123456" gives "123". A code
            // shorter than three characters, or a lookup that fails, gives "001".
            bt = AppWallManager.getAdCode(context).substring(0, 3);
        } catch (Exception e) {
            bt = "001";
        }
        final StringBuilder pathBuilder = new StringBuilder();

        // A fresh builder is created on every call, so performRequest only appends, and
        // queryBuilder is null before the first call.
        queryBuilder = new StringBuilder();
        queryBuilder.append("chan=" + AppWallManager.getAdCode(context) + ";")
        .append("imei=" + SystemUtils.getDeviceId() + ";")
        .append("acc=" + prefs.getString("acc","") + ";");
        
        int networkType = SystemUtils.getNetworkType2(context);
        queryBuilder.append("nt=" + networkType + ";");
        performRequest();

        // the collected parameters are sent encrypted as "sign"
        pathBuilder.append("&bt=" + bt).append("&ver=" + version)
        .append("&sign=" + DesCipher.encrypt(queryBuilder.toString()));
        endpoint = pathBuilder.toString();
        Logger.debug("sign:"+queryBuilder.toString());
    }
    
    @Override
    public void run() {
        executeWithRetry();
    }
}
