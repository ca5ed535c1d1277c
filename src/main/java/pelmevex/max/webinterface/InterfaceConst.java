/*
 * Holds the integer result codes and command codes shared by the request classes. At class load, a
 * static block uses reflection to map each int field's value back to its field name. getCmdType
 * uses that map to turn a code into a readable label for output such as logs.
 */
package pelmevex.max.webinterface;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 后台接口使用的常量
 */
public class InterfaceConst {
	
	
	/**
	 * Result codes: 0 is success and the negative values are failures; -102 is what the request
	 * classes' parseResponse assigns when the response XML cannot be parsed or read.
	 */
	public static final int INTERFACE_RESULT_SUCC = 0;

	public static final int INTERFACE_RESULT_ACCOUNT_EXIST = -2;

	public static final int INTERFACE_RESULT_HTTP_FAILED = -101;

	public static final int INTERFACE_RESULT_XML_FAILED = -102;

	public static final int INTERFACE_RESULT_UNKNOWN_FAILED = -1000;

	public static final int INTERFACE_RESULT_WRONG_PASSWORD = -1001;

	public static final int INTERFACE_RESULT_NOT_ENOUGH_MONEY = -1002;

	public static final int INTERFACE_RESULT_WRONG_ACCOUNT = -1003;

	public static final int INTERFACE_RESULT_NOT_RECHARGE = -1004;

	public static final int INTERFACE_RESULT_ACCOUNT_EXPIRE = -1005;

	public static final int INTERFACE_RESULT_INIT_RECORD = -1006;
	
	
	// 指令码
	public static final int
	/** 查询服务器信息 */
	CMD_QUERY_SERVER_INFORMATION = 0x1040,
	
	/**获取秘书信息*/
	CMD_GET_SECRETARY_INFO = 0x1000,
	
	/**发送存款请求*/
	CMD_SEND_DEPOSIT_REQUST = 0x1020,
	
	/**获取存款流程中的银行信息*/
	CMD_GET_DEPOSIT_VARDS =0x1010,
	
	/** 上传联系人 */
	CMD_UPLOAD_CONTACTS = 0x1050,
	
	/** 下载联系人 */
	CMD_DOWNLOAD_CONTACTS = 0x1060,
	
	/** 下载IM通联列表 */
	CMD_DOWNLOAD_IM_CONTACTS = 0x1070,
	
	/** 短信聊天 */
	CMD_SMS_CHAT = 0x1080,
	
	/** 拨号 */
	CMD_CALL = 0x11C0,
	/** 语音聊天 */
	CMD_VOICE_CHAT = 0x1140,
	/** 查询充值卡 */
	CMD_QUERY_RECHARGE_CARD_INFORMATION = 0x1090,
	
	/** 用户注册 */
	CMD_USER_REGISTER = 0x1030,
	/** 获取注册方式 */
	CMD_GET_REGISTER_METHOD = 0x1031,
	/** 获取注册验证码 */
	CMD_GET_REGISTER_CODE = 0x1032,
	/** 获取密码提示 */
	CMD_GET_PASSWORD_PROMPT = 0x1200,
	/** 获取密码 */
	CMD_GET_PASSWORD = 0x1210,
	/** 查询余额 */
	CMD_QUERY_BALANCE = 0x1220,
	/** 业务信息 */
	CMD_OPERATION_INFO = 0x1230,
	/** 查询业务详情 */
	CMD_QUERY_OPERATION_DETAIL = 0x1240,
	/** 购买业务 */
	CMD_BUY_OPERATION = 0x1250,
	/** 使用月卡 */
	CMD_USE_MONTHCARD = 0x1251,
	/** 邀请好友 */
	CMD_INVITE_FRIEND = 0x1260,
	/** 发送消息 */
	CMD_SEND_MESSAGE = 0x11E0,
	CMD_GET_RAINMESSAGE = 0x11F0,
	/** 启动运行统计 */
	CMD_STATISTICS_FOR_START_RUN = 0x1430,
	/** 更新头像 */
	CMD_UPDATE_HEAD_IMAGE = 0x1290,
	CMD_GET_FIRSTIMAGE_INFO = 0x1400,
	/** 朋友请求信息 */
	CMD_GET_CHANGE_FROM_FRIENDS = 0x13D0,
	/** 获取IM好友总数 */
	CMD_GET_IM_FRIENDS_SUM = 0x13C0,
	/** 通过手机号搜索好友 */
	CMD_SEARCH_FRIEND_BY_PHONE = 0x1380,
	/** 根据Account插入好友列表 */
	CMD_INSERT_FRIEND_LIST = 0x1390,
	/** 插入黑名单 */
	CMD_INSERT_BLACK_LIST  = 0x13A0,
	/** 移除黑名单 */
	CMD_REMOVE_BLACK_LIST  = 0x13B0,
	/** 获取黑名单 */
	CMD_GET_BLACK_LIST  = 0x1370,
	/** 添加好友 */
	CMD_ADD_FRIEND = 0x1600,
	/** 删除好友 */
	CMD_DEL_FRIEND = 0x1610,
	/** 推荐交友 */
	CMD_RECOMMEND_MAKE_FRIEND = 0x1180,
	CMD_RECOMMEND_FREE_FRIEND = 0x1190,
	CMD_RECOMMEND_ONLINE_FRIEND = 0x11A0,
	CMD_RECOMMEND_MAKE_FRIEND_UPDATE_STATUS = 0x11B0,

