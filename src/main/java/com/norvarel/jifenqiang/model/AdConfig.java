package com.norvarel.jifenqiang.model;

/**
 * One banner ad (BannerAdLoader), or the banner strip's own settings (type, showClose, interval,
 * currId) when it is the loader's getApp().
 */
public class AdConfig {
    /** 21 logo and text, 22 photo */
    public int type;
    public int showClose;
    /** seconds between pages */
    public int interval;
    public String name;
    public String content;
    public String packageName;
    public String reward;
    public String iconUrl;
    /** 1 download or open, 2 web page, 3 phone or SMS */
    public int actionType;
    public String url;
    public String phoneNumber;
    public String smsNumber;
    public int currId;
    public int bid;
    public int appId;
}
