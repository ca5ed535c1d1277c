package com.pelmevex.app.image;

import android.database.Cursor;

import pelmevex.max.db.GenericDbHelper;
import pelmevex.max.format.DomainConfig;

/**
 * 各类后台接口的服务器地址与接口路径。
 * 地址保存在配置表 HBSystem 中(初始值来自 DomainConfig，见 ConfigSchema)，读不到时用 DomainConfig 的值。
 */
public final class AppConfig {

	private AppConfig() {
	}

	/**
	 * 读配置表 HBSystem 中的一列
	 */
	private static String read(String column, String defaultValue) {
		GenericDbHelper helper = null;
		Cursor cursor = null;
		try {
			helper = new GenericDbHelper();
			cursor = helper.query2("HBSystem", new String[] { column }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String value = cursor.getString(0);
				if (value != null && value.length() > 0)
					return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (helper != null)
				helper.close();
		}
		return defaultValue;
	}

	/** 接口路径(不含 "?") */
	public static String getRequestPath() {
		return read("domainPage", "/portal/android20.do");
	}

	/** 主业务服务器 */
	public static String getPrimaryUrl() {
		return read("vMastDomain", DomainConfig.vMasterDomain);
	}

	public static String getBackupUrl() {
		return read("vSlaveDomain", DomainConfig.vSlaveDomain);
	}

	public static String getServerUrl() {
		return getPrimaryUrl();
	}

	public static String getBackupServerUrl() {
		return getBackupUrl();
	}

	public static String getHostUrl() {
		return getPrimaryUrl();
	}

	public static String getPathUrl() {
		return getBackupUrl();
	}

	/** 数据服务器: 余额、回拨、反馈、充值金额与产品 */
	public static String getServiceHost() {
		return read("dMastDomain", DomainConfig.dMasterDomain);
	}

	public static String getServiceBackupHost() {
		return read("dSlaveDomain", DomainConfig.dSlaveDomain);
	}

	public static String getContentServerUrl() {
		return getServiceHost();
	}

	public static String getContentBackupServerUrl() {
		return getServiceBackupHost();
	}

	/** 充值服务器: 订单、支付、查询 */
	public static String getOrderHost() {
		return read("cMastDomain", DomainConfig.cMasterDomain);
	}

	public static String getOrderBackupHost() {
		return read("cSlaveDomain", DomainConfig.cSlaveDomain);
	}

	public static String getPayUrl() {
		return getOrderHost();
	}

	public static String getPayBackupUrl() {
		return getOrderBackupHost();
	}

	public static String getQueryUrl() {
		return getOrderHost();
	}

	public static String getQueryBackupUrl() {
		return getOrderBackupHost();
	}

	/** 帐号服务器: 登录、注册、激活、改密、个人信息 */
	public static String getAccountHost() {
		return read("regMastDomain", DomainConfig.regMasterDomain);
	}

	public static String getAccountBackupHost() {
		return read("regSlaveDomain", DomainConfig.regSlaveDomain);
	}

	public static String getServerMasterHost() {
		return getAccountHost();
	}

	public static String getServerSlaveHost() {
		return getAccountBackupHost();
	}

	public static String getUserMasterHost() {
		return getAccountHost();
	}

	public static String getUserSlaveHost() {
		return getAccountBackupHost();
	}

	/** 好友(社区)服务器 */
	public static String getFriendMasterHost() {
		return read("snsMastDomain", DomainConfig.snsMasterDomain);
	}

	public static String getFriendSlaveHost() {
		return read("snsSlaveDomain", DomainConfig.snsSlaveDomain);
	}

	public static String getRequestHost() {
		return getFriendMasterHost();
	}

	public static String getSubUrl() {
		return getFriendMasterHost();
	}

	public static String getSubBackupUrl() {
		return getFriendSlaveHost();
	}
}
