/*
 * Defines the columns, SQL types and single seed row of the HBSystem configuration table, which
 * TableSchema exposes at index 0 and GenericDbHelper creates and fills.
 */
package pelmevex.max.db;

import pelmevex.max.format.DomainConfig;

/**
 * 配置数据表
 *
 */
public final class ConfigSchema {

	/**
	 * Column 0, id, is the autoincrement key, and the seed insert in GenericDbHelper lists columns
	 * from index 1, so defaultValues[k] lands in columnNames[k + 1]. For example, defaultValues[0]
	 * seeds VERSION, "-1" at index 5 seeds userlevel, and "0" at index 27 seeds runTimes.
	 */
	public final static String[] columnNames = { "id", "VERSION", "f",
			"userPhone", "account", "password", "userlevel", "usersetinfo",
			"nickname", "userhead", "proxy", "voipAddress", "voipFlag",
			"vMastDomain"
			, "vSlaveDomain",
			"dMastDomain",
			"dSlaveDomain",
			"cMastDomain",
			"cSlaveDomain",
			"proxyDomain", "domainPage", "contactMastDomain",// 联系人上传域名一
			"contactSlaveDomain",// 联系人上传域名二
			"missingCallSlaveDomain",// 未接来电上报地址
			"telecomCmwapdomain",
			"shoppingSlaveDomain",
			"snsMastDomain",
			"snsSlaveDomain",
			"runTimes",// 程序运行次数
			"regMastDomain", "regSlaveDomain", "smsDomainPage", "field1",
			"field2", "field3", "field4", "field5", "field6", "field7",
			"field8", "field9", "field10" };

	/**
	 * 配置表对应列默认值
	 */
	public final static String[] defaultValues = { DomainConfig.versionId,
			DomainConfig.channelId, "", "", "", "-1", "", "", "", "",
			"proxy.host.example", "1", DomainConfig.vMasterDomain,
			DomainConfig.vSlaveDomain, DomainConfig.dMasterDomain,
			DomainConfig.dSlaveDomain, DomainConfig.cMasterDomain,
			DomainConfig.cSlaveDomain, "http://10.0.0.172:80",
			"/portal/android20.do", DomainConfig.mUploadContacts,
			DomainConfig.sUploadContacts, DomainConfig.dMasterDomain,
			DomainConfig.dSlaveDomain, "http://10.0.0.200:80",
			DomainConfig.snsMasterDomain, DomainConfig.snsSlaveDomain, "0",
			DomainConfig.regMasterDomain, DomainConfig.regSlaveDomain, "/pull",
			"", "", "", "", "", "", "", "", "", "" };

	/**
	 * Entry k is the SQL type GenericDbHelper writes after columnNames[k]; its create loop runs
	 * over the length of the name array.
	 */
	public final static String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR" };

}