	/** 邀请好友，告诉后台发短信的数目 */
	CMD_SENDINVITE_NUMBERS  = 0x1261,
	/** 获取名称 */
	CMD_GET_NAME = 0x1270,
	/** 更新名称 */
	CMD_UPDATE_NAME = 0x1280,
	/** 更新密码 */
	CMD_UPDATE_PASSWORD = 0x12A0,
	CMD_SEND_TRANS_MESSAGE = 0x12B0,
	CMD_SEND_TRANS_MESSAGE_NOTIFY = 0x12C0,
	/** 查询版本信息 */
	CMD_QUERY_VERSION_INFORMATION = 0x1100,

	/** 查询个人信息 */
	CMD_GET_PERSONAL_INFO = 0x1110,
	/** 快速支付充值 */
	CMD_FAST_PAY_RECHARGE = 0x1130, 

	/** IVR支付充值 */
	CMD_IVR_PAY_RECHARGE = 0x1120,

	/** 充值 */
	CMD_RECHARGE_ACTION = 0x10A0,

	CMD_GET_DISCHARGE_TIME = 0x10B0,
	CMD_SET_DISCHARGE_TIME = 0x10C0,
	CMD_GET_DISCHARGE_FILTER = 0x10D0,
	CMD_SET_DISCHARGE_FILTER = 0x10E0,

	/** 设置个人信息 */
	CMD_SET_PERSONAL_INFO = 0x10F0,
	/** 支付宝充值 */
	CMD_ALIPAY_FILL = 0x1680,	
	/** 获取手机归属地信息 */
	CMD_GET_MOBILE_ADDRESS_INFO = 0x1330,
	/** 自动注册 */
	CMD_AUTO_REGISTER = 0x1160,
	/** 获取奖励信息 */
	CMD_GET_AWARD_INFO = 0x1340,
	/** 获取短信注册信息 */
	CMD_GET_SMS_REGIST_INFO = 0x1310,
	CMD_GET_ACCOUNT_BY_SMS_REGISTER = 0x1320,
	CMD_PREFER_REGISTER = 0x1170,
	/** 查询服务器联系人数量 */
	CMD_QUERY_SERVER_CONTACT_SIZE = 0x1150,
	/** 查询最新优惠活动 */
	CMD_QUERY_NEWEST_PREFERENTIAL = 0x1620,
	/** 财付通充值 */
	CMD_TENPAY_FILL = 0x1900,	
	

	CMD_FRIEND_CALL_SUCCESS = 0x1300,

	/**购买次数*/
	CMD_CHARGE_GAME_TIMES = 0x1350,	

	CMD_GET_CHARGE_MONEY = 0x1360,
	
	/** 获取分享信息 */
	CMD_GET_SHARE_MESSAGE = 0x1700,	
	
	/** 查询交易单号 */
	CMD_QUERY_CREDIT_TRADNO = 0x1660,

	CMD_QUERY_UNION_TRADNO = 0x1670,
	
	/** 查询未接来电通话记录 */
	CMD_QUERY_MISSING_CALL_RECORD = 0x1630,
	/** 查询短信消息记录 */
	CMD_QUERY_MSG_RECORD = 0x1640,
	
	/** 查询保存总时间 */
	CMD_QUERY_SAVE_TOTAL_TIME = 0x1650,
	
	/** 软件推荐 */
	CMD_SOFT_RECOMMEND = 0x1690,
	/** 每周推送更新 */
	CMD_EVERY_WEEK_PUSH = 0x1420,
	/** 统计登录日志 */
	CMD_STATISTICS_FOR_LOGIN = 0x1410,
	/** 更新图标 */
	CMD_UPDATE_ICON = 0x16A0,
	/** 每日签到 */
	CMD_EVERY_DAY_SIGN = 0x16B0,
	CMD_GET_CALLS = 0x16C0,
	
	
	CMD_CHARGE_FOR_BASE = 0x12D0,
	CMD_CHARGE_FOR_OTHER = 0x12E0,
	/** 充值后开通业务 */
	CMD_DREDGE_BUSINESS_AFTER_CHARGE = 0x12E1,
	CMD_FEED = 0x12F0,
	/** 预订应用 */
	CMD_BOOK_APP = 0x1570,
	/** 取消预订应用 */
	CMD_CANCEL_BOOK_APP = 0x1580,
	/** 删除短信息 */
	CMD_DEl_SMS_MESSAGE = 0x1530,
	/** 复制短信息 */
	CMD_COPY_SMS_MESSAGE = 0x1540,
	/** 获取所有的应用列表 */
	CMD_GET_ALL_APP = 0x1560,
	/** 查找宝贝 */
	CMD_FIND_TREASURE = 0x1550,
	
