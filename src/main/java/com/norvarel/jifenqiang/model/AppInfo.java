package com.norvarel.jifenqiang.model;

import java.io.Serializable;

/**
 * One offer of the app wall, as the ad server describes it (AdListRequest, AdGroupRequest,
 * AppZoneRequest, AppDetailRequest), plus the state the wall keeps for it on the device.
 */
public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int appId;
    public int adType;
    public int adZone;
    public int currId;
    public int bid;
    public int taskId;

    public String name;
    public String packageName;
    public String iconUrl;
    public String iconFile;
    public String largeLogo;
    public String downUrl;
    /** the apk's file name, the last segment of downUrl, under <sdcard>/download/ */
    public String fileName;

    public String brief;
    public String descriptionHtml;
    /** comma-separated screenshot urls */
    public String screenshotUrls;
    public String howText;
    public String size;
    public String ver;
    public String lang;
    public String typeName;
    public String grads;

    /** 1 = report the install, 2 = time the use (JiFenQiangService) */
    public int type;

    private String rebate;
    public String rebateUnit;
    public int t2r;
    public int intVal;
    public int ts;
    public String timeText;
    /** minutes of use the first step asks for */
    public int experienceTime;

    /** 272..275: one to four steps */
    public int stepType;
    /** steps done so far (the server's cs) */
    public int state;
    public int continuousRequired;
    public int signIn;
    /** values of the 2nd..4th step: [0] days, [1] rebate, [2] minutes, [3] time text */
    public String[] step2Values;
    public String[] step3Values;
    public String[] step4Values;

    public int downloadState;
    public boolean paused;

    public final void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public final String getRebate() {
        return rebate;
    }
}
