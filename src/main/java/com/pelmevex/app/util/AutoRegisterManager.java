/*
 * Process-wide singleton that drives automatic registration either by SMS or by cmwap phone
 * detection. queryRegisterResult and fetchRegisterInfo each start a background request that
 * replies to the private AutoRegisterHandler, which fills the SMS and cmwap fields and
 * registerStep. register(handler) must come after those fields are set. It acts on step 16 by
 * sending a token-bearing SMS, or on step 17 by starting a CmwapPhoneDetector whose outcome
 * reaches the handler passed in as a what-104 message.
 */
package com.pelmevex.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import pelmevex.max.AppInfo;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.SmsRegistInfoRequest;
import pelmevex.max.webinterface.WebInterfaceXmlRequest;

public final class AutoRegisterManager {
	private static AutoRegisterManager instance;
	private Context context;
	String cmwapNumber;
	String smsStatus;
	String cmwapStatus;
	String smsNumber;
	String smsReceiveNumber;
	/**
	 * 16 selects SMS registration and 17 selects cmwap; the initial 0 or any other value makes
	 * register() do nothing and return false.
	 */
	int registerStep;
	CmwapPhoneDetector cmwapFetcher;
	Handler callback;
	/**
	 * Written by sendRegisterSms and true only when every SMS part was handed to SmsManager
	 * without an exception.
	 */
	private boolean smsSent;
    /**
     * Built with this instance so the replies of every request started here update these fields.
     */
    private Handler handler = new AutoRegisterHandler(this);

    private AutoRegisterManager(Context paramContext) {
        this.context = paramContext;
    }

    public static AutoRegisterManager getInstance(Context paramContext) {
        if (instance == null) {
            // The context of the first caller is kept for the life of the singleton; contexts
            // passed in later are ignored.
            instance = new AutoRegisterManager(paramContext);
        }
        return instance;
    }

    /**
	 * 获取注册方式信息
	 */
	public void fetchRegisterInfo() {
		int netType = NetworkUtil.getNetworkType(context);
		// No request is made when getNetworkType reports 0.
		if (NetworkUtil.getNetworkType(context) != 0)
            new Thread(new SmsRegistInfoRequest(this.handler,
					String.valueOf(netType))).start();
	}

	/**
	 * 根据注册方式注册
	 * 
	 * @return 是否已发起注册
	 */
	public boolean register(Handler handler) {
		// Becomes true only when an SMS went out or a detector was started; the caller receives it
		// as "registration was started".
		boolean reGetRegisterInfo = false;
		switch (registerStep) {
		case 16:
			if (("0".equals(smsStatus)) && !("".equals(smsNumber))) {
				Logger.info(
                        ("AutoRegisterTool"), ("发送号码=" + smsNumber + " 接收号码=" + this.smsReceiveNumber));
				sendRegisterSms(smsNumber);
				reGetRegisterInfo = smsSent;
			}
			Logger.debug("METHOD_SMS", "短信注册");
			break;
		case 17:
			// The callback is stored only on the cmwap path; the SMS path reports nothing through
			// it.
			callback = handler;
			if (("0".equals(cmwapStatus)) && !("".equals(cmwapNumber))) {
				// Detection runs only off Wi-Fi.
				if (!NetworkUtil.isWifi()) {
					TelephonyManager tm = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					String operator = tm.getSimOperator();
					// 是否是中国移动SIM卡并且SDK14以下
					boolean matchFlag = (operator.length() > 0)
							&& ((operator.equals("46000")) || (operator
									.equals("46002"))) ? true : false;
					// Build.VERSION.SDK is a string parsed to int, e.g. "10" passes and "14" does
					// not.
					if (matchFlag && Integer.parseInt(Build.VERSION.SDK) < 14) {
						cmwapFetcher = new CmwapPhoneDetector(context,
                                this.handler, cmwapNumber);
                        cmwapFetcher.start();
						reGetRegisterInfo = true;
					}
				}
			}
			Logger.debug("METHOD_CMWAP", "cmwap注册");
			break;
		default:
			break;
		}
		return reGetRegisterInfo;
	}

	/**
	 * 发送短信注册并保存token
	 * 
	 * @param sendNumber
	 */
	private void sendRegisterSms(String sendNumber) {
		// Reset first so that any failure below leaves it false.
		smsSent = false;
		try {
			// The token is saved under "last_sms_token" in "shared_temp_data" before sending, and
			// commit writes it synchronously.
			String token = MaxApplication.createToken();
			SharedPreferences sp = context.getSharedPreferences(
					"shared_temp_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor localEditor = sp.edit();
            localEditor.putString("last_sms_token", token);
            localEditor.commit();
			String versionInfo = AppInfo.protocolVersion + "#28#11";
			StringBuffer sb = new StringBuffer();
			// The body is the prefix text, then "#reg,t=" and agentCode, ",vi=" and
			// protocolVersion followed by "#28#11", then ",tk=" and the token.
			sb.append("移动说客").append("#reg,t=").append(AppInfo.agentCode)
					.append(",vi=").append(versionInfo).append(",tk=")
					.append(token);
			SmsManager smsmanager = SmsManager.getDefault();
			// divideMessage splits a body longer than one SMS into parts, and each part is sent on
			// its own to the same number.
			ArrayList<String> divideContents = smsmanager
					.divideMessage(sb.toString());
			for (String text : divideContents) {
				smsmanager.sendTextMessage(sendNumber, null, text, null, null);
			}
			smsSent = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询注册方式
	 */
	public void queryRegisterResult() {
		int netType = NetworkUtil.getNetworkType(context);
		// A network type of 0 is the no-network case that NetworkChecker also reacts to; then no
		// request is made.
		if (netType != 0)
            new Thread(new WebInterfaceXmlRequest(this.handler)).start();
	}
}