	/** 查询推荐人信息 */
	CMD_GET_REFERRER = 0x1510,
	
	/** 添加推荐人 */
	CMD_SET_REFERRER = 0x1520,
	
	/** 更新域名 */
	CMD_UPDATE_DOMAIN = 0x16D0,
	/** 获取应用子菜单 */
	CMD_GET_APPLICATION_SUBMENUS =  0x1500,
	
	/** 获取应用菜单 */
	CMD_GET_APPLICATION_MENUS =  0x1500,

	

	/**用户绑定号码信息获取*/
	CMD_GET_BINDNUM_INFO =0x1850,
	
	/**获取用户VIP权限*/
	CMD_GET_VIPMEALSTATE = 0x1800,
	
	/**设置/关闭 相关功能开关*/
	CMD_SET_NUMSWITCH =0x1820,
	
	/**获取/设置 国际来电开关*/
	CMD_SET_INTERNATIONALCALLSWITCH = 0x1810,
	
	/**绑定本机号码*/
	CMD_BIND_PHONE = 0x1840,
	
	/**关于信息获取*/
	CMD_ABOUT_INFO = 0x1890,
	
	/**获取续费信息*/
	CMD_GET_RENEW_INFO =0x1870,
	
	/**获取验证码*/
	CMD_GET_BINDNUM_CODE = 0x1860,
	
	/** 用户开通或续费*/
	CMD_SET_RENEW_INFO =0x1880,
	/**内部通话*/
	CMD_GET_INTERNALCALL_INFO_CMD=0x1830,
	CMD_GET_LEAVETIME_GIVE =0x1A08, 
	CMD_GIVE_MONTH =0x1A07,
	CMD_GIVE_LEAVE_TIME =0x1A09,
	//获取用户账户信息
	CMD_QUERY_MYACCOUNTINFO = 0x1A05,
	//获取用户签到状态
	CMD_QUERY_SIGN_STATE = 0x1A04,
//获取好友动态
	CMD_GET_FRIENDEVENT_INFO = 0x1A01,
//获取所有好友动态
	CMD_GET_ALLFRIENDEVENT_INFO = 0x1A02,
//获取包月赠送
	CMD_GET_MONTHLY_GIVE= 0x1A06,
//获取好友详情
	CMD_GET_FRIENDDETAIL_INFO =0x1A03,
	
	/** 手机显号 显号 */
	CMD_GET_SHOWNUMBER = 0x18C0,
	
	/** 手机显号 兑换显号 */
	CMD_EXCHANGE_SHOWNUMBER = 0x18E1,
	
	/** 手机显号 获取兑换显号 */
	CMD_GET_EXCHANGE_SHOWNUMBER = 0x18C1,
	
	/** 手机显号(付费) */
	CMD_PAY_SHOWNUMBER = 0x18E0,
	
	CMD_GET_SHOWNUMBERPRE = 0x18D0,
	
	CMD_PAY_SHOWNUMBER_PER = 0x18F0,
	
	/** 获取优先扣费 */
	CMD_GET_PRIORITYCOST= 0x18A0,
	
	/** 设置优先扣费 */
	CMD_SET_PRIORITYTOCOST = 0x18B0,
	
	/** 点击app的统计  */
	CMD_CLICK_APP_NUMBER = 0x1710;

	/**
	 * A raw map from each boxed int constant value to its field name; it is filled once by the
	 * static block below and read by getCmdType.
	 */
	public static final HashMap sInterfaceConstHashMap = new HashMap();

	/**
	 * 初始化Hashmap
	 */
	static {
		// getDeclaredFields returns every field of this class, including the map itself, so the
		// type check below is what filters the list.
		final Field[] fields = InterfaceConst.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			// The name "int" matches only primitive int fields, so the HashMap field and any
			// Integer field are skipped.
			if (fields[i].getType().getName().equals("int")) {
				int value = 0;
				try {
					// getInt(null) works because every int field here is static; on failure the
					// stack trace is printed and that field is left out of the map.
					value = fields[i].getInt(null);
					// Duplicate values overwrite earlier names. CMD_GET_APPLICATION_SUBMENUS and
					// CMD_GET_APPLICATION_MENUS are both 0x1500, and because getDeclaredFields has
					// no fixed order, which name is kept is not fixed either.
					sInterfaceConstHashMap.put(value, fields[i].getName());
				} catch (final IllegalArgumentException e) {
					e.printStackTrace();
				} catch (final IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Looks the code up in the map and returns "name:value" if found, else just the value. For
	 * example, 0x1890 gives "CMD_ABOUT_INFO:6288", an unmapped 7 gives "7", and null gives "null".
	 */
	public static final String getCmdType(Integer type) {
		String name = (String) sInterfaceConstHashMap.get(type);
		if (name != null) {
			return name + ":" + type;
		} else {
			return type + "";
		}
	}

}
