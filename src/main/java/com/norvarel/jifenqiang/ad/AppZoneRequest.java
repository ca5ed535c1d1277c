/*
 * Requests the full record of one ad within a zone and turns the reply into a single AppInfo,
 * including the step value arrays that determine its stepType. The constructor stores the app id,
 * zone, currId and ad type, and performRequest adds them to the base query with request type 2.
 * onSuccess fills each field with its own fallback and uses stripDotZero to remove a trailing ".0"
 * from step values. It then copies the requested adType onto the result and derives stepType from
 * which step arrays begin with a value. getApp returns the object, which stays null when the reply
 * has no data.
 */
package com.norvarel.jifenqiang.ad;

import android.content.Context;
import android.os.Handler;

import com.norvarel.jifenqiang.model.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class AppZoneRequest extends BaseAdRequest {

    /**
     * These request parameters are fixed at construction. adType is also copied onto the parsed
     * AppInfo.
     */
    private int appId;
    private int adZone;
    private AppInfo appInfo2;
    private int adType;
    private int currId2;

    /**
     * Leaves context to the base constructor and sets request code 265.
     */
    public AppZoneRequest(Context context, Handler handler, int appid,
            int adZone, int currId2, int adType) {
        super(context);

        this.handler = handler;
        this.appId = appid;
        this.adZone = adZone;
        this.adType = adType;
        this.currId2 = currId2;
        requestCode = 265;
    }

    /**
     * Removes one trailing ".0" from each entry in place, so ["3.0","5","2.0"] becomes
     * ["3","5","2"], while "1.00" is left unchanged. A null array is ignored. The entries come
     * from split, so none of them is null.
     */
    private static void stripDotZero(String[] step) {
        if (step != null) {
            for (int i = 0; i < step.length; i++) {
                if (step[i].endsWith(".0")) {
                    step[i] = step[i]
                            .substring(0, step[i].length() - 2);
                }
            }
        }
    }

    @Override
    protected final void performRequest() {
        // For example, adType 1, zone 2, appId 42 and currId 3 add
        // "adType=1;reqType=2;adZone=2;appId=42;currId=3;".
        queryBuilder.append("adType=" + adType + ";")
                .append("reqType=" + 2 + ";").append("adZone=" + adZone + ";")
                .append("appId=" + appId + ";").append("currId=" + currId2 + ";");
    }

    @Override
    protected final void onSuccess() {

        try {
            JSONTokener t = new JSONTokener(responseBody);
            JSONObject obj = (JSONObject) t.nextValue();
            resultCode = Integer.parseInt(obj.getString("code"));
            JSONObject data = obj.getJSONObject("data");
            if (data != null && data.length() > 0) {
                appInfo2 = new AppInfo();
                try {
                    // The appid arrives as a string and is parsed into an int.
                    appInfo2.appId = Integer.parseInt(data
                            .getString("appid"));
                } catch (JSONException e) {
                    appInfo2.appId = 0;
                }
                try {
                    appInfo2.name = data.getString("name");
                } catch (JSONException e) {
                    appInfo2.name = "";
                }

                try {
                    appInfo2.iconUrl = data.getString("logo");
                } catch (JSONException e) {
                    appInfo2.iconUrl = "";
                }

                try {
                    appInfo2.downUrl = data.getString("downUrl");
                } catch (JSONException e) {
                    appInfo2.downUrl = "";
                }

                try {
                    appInfo2.brief = data.getString("brief");
                } catch (JSONException e) {
                    appInfo2.brief = "";
                }

                try {
                    appInfo2.size = data.getString("size");
                } catch (JSONException e) {
                    appInfo2.size = "";
                }

                try {
                    appInfo2.packageName = data.getString("pkg");
                } catch (JSONException e) {
                    appInfo2.packageName = "";
                }

                try {
                    appInfo2.ver = data.getString("ver");
                } catch (JSONException e) {
                    appInfo2.ver = "";
                }

                try {
                    appInfo2.lang = data.getString("lang");
                } catch (JSONException e) {
                    appInfo2.lang = "";
                }

                try {
                    appInfo2.screenshotUrls = data.getString("image");
                } catch (JSONException e) {
                    appInfo2.screenshotUrls = "";
                }

                try {
                    appInfo2.descriptionHtml = data.getString("desc");
                } catch (JSONException e) {
                    appInfo2.descriptionHtml = "";
                }

                try {
                    // The rebate comes from key ar. The unit is stored in its own field instead of
                    // being appended, unlike in the list request.
                    appInfo2.setRebate(data.getString("ar"));
                } catch (JSONException e) {
                    appInfo2.setRebate("");
                }
                
                
                try {
                    appInfo2.rebateUnit = data.getString("rebateUnit");
                } catch (Exception e) {
                    appInfo2.rebateUnit = "";
                }


                try {
                    appInfo2.typeName = data.getString("type");
                } catch (Exception e) {
                    // A missing type gives null, not "".
                    appInfo2.typeName = null;
                }

                try {
                    appInfo2.t2r = data.getInt("t2r");
                } catch (Exception e) {
                    // A missing t2r defaults to 1 and a missing cs to state 0, the same defaults
                    // the list request uses.
                    appInfo2.t2r = 1;
                }
                
                try {
                    appInfo2.state = data.getInt("cs");
                } catch (Exception e) {
                    appInfo2.state = 0;
                }
                
                

                try {
                    appInfo2.timeText = data.getString("actTime");
                } catch (Exception e) {
                    appInfo2.timeText = "";
                }

                try {
                    appInfo2.experienceTime = data.getInt("expTime");
                } catch (Exception e) {
                    appInfo2.experienceTime = 0;
                }


                try {
                    appInfo2.howText = data.getString("how");
                } catch (Exception e) {
                    appInfo2.howText = "";
                }

                try {
                    String downUrl = data.getString("downUrl");
                    // The file name is the downUrl text after its last slash, or the whole URL
                    // when it has no slash.
                    appInfo2.fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1,
                            downUrl.length());
                } catch (Exception e) {
                    appInfo2.fileName = "";
                }

               

                try {
                    // step1 fills step2Values, and each later key fills the next field along. A
                    // missing key gives three nulls, which the stepType check below treats as
                    // empty.
                    String step_s = data.getString("step1");
                    appInfo2.step2Values = step_s.split(",");
                    stripDotZero(appInfo2.step2Values);
                } catch (Exception e) {
                    appInfo2.step2Values = new String[3];
                }

                try {
                    String step_s = data.getString("step2");
                    appInfo2.step3Values = step_s.split(",");
                    stripDotZero(appInfo2.step3Values);
                } catch (Exception e) {
                    appInfo2.step3Values = new String[3];
                }

                try {
                    String step_s = data.getString("step3");
                    appInfo2.step4Values = step_s.split(",");
                    stripDotZero(appInfo2.step4Values);
                } catch (Exception e) {
                    appInfo2.step4Values = new String[3];
                }

                // The ad type passed to the constructor is used, whatever the reply contains.
                appInfo2.adType = adType;
                // status follows how many steps are filled in
                if (appInfo2.step2Values[0] == null || "".equals(appInfo2.step2Values[0])) {
                    // Only the first entry of each array is tested, in order, and the first empty
                    // one decides the result. For example, step1 "1,2" with step2 missing gives
                    // 273, and all three filled gives 275. An empty server string splits to [""],
                    // so it also counts as empty.
                    appInfo2.stepType = 272;

                } else {
                    if (appInfo2.step3Values[0] == null
                            || "".equals(appInfo2.step3Values[0])) {
                        appInfo2.stepType = 273;

                    } else {
                        if (appInfo2.step4Values[0] == null
                                || "".equals(appInfo2.step4Values[0])) {

                            appInfo2.stepType = 274;

                        } else {
                            appInfo2.stepType = 275;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A missing code or data key ends parsing here and leaves appInfo2 unchanged.
            e.printStackTrace();
        }

    }

    /**
     * Returns null until a reply with non-empty data has been parsed.
     */
    public final AppInfo getApp() {
        return appInfo2;
    }
}
