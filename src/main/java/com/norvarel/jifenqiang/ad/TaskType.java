package com.norvarel.jifenqiang.ad;

/**
 * Names of the ad server requests by request code, for the log.
 */
final class TaskType {

    static String getName(Integer requestCode) {
        switch (requestCode.intValue()) {
        case 257: return "AD_LIST";
        case 258: return "AD_GROUP";
        case 259: return "DOWNLOAD_REPORT";
        case 260: return "INSTALL_REPORT";
        case 262: return "REWARD_CHECK";
        case 264: return "BANNER";
        case 265: return "APP_ZONE";
        case 267: return "APP_DETAIL";
        default: return String.valueOf(requestCode);
        }
    }
}
