package com.norvarel.jifenqiang.ad;

import android.content.Context;
import android.os.Handler;

import com.norvarel.jifenqiang.model.AdConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Asks the ad server for the banner ads (adType 2, reqType 1) and posts message 264.
 * Answer: {"code":1,"data":{"type","showClose","interval","currId","list":[{appid,bid,name,content,
 * pkg,reward,logo,actionType,url,phone,sms,interval}]}}
 */
public final class BannerAdLoader extends BaseAdRequest {

    private AdConfig config;
    private List<AdConfig> banners;

    public BannerAdLoader(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        requestCode = 264;
    }

    @Override
    protected final void performRequest() {
        queryBuilder.append("adType=" + 2 + ";").append("reqType=" + 1 + ";");
    }

    @Override
    protected final void onSuccess() {
        try {
            JSONObject obj = (JSONObject) new JSONTokener(responseBody).nextValue();
            resultCode = Integer.parseInt(obj.getString("code"));
            JSONObject data = obj.getJSONObject("data");
            config = new AdConfig();
            config.type = data.optInt("type", 21);
            config.showClose = data.optInt("showClose", 0);
            config.interval = data.optInt("interval", 0);
            config.currId = data.optInt("currId", 0);
            banners = new ArrayList<AdConfig>();
            JSONArray list = data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject ad = list.getJSONObject(i);
                AdConfig item = new AdConfig();
                item.type = config.type;
                item.showClose = config.showClose;
                item.currId = config.currId;
                item.appId = ad.optInt("appid", 0);
                item.bid = ad.optInt("bid", 0);
                item.interval = ad.optInt("interval", config.interval);
                item.name = ad.optString("name", "");
                item.content = ad.optString("content", "");
                item.packageName = ad.optString("pkg", "");
                item.reward = ad.has("reward") ? ad.getString("reward") : null;
                item.iconUrl = ad.optString("logo", "");
                item.actionType = ad.optInt("actionType", 1);
                item.url = ad.has("url") ? ad.getString("url") : null;
                item.phoneNumber = ad.has("phone") ? ad.getString("phone") : null;
                item.smsNumber = ad.has("sms") ? ad.getString("sms") : null;
                banners.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final AdConfig getApp() {
        return config;
    }

    public final List<AdConfig> getBanners() {
        return banners;
    }
}
