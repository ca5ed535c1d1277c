/*
 * Fetches the ads for one package, grouped by zone, and turns the JSON reply into one list of
 * AppInfo per zone. performRequest adds the ad type, request type 1 and the package name to the
 * query that the base class starts. onSuccess parses responseBody into style, currId and adGroups.
 * It skips ads whose package is already installed on the device and keeps at most five ads per
 * zone. getApp hands out adGroups, which stays null until onSuccess reaches the point where it
 * creates the list.
 */
package com.norvarel.jifenqiang.ad;

import android.content.Context;
import android.os.Handler;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.SystemUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class AdGroupRequest extends BaseAdRequest {

    private String adType;
    /**
     * Holds one inner ArrayList of AppInfo for each zone key found in the reply. A zone whose key
     * is missing adds no entry, so a list's position need not match its zone number.
     */
    private ArrayList adGroups;
    public String style;
    public int currId;
    public String pkgName;

    /**
     * This is the handler-based variant. It sets request code 258 and leaves listener unset.
     */
    public AdGroupRequest(Context context, Handler handler, String pkgName,
            String adType) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.adType = adType;
        requestCode = 258;
        this.pkgName = pkgName;
    }

    /**
     * This is the listener-based variant. It sets request code 257 and leaves handler unset.
     */
    public AdGroupRequest(Context context, RequestListener listener,
            String pkgName, String adType) {
        super(context);
        this.context = context;
        this.adType = adType;
        this.listener = listener;
        requestCode = 257;
        this.pkgName = pkgName;
    }

    @Override
    protected final void performRequest() {
        // Appends to the query the base class has already begun. For example, adType "4" and
        // package "com.x.y" add "adType=4;reqType=1;pn=com.x.y;". The AppInfo objects parsed later
        // get adType 4 whatever value was sent here.
        queryBuilder.append("adType=" + adType + ";")
                .append("reqType=" + 1 + ";").append("pn=" + pkgName + ";");
    }

    @Override
    protected final void onSuccess() {

        try {
            JSONTokener t = new JSONTokener(responseBody);
            // If the reply is not a JSON object, or lacks code, data, style, zone or currId, the
            // exception lands in the outer catch. adGroups then keeps its previous value, or
            // whatever has been filled so far.
            JSONObject obj = (JSONObject) t.nextValue();
            resultCode = Integer.parseInt(obj.getString("code"));
            JSONObject data = obj.getJSONObject("data");
            style = data.getString("style");
            int zone = data.getInt("zone");
            currId = data.getInt("currId");
            adGroups = new ArrayList();
            // Zones are read from the string keys "1" through zone. With zone 0 or less, no lists
            // are built and adGroups stays empty.
            for (int i = 1; i <= zone; i++) {
                JSONArray group;
                try {
                    // A missing or non-array key skips that zone entirely.
                    group = data.getJSONArray(i + "");
                } catch (Exception e) {
                    continue;
                }

                ArrayList adGroup = new ArrayList();
                // The label lets the installed-package check below jump straight to the next ad.
                __tag: for (int j = 0; j < group.length(); j++) {
                    JSONObject ad = (JSONObject) group.opt(j);
                    AppInfo app = new AppInfo();
                    
                    app.adType = 4;
                    app.currId = currId;
                    app.adZone = i;

                    try {
                        String downUrl = ad.getString("downUrl");
                        // Keeps the text after the last slash, so "files/game.apk" gives
                        // "game.apk". With no slash, lastIndexOf returns -1 and the whole string
                        // is kept. A missing downUrl gives "".
                        app.fileName = downUrl.substring(downUrl
                                .lastIndexOf("/") + 1, downUrl.length());
                    } catch (Exception e) {
                        app.fileName = "";
                    }

                    try {
                        app.packageName = ad.getString("pkg");
                    } catch (JSONException e) {
                        app.packageName = "";
                    }

                    try {
                        app.appId = ad.getInt("appid");
                    } catch (JSONException e) {
                        app.appId = 0;
                    }

                    try {
                        app.experienceTime = ad.getInt("expTime");
                    } catch (JSONException e) {
                        app.experienceTime = 0;
                    }

                    try {
                        app.iconUrl = ad.getString("logo");
                    } catch (JSONException e) {
                        app.iconUrl = "";
                    }

                    try {
                        app.name = ad.getString("name");
                    } catch (JSONException e) {
                        app.name = "";
                    }

                    try {
                        app.brief = ad.getString("brief");
                    } catch (JSONException e) {
                        app.brief = "";
                    }

                    try {
                        app.packageName = ad.getString("pkg");
                    } catch (JSONException e) {
                        app.packageName = "";
                    }

                    try {
                        app.downUrl = ad.getString("downUrl");
                    } catch (JSONException e) {
                        app.downUrl = "";
                    }

                    try {
                        app.largeLogo = ad.getString("largeLogo");
                    } catch (JSONException e) {
                        app.largeLogo = "";
                    }

                    try {
                        // Removes ".0" from the rebate text, so "5.0" becomes "5".
                        app.setRebate(ad.getString("rebate")
                                .replace(".0", ""));
                    } catch (JSONException e) {
                        app.setRebate("");
                    }

                    try {
                        // A missing or non-integer intval falls back to 2, and t2r below falls
                        // back to 0.
                        app.intVal = ad.getInt("intval");
                    } catch (Exception ea) {
                        app.intVal = 2;
                    }

                    try {
                        app.t2r = ad.getInt("t2r");
                    } catch (Exception eb) {
                        app.t2r = 0;
                    }

                    /**
                     * Check if this ad package is already installed...
                     */
                    if (SystemUtils.isPackageInstalled(context, app.packageName)) {
                        continue __tag;
                    }

                    // Caps each zone at five ads. Once five are held, the next uninstalled ad ends
                    // this zone's loop, so later ads are never read. Installed ads are skipped
                    // before this check and do not count.
                    if (adGroup.size() != 5) {
                        adGroup.add(app);
                    } else {
                        break;
                    }

                }//end of inner for

               
                // The list is added even if every ad was skipped, so a zone holding only installed
                // apps yields an empty list.
                adGroups.add(adGroup);

            }

        } catch (Exception e) {
            // Errors are only printed. resultCode, style and currId keep whatever was set before
            // the failure.
            e.printStackTrace();
        }

    }

    /**
     * Returns the list itself, not a copy. It is null until a parse gets as far as creating it.
     */
    public final ArrayList getApp() {
        return adGroups;
    }
}
