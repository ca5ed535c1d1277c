/*
 * Fetches the ad list for a package with a fixed ad type of 1 and parses every zone of the reply
 * into a list of AppInfo. Unlike the grouped request, it keeps every ad and reorders each zone
 * with sortAds. performRequest appends the request pairs to the base query. onSuccess fills style,
 * currId and adGroups from responseBody, including rebate text built from tr plus rebateUnit and
 * the three step value arrays. sortAds checks which packages are installed, so the order reflects
 * the device's state at the moment the reply is parsed.
 */
package com.norvarel.jifenqiang.ad;

import android.content.Context;
import android.os.Handler;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class AdListRequest extends BaseAdRequest {

    /**
     * Holds the per-zone lists of AppInfo. It is null until onSuccess creates it.
     */
    private ArrayList adGroups;
    public String style;
    public int currId;
    public String pkgName;

    /**
     * Only a handler-based constructor exists. It uses request code 257.
     */
    public AdListRequest(Context context, Handler handler, String pkgName) {
        super(context);
        this.context = context;
        this.handler = handler;
        requestCode = 257;
        this.pkgName = pkgName;
    }

    /**
     * Reorders one zone in place into four blocks: t2r 1 and installed, t2r 1 and not installed,
     * other t2r and not installed, other t2r and installed. Order within a block follows the
     * input. For example, [A t2r0 installed, B t2r1, C t2r1 installed, D t2r0] becomes C, B, D, A.
     */
    private void sortAds(ArrayList adGroup) {
        // A null or empty list is left as it is.
        if (adGroup == null || adGroup.size() == 0) {
            return;
        }

        // The first pass fills this list with every ad whose t2r is 1, installed or not, and fills
        // delay_uninstalled_group with all the others. The split by install state happens in the
        // two passes that follow.
        ArrayList hr_uninstalled_group = new ArrayList();
        ArrayList delay_uninstalled_group = new ArrayList();
        ArrayList hr_installed_group = new ArrayList();
        ArrayList hr_uninstalled_group2 = new ArrayList();
        ArrayList delay_installed_group = new ArrayList();
        ArrayList delay_uninstalled_group2 = new ArrayList();
        Iterator it = adGroup.iterator();

        
        
        while (it.hasNext()) {
            AppInfo app = (AppInfo) it.next();
            if (app.t2r==1) {
                hr_uninstalled_group.add(app);
            } else {
                delay_uninstalled_group.add(app);
            }
        }//end of while


        // The second pass splits the t2r 1 ads by install state. The third pass below does the
        // same for the remaining ads.
        Iterator it2 = hr_uninstalled_group.iterator();
        while (it2.hasNext()) {
            AppInfo app = (AppInfo) it2.next();
            if (SystemUtils.isPackageInstalled(context, app.packageName)) {
                hr_installed_group.add(app);
            } else {
                hr_uninstalled_group2.add(app);
            }
        }//end of while
         

        Iterator it3 = delay_uninstalled_group.iterator();
        while (it3.hasNext()) {
            AppInfo app = (AppInfo) it3.next();
            if (SystemUtils.isPackageInstalled(context, app.packageName)) {
                delay_installed_group.add(app);
            } else {
                delay_uninstalled_group2.add(app);
            }
        }//end of while

        
        // Clearing and refilling keeps the same list object, so the reference onSuccess adds to
        // adGroups ends up in sorted order.
        adGroup.clear();
        adGroup.addAll(hr_installed_group);
        adGroup.addAll(hr_uninstalled_group2);
        adGroup.addAll(delay_uninstalled_group2);
        adGroup.addAll(delay_installed_group);
        
    }

    @Override
    protected final void performRequest() {
        // The ad type is fixed at 1 here. For example, package "com.x.y" adds
        // "adType=1;reqType=1;pn=com.x.y;".
        queryBuilder.append("adType=" + 1 + ";")
                .append("reqType=" + 1 + ";").append("pn=" + pkgName + ";");
    }

    @Override
    protected final void onSuccess() {

        try {
            JSONTokener t = new JSONTokener(responseBody);
            // Some failures fall outside the per-field try blocks, such as a missing style, zone
            // or currId, or an ad entry that is not an object. These stop parsing in the outer
            // catch and leave adGroups partly built.
            JSONObject obj = (JSONObject) t.nextValue();
            resultCode = Integer.parseInt(obj.getString("code"));
            JSONObject data = obj.getJSONObject("data");
            style = data.getString("style");
            int zone = data.getInt("zone");
            
            currId = data.getInt("currId");
            
            adGroups = new ArrayList();
            for (int i = 1; i <= zone; i++) {
                JSONArray group;
                try {
                    // Zones come from the keys "1" through zone. A missing key adds no list for
                    // that zone.
                    group = data.getJSONArray(i + "");
                } catch (Exception e) {
                    continue;
                }

                ArrayList adGroup = new ArrayList();
                for (int j = 0; j < group.length(); j++) {
                    JSONObject ad = (JSONObject) group.opt(j);
                    AppInfo app = new AppInfo();

                    app.adType = 1;
                    app.currId = currId;
                    app.adZone = i;
                    
                    try {
                        app.appId = ad.getInt("appid");
                    } catch (JSONException e) {
                        app.appId = 0;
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
                        String downUrl = ad.getString("downUrl");
                        // The file name is the downUrl text after its last slash, or the whole URL
                        // when it has no slash.
                        app.fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1,
                                downUrl.length());
                    } catch (Exception e) {
                        app.fileName = "";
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
                        // This is read before the rebate because it is appended to it.
                        app.rebateUnit = ad.getString("rebateUnit");
                    } catch (Exception e) {
                        app.rebateUnit = "";
                    }

                    try {
                        // A missing t2r defaults to 1, which puts the ad in the first two blocks
                        // of sortAds.
                        app.t2r = ad.getInt("t2r");
                    } catch (Exception e) {
                        app.t2r = 1;
                    }
                    
                    
                    try {
                        // The rebate text is tr followed by the unit, so tr "50" with unit "pts"
                        // gives "50pts". Without tr, the rebate is "" even if a unit exists.
                        app.setRebate(ad.getString("tr")+app.rebateUnit);
                    } catch (JSONException e) {
                        app.setRebate("");
                    }

                    try {
                        // A missing cs gives state 0, and a missing ts below also gives 0.
                        app.state = ad.getInt("cs");
                    } catch (Exception e) {
                        app.state = 0;
                    }
                    
                    
                    try {
                        app.intVal = ad.getInt("intval");
                    } catch (Exception e) {
                        app.intVal = 2;
                    }
                    
                    try {
                        app.ts = ad.getInt("ts");
                    } catch (Exception e) {
                        app.ts = 0;
                    }
                    
                    try {
                        // The server keys are one step behind the fields: step1 fills step2Values,
                        // step2 fills step3Values and step3 fills step4Values. Values are split on
                        // commas without trimming, so "1,2,3" gives three entries. A missing key
                        // gives an array of three nulls.
                        app.step2Values = ad.getString("step1").split(",");
                    } catch (Exception e) {
                        app.step2Values = new String[3];
                    }  

                    try {
                        app.step3Values = ad.getString("step2").split(",");
                    } catch (Exception e) {
                        app.step3Values = new String[3];
                    }  

                    try {
                        app.step4Values = ad.getString("step3").split(",");
                    } catch (Exception e) {
                        app.step4Values = new String[3];
                    }

                    // Every parsed ad is kept, installed or not. Where it sits in the list is left
                    // to sortAds.
                    adGroup.add(app);
                }//end of for  
                
                // Each zone is sorted once, before it is added to adGroups.
                sortAds(adGroup);
                adGroups.add(adGroup);

            }//end of for
            
           
        } catch (Exception e) {
        	
            // Errors are only printed. resultCode keeps any value set before the failure.
            e.printStackTrace();
        }

    }

    /**
     * Returns the list itself, or null if no parse got as far as creating it.
     */
    public final ArrayList getApp() {
        return adGroups;
    }
}
