/*
 * Fetches the SMS registration settings for the device's SIM type. The constructor tags the SIM
 * type with "simtype:" and turns off retries. buildRequestBody encrypts the command, service, SIM
 * type and channel id. parseResponse reads every value from attributes of the response tag, and
 * the getters return them with null turned into "". run starts the inherited execute.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取短信注册信息
 * 
 */
public final class SmsRegistInfoRequest extends BaseRequest {

	/* 短信发送号码 */
	private String sendPhone;
	
	/* 短信接收号码 */
	private String receivePhone;
	
	/* 开关：移动手机是否允许短信注册 */
	private String cmwapRegSwitch;
	
	/* 开关：是否允许用户注册按钮访问 */
	private String regSwitch;
	
	/* cmwap注册渠道地址 */
	private String cmwapEntrance;
	
	// SIM卡类型
	private String simType;
	
	

	/**
	 * maxRetries is set after initUrls, and its value of 0 replaces whatever BaseRequest started
	 * with.
	 */
	public SmsRegistInfoRequest(Handler handler, String simNumType) {
		this.handler = handler;
		serviceId = 7;
		commandCode = "0010";
		// The SIM type is sent with a "simtype:" prefix, e.g. "1" becomes "simtype:1".
		this.simType = "simtype:" + simNumType;
		requestCode = InterfaceConst.CMD_GET_SMS_REGIST_INFO;
		initUrls();
		
		// 不重试
		maxRetries = 0;
		
	}
	
	/**
	 * Each getter turns null into "" and stores it, so after the first call the field is never
	 * null, even before any response has arrived.
	 */
	public final String getSendPhone(){
		if(sendPhone == null){
			sendPhone = "";
		}
		return sendPhone;
	}
	
	public final String getReceivePhone(){
		if(receivePhone== null){
			receivePhone = "";
		}
		return receivePhone;
	}
	
	public final String getCmwapRegSwitch(){
		if(cmwapRegSwitch== null){
			cmwapRegSwitch = "";
		}
		return cmwapRegSwitch;
	}
	
	public final String getRegSwitch(){
		if(regSwitch== null){
			regSwitch = "";
		}
		return regSwitch;
	}
	
	public final String getCmwapEntrance(){
		if(cmwapEntrance== null){
			cmwapEntrance = "";
		}
		return cmwapEntrance;
	}
	
	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getPrimaryUrl();
		backupHost = AppConfig.getBackupUrl();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	/**
	 * 组成请求数据
	 */
	@Override
	protected final void buildRequestBody() {
		StringBuilder sBuff = new StringBuilder();
		// The command comes before the service id here, e.g.
		// "cd=0010&si=7&pc=simtype:<type>&vc=<channel>", with the channel id from AppSettings.
		sBuff.append("cd=").append(commandCode).append("&si=").append(serviceId).append("&pc=")
				.append(simType).append("&vc=").append(AppSettings.getChannelId());
		String src = sBuff.toString();

		requestBody = "de=" + DesCipher.getInstance().encrypt(src) + "&vi="
				+ AppUtil.encode(AppSettings.getVersionId());
	}

	/**
	 * 解析返回数据
	 * 
	 */
	@Override
	protected final void parseResponse() {
		StringReader strReader = new StringReader(responseXml);
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(strReader);
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG: {
					// All the values sit on the response tag itself, under lower-case attribute
					// names; an attribute that is absent leaves its field null until a getter
					// replaces it with "".
					if ("response".equalsIgnoreCase(pullParser.getName())) {
						// 返回码
						String tmpCode = pullParser.getAttributeValue("", "error");
						// Only a null error attribute is skipped; otherwise its text is parsed as
						// the result code.
						if (tmpCode != null) {
							resultCode = Integer.parseInt(tmpCode);
						}
						// 返回描述
						resultMessage = pullParser.getAttributeValue("", "description");
						
						// 短信发送号码
						sendPhone = pullParser.getAttributeValue("", "sendphone");
						
						// 短信接收号码
						receivePhone = pullParser.getAttributeValue("", "receivephone");
						
						// 开关：移动手机是否允许短信注册
						cmwapRegSwitch = pullParser.getAttributeValue("", "cmwapregswitch");
						
						// 开关：是否允许用户注册按钮访问
						regSwitch = pullParser.getAttributeValue("", "regswitch");
						
						// cmwap注册渠道地址
						cmwapEntrance = pullParser.getAttributeValue("", "cmwapentrance");
						
					}
					break;
				}
				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets INTERFACE_RESULT_XML_FAILED, and any fields already
			// read keep their values.
			resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		execute();
	}
}
