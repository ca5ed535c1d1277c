/*
 * Static Android helpers for classifying the current network and building a device identifier.
 * They also pick storage directories by a one-letter type code and check, open or install APKs in
 * the external download folder. Each method reads system services, Build fields, the manifest or
 * the file system directly.
 */
package com.norvarel.jifenqiang.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norvarel.jifenqiang.model.AppInfo;

import java.io.File;
import java.util.UUID;

public final class SystemUtils {

	public static String path = "";

	// 返回值：0 无网络，1 WIFI，2 慢速移动网络，3 其他网络
	public static int getNetworkType2(Context context) {
		int netFlag = 0;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Without an active, connected network the result stays 0.
		if (ni != null && ni.isConnected()) {
			String type = ni.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				netFlag = 1;
			} else if (type.equalsIgnoreCase("MOBILE")) {
				String proxyHost = Proxy.getDefaultHost(); // 是否使用代理上网(wap)
				// On mobile, a set proxy host gives 3 regardless of speed; with no proxy, fast
				// radio types give 3 and slow ones give 2.
				netFlag = TextUtils.isEmpty(proxyHost) ? (isFastMobileNetwork(context) ? 3 : 2) : 3;
			} else {
				netFlag = 3;
			}
		}
		return netFlag;
	}
	
	/**
	 * Treats 3G and later (UMTS, HSPA, EVDO, eHRPD, LTE) as fast and GPRS, EDGE, CDMA, 1xRTT and
	 * iDEN as slow; any unlisted type, including unknown, counts as slow.
	 */
	private static boolean isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		switch (telephonyManager.getNetworkType()) { 
		case TelephonyManager.NETWORK_TYPE_1xRTT: 
			return false;
		case TelephonyManager.NETWORK_TYPE_CDMA: 
			return false;
		case TelephonyManager.NETWORK_TYPE_EDGE: 
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_0: 
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_A: 
			return true;
		case TelephonyManager.NETWORK_TYPE_GPRS: 
			return false;
		case TelephonyManager.NETWORK_TYPE_HSDPA: 
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPA: 
			return true;
		case TelephonyManager.NETWORK_TYPE_HSUPA: 
			return true;
		case TelephonyManager.NETWORK_TYPE_UMTS: 
			return true;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		default: 
			return false; 
		} 
	}

	public static int getResourceId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists in the app's
		// package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());

	}

	public static String getDeviceId() {
		// Appends to "35" the last digit of seven Build string lengths; a board name of length 12,
		// for example, adds "2".
		String szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
		
		String deviceid = null;
		try {
			// SERIAL is read by reflection. If that fails, the fixed text "serial" is hashed
			// instead, so the UUID still depends on the Build digits.
			deviceid = android.os.Build.class.getField("SERIAL").get(null).toString();
			// Both UUID halves are String hash codes, so the same inputs give the same UUID on
			// every call.
			return new UUID(szDevIDShort.hashCode(), deviceid.hashCode()).toString();
		} catch (Exception exception) {
			deviceid = "serial";
		}
		return new UUID(szDevIDShort.hashCode(), deviceid.hashCode()).toString();
	}

	/**
	 * Type "p" always returns a private app directory. "i" and "f" prefer external storage and
	 * fall back to private directories when it is not mounted. Any other mounted type returns the
	 * bare external root with no trailing separator.
	 */
	public static String getStorageDir(Context context, String type) {
		String externalStoragePath = null;
		String result = "";
		if (type.equals("p")) {
			File privatePath = context.getDir(new String(StringDecoder.decode("4yohSbrs")), 0);
			result = privatePath.getAbsolutePath() + File.separator;
			return result;
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			externalStoragePath = Environment.getExternalStorageDirectory().toString();
		}
		if (null != externalStoragePath) {
			if (type.equals("i")) {
				result = externalStoragePath + new String(StringDecoder.decode("cyoWfO8JSRdJ4yohSbrJ"));
				// mkdirs creates the image path and a .nomedia entry below it, along with any
				// missing parents.
				File file = new File(result + ".nomedia"); 
				if(!file.exists()) 
		        { 
		          file.mkdirs(); 
		        }
			} else if (type.equals("f")) {
				result = externalStoragePath + File.separator;
			} else {
				result = externalStoragePath;
			}
		} else {
			String subDir = null;
			if (type.equals("i")) {
				subDir = new String(StringDecoder.decode("4yohSbrs"));
			} else if (type.equals("f")) {
				subDir = new String(StringDecoder.decode("4Ea2"));
			}
			File path = context.getDir(subDir, 0);
			// In the private fallback for "f", once more than 20 entries exist every one is
			// deleted; 21 files leave 0.
			if (type.equals("f")) {
				File[] fs = path.listFiles();
				int count = path.listFiles().length;
				if (count > 20) {
					for (int i = 0; i < count; i++) {
						fs[i].delete();
					}
				}
			}
			result = path.getAbsolutePath() + File.separator;
		}
		return result;
	}

	public static String getActionLabel(AppInfo info) {
		// State 1 picks the second step2 value, state 2 the second step3 value, and every other
		// state returns the literal "isInstall".
		return info.state == 1 ? info.step2Values[1] : info.state == 2 ? info.step3Values[1] : "isInstall";
	}

	public static void openOrInstall(String name, String fileName, Context context) {
		String apkPath = Environment.getExternalStorageDirectory() + "/download/" + fileName;
		if (isPackageInstalled(context, name)) {
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(name));
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.setDataAndType(Uri.parse("file://" + apkPath),
					"application/vnd.android.package-archive"); 
			context.startActivity(intent); 
		}
	}

	public static boolean isDownloaded(String fileName) {
		boolean isDownloaded = false;
		File file = new File(Environment.getExternalStorageDirectory(), "download");
		// list() returns null when the folder is missing, and the caught NullPointerException then
		// leaves the result false.
		String[] paths = file.list();
		try {
			for (int i = 0; i < paths.length; i++) {
				if (paths[i].equals(fileName)) {
					isDownloaded = true;
					break;
				}
			}
		} catch (NullPointerException ignore) {
		}
		return isDownloaded;
	}
	
	public static Object getMetaData(Context context, String key) {
		Object data = null;
		try {
			// Returns null when the manifest has no meta-data bundle, the key is absent, or the
			// package lookup fails.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				data = info.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}  
		return data;
	}
	
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			// Any exception from the lookup, NameNotFoundException included, makes the result
			// false.
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception ignore) {
		}
		return packageInfo != null;
	}

	public static void installApk(Context context, String fileName) {
		// Unlike openOrInstall, this skips the installed-package check and adds no NEW_TASK flag.
		String fileNameFull = Environment.getExternalStorageDirectory() + "/download/" + fileName;
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		intent.setDataAndType(Uri.fromFile(new File(fileNameFull)), "application/vnd.android.package-archive");  
		context.startActivity(intent);
	}
}
