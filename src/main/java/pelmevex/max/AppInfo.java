/*
 * Assembles the '#'-separated client header from a protocol version, the Android release and the
 * version string in app resources, and reads a channel code from the AgentConfig asset. All fields
 * are set during class initialisation, so MaxApplication.getInstance() must already return a live
 * instance when this class first loads.
 */
package pelmevex.max;

import android.os.Build;

import com.pelmevex.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import pelmevex.max.project.im.MaxApplication;

public final class AppInfo {
	/**
	 * 渠道号
	 */
	public static final String agentCode;
	static {
		agentCode = loadAgentCode();
	}
	public static String protocolVersion = "6";
	private static final String osVersion = Build.VERSION.RELEASE;
	/**
	 * 客户端版本号
	 */
	private static final String appVersion = MaxApplication.getInstance().
	getResources().getString(R.string.version);

	/**
	 * 获取包头，格式如 6#1#1#2.1#28#2.5#11#
	 * 
	 * @return 包头字符串
	 */
	public static String buildHeader() {
		StringBuilder abc = new StringBuilder();
		abc.append(protocolVersion);
		abc.append("#1#1#");
		abc.append(osVersion);
		abc.append("#28#");
		// With protocolVersion "6", release "11" and version "2.5", the result is
		// "6#1#1#11#28#2.5#11#".
		abc.append(appVersion);
		abc.append("#11#");
		return abc.toString();
	}

	/**
	 * 获取客户端版本号
	 * 
	 * @return 版本号
	 */
	public static String getAppVersion() {
		return appVersion;
	}

	/**
	 * 取渠道号
	 * 
	 * @return 渠道号
	 */
	private static String loadAgentCode() {
		Properties props = new Properties();
		String value = null;
		try {
			InputStream is = MaxApplication.getInstance().getResources().getAssets()
					.open("AgentConfig");
			props.load(is);
			value = props.getProperty("AGENT_CODE");
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Null when the asset can't be opened or has no AGENT_CODE key.
		return value;
	}

}
