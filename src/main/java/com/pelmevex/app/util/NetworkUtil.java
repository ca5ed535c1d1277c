package com.pelmevex.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import pelmevex.max.project.im.MaxApplication;

/**
 * Network state. getNetworkType: 0 none, 1 wifi, 2 slow mobile (2G), 3 fast mobile (3G or
 * better) or any other connected network.
 */
public final class NetworkUtil {
    /** The last type stored by a caller (NetworkChecker, PersonalScreen); 0 = none. */
    public static int networkType = 0;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            default:
                return 3;
            }
        }
        return 3;
    }

    public static boolean isWifi() {
        return getNetworkType(MaxApplication.getInstance()) == 1;
    }

    public static boolean isNetworkConnected() {
        return getNetworkType(MaxApplication.getInstance()) != 0;
    }

    /**
     * The SIM's operator by its MCC+MNC: 中国移动, 中国联通, 中国电信, the operator name for others,
     * or "无SIM卡" without a SIM.
     */
    public static String getSimType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null || operator.length() == 0) {
            return "无SIM卡";
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
            return "中国移动";
        }
        if (operator.equals("46001") || operator.equals("46006")) {
            return "中国联通";
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return "中国电信";
        }
        String name = tm.getSimOperatorName();
        return name == null || name.length() == 0 ? operator : name;
    }
}
