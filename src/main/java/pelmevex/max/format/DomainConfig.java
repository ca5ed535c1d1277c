package pelmevex.max.format;

/**
 * 编译进程序的服务器域名与版本标识。
 * 域名作为默认值写入 HBSystem 配置表(ConfigSchema)，程序运行时经 AppConfig 从配置表读取。
 * 系统属性 pelmevex.server 给出时，所有主/备域名都指向它(例如本机上的替身服务器)。
 */
public final class DomainConfig {

	private static final String SERVER = System.getProperty("pelmevex.server");

	/** 版本标识，请求参数 vi */
	public static String versionId = "android_2.0";
	/** 渠道/设备标识，请求参数 vc 与配置表的 f */
	public static String channelId = "1001";
	/** 请求参数 vc */
	public static String versionCode = "20";

	/** 主业务服务器 */
	public static String vMasterDomain = domain("http://v.server.example");
	public static String vSlaveDomain = domain("http://v2.server.example");
	/** 数据服务器 */
	public static String dMasterDomain = domain("http://d.server.example");
	public static String dSlaveDomain = domain("http://d2.server.example");
	/** 充值服务器 */
	public static String cMasterDomain = domain("http://c.server.example");
	public static String cSlaveDomain = domain("http://c2.server.example");
	/** 好友(社区)服务器 */
	public static String snsMasterDomain = domain("http://sns.server.example");
	public static String snsSlaveDomain = domain("http://sns2.server.example");
	/** 注册、帐号服务器 */
	public static String regMasterDomain = domain("http://reg.server.example");
	public static String regSlaveDomain = domain("http://reg2.server.example");
	/** 联系人上传服务器 */
	public static String mUploadContacts = domain("http://contact.server.example");
	public static String sUploadContacts = domain("http://contact2.server.example");
	/** 消息推送服务器 */
	public static String pushMsgDomain = domain("http://push.server.example");

	private static String domain(String compiledIn) {
		return SERVER != null && SERVER.length() > 0 ? SERVER : compiledIn;
	}
}
