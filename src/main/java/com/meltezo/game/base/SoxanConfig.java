package com.meltezo.game.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The game centre's settings and the identity it sends to its server: the server's host, the
 * app's id and key there, the device's IMEI, the channel and the member (user). They are kept in
 * SharedPreferences "soxan" (keys host, appid, appkey, channelid, userid); host, appid and appkey
 * fall back to the manifest meta-data SOXAN_HOST, SOXAN_APPID and SOXAN_APPKEY.
 */
public final class SoxanConfig {

	private static Context context;
	private static String imei;

	/** Remembers the application context; the getters read through it. */
	public static void init(Context ctx) {
		if (context == null && ctx != null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	private static SharedPreferences prefs() {
		return context.getSharedPreferences("soxan", Context.MODE_PRIVATE);
	}

	private static String get(String key, String metaKey) {
		if (context == null) {
			return "";
		}
		String value = prefs().getString(key, null);
		if (value == null && metaKey != null) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				if (info.metaData != null && info.metaData.get(metaKey) != null) {
					value = String.valueOf(info.metaData.get(metaKey));
				}
			} catch (Exception e) {
			}
		}
		return value != null ? value : "";
	}

	private static void set(String key, String value) {
		if (context != null) {
			prefs().edit().putString(key, value != null ? value : "").commit();
		}
	}

	/** The server's base address, e.g. http://127.0.0.1:8080/soxan; every ApiPath is appended to it. */
	public static String getHost() {
		return get("host", "SOXAN_HOST");
	}

	public static void setHost(String host) {
		set("host", host);
	}

	public static String getAppId() {
		return get("appid", "SOXAN_APPID");
	}

	public static String getAppKey() {
		return get("appkey", "SOXAN_APPKEY");
	}

	public static String getChannelId() {
		return get("channelid", null);
	}

	public static void setChannelId(String channelId) {
		set("channelid", channelId);
	}

	public static String getUserId() {
		return get("userid", null);
	}

	public static void setUserId(String userId) {
		set("userid", userId);
	}

	/** The member code the server knows the user by: the same user as getUserId. */
	public static String getMemberCd() {
		return getUserId();
	}

	/**
	 * The device's IMEI; where it may not be read, its ANDROID_ID, else the id the offer wall
	 * makes from the build fields.
	 */
	public static String getImei() {
		if (imei == null && context != null) {
			try {
				imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (Exception e) {
			}
			if (imei == null || imei.length() == 0) {
				imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			if (imei == null || imei.length() == 0) {
				imei = com.norvarel.jifenqiang.util.SystemUtils.getDeviceId();
			}
		}
		return imei != null ? imei : "";
	}
}
