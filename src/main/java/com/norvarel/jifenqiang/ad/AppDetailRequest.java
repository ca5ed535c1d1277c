/*
 * Requests the detail record of one ad, identified by an AdConfig, and maps the single data object
 * in the reply onto one AppInfo. performRequest sends ad type 2, request type 2, and the config's
 * currId, bid and appId. onSuccess fills each field with its own default and marks the result with
 * adType 2. getApp returns that AppInfo, or null if the reply had no usable data.
 */
package com.norvarel.jifenqiang.ad;

import android.content.Context;
import android.os.Handler;

import com.norvarel.jifenqiang.model.AdConfig;
import com.norvarel.jifenqiang.model.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class AppDetailRequest extends BaseAdRequest {

    /**
     * Supplies currId, bid and appId for the query. It must be non-null by the time the query is
     * built, because performRequest dereferences it.
     */
    private AdConfig adInfo;
    private AppInfo appInfo;

    /**
     * 获取指定广告详细信息请求
     * 
     * @param context
     * @param handler
     * @param adInfo
     */
    public AppDetailRequest(Context context, Handler handler,AdConfig adInfo) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.adInfo = adInfo;
        requestCode = 264;
        this.adInfo = adInfo;
        requestCode = 267;
        buildUrl();
    }

    @Override
    protected final void performRequest() {
        // For example, currId 3, bid 7 and appId 42 produce
        // "adType=2;reqType=2;currId=3;bid=7;appId=42". No semicolon follows appId, since it is
        // the last pair before the base class encrypts the query.
        queryBuilder.append("adType=" + 2 + ";")
                .append("reqType=" + 2 + ";").append("currId=")
                .append(this.adInfo.currId).append(";").append("bid=")
                .append(this.adInfo.bid).append(";").append("appId=")
                .append(this.adInfo.appId);
    }

    @Override
    protected final void onSuccess() {
        try {
            JSONTokener t = new JSONTokener(responseBody);
            JSONObject obj = (JSONObject) t.nextValue();
            // A missing code or data key throws JSONException, which is caught below and leaves
            // appInfo unset.
            resultCode = Integer.parseInt(obj.getString("code"));
            JSONObject data = obj.getJSONObject("data");
            // An empty data object leaves appInfo as it was, which is null on a fresh request.
            if (data != null && data.length() > 0) {
                appInfo = new AppInfo();
                try {
                    // Each field has its own try, so a missing or mistyped key only falls back to
                    // that field's default. Here the package name comes from pkname and the size
                    // from pksize.
                    appInfo.appId = data.getInt("appid");
                } catch (Exception e) {
                    appInfo.appId = 0;
                }
                try {
                    appInfo.name = data.getString("name");
                } catch (Exception e) {
                    appInfo.name = "";
                }

                try {
                    appInfo.iconUrl = data.getString("logo");
                } catch (Exception e) {
                    appInfo.iconUrl = "";
                }

                try {
                    appInfo.packageName = data.getString("pkname");
                } catch (Exception e) {
                    appInfo.packageName = "";
                }

                try {
                    appInfo.size = data.getString("pksize");
                } catch (Exception e) {
                    appInfo.size = "";
                }

                try {
                    appInfo.ver = data.getString("ver");
                } catch (Exception e) {
                    appInfo.ver = "";
                }

                try {
                    appInfo.descriptionHtml = data.getString("desc");
                } catch (Exception e) {
                    appInfo.descriptionHtml = "";
                }

                try {
                    appInfo.screenshotUrls = data.getString("image");
                } catch (Exception e) {
                    appInfo.screenshotUrls = "";
                }

                try {
                    appInfo.brief = data.getString("brief");
                } catch (Exception e) {
                    appInfo.brief = "";
                }

                try {
                    // grads is kept as text, so 4 becomes "4". When it is absent or not an int,
                    // the value is null rather than "".
                    appInfo.grads = (data.getInt("grads")+"");
                } catch (Exception e) {
                    appInfo.grads = null;
                }

                try {
                    appInfo.downUrl = data.getString("downUrl");
                } catch (Exception e) {
                    appInfo.downUrl = "";
                }

                try {
                    appInfo.setRebate(data.getString("rebate"));
                } catch (Exception e) {
                    appInfo.setRebate("");
                }

                try {
                    appInfo.typeName = data.getString("type");
                } catch (Exception e) {
                    appInfo.typeName = "";
                }

               
                
                // This is set only when data had content, after all the other fields.
                appInfo.adType = 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null until a reply with non-empty data has been parsed.
     */
    public final AppInfo getApp() {
        return appInfo;
    }
}
