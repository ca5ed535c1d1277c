/*
 * Fetches one friend's profile for the parameter code given to the constructor. The constructor
 * stores the account and password pair as ap. buildRequestBody encrypts si=36, cd=0002, ap and pc
 * into the de field. parseResponse pulls through the XML, taking error and description from the
 * response element and building a FriendInfo from a friend element. getFriend returns that object,
 * which stays null when no friend element was parsed.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.FriendInfo;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.PinyinHelper;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取好友信息
 */
public final class FriendInfoRequest extends BaseRequest {

	private String parameterCode; //请求参数pc
	private FriendInfo friend; //好友信息
	
	/**
	 * 好友信息
	 * @param handler 回调Handler
	 * @param parameterCode 请求参数pc
	 */
	public FriendInfoRequest(Handler handler, String parameterCode) {
		this.handler =  handler;
		// ap is account and password joined by a comma, e.g. account u1 with password p1 gives
		// "u1,p1".
		this.appParam = new StringBuilder()
			.append(AppSettings.getAccountName())
			.append(",")
			.append(AppSettings.getPassword())
			.toString();
		this.serviceId = 36;
		this.commandCode = "0002";
		this.requestCode = 6659; 
		this.parameterCode = parameterCode;
		
		initUrls();
	}
	
	/**
	 * 成功后调用，获取号码对应的好友信息
	 */
	public final FriendInfo getFriend() {
		return this.friend;
	}

	@Override
	protected void initUrls() {
		this.primaryHost = AppConfig.getRequestHost();
		this.backupHost = AppConfig.getFriendSlaveHost();
		this.requestUrl = new StringBuilder()
			.append(AppConfig.getRequestPath())
			.append("?")
			.toString();
	}

	/**
	 * 构建请求包体
	 */
	@Override
	protected void buildRequestBody() {
		StringBuilder postBody = new StringBuilder();
		postBody.append("si=").append(this.serviceId).append("&cd=").append(this.commandCode)
				.append("&ap=").append(this.appParam)
				.append("&pc=").append(this.parameterCode);
		
		this.requestBody = new StringBuilder()
			.append("de=")
			.append(DesCipher.getInstance().encrypt(postBody.toString()))
			.append("&vi=")
			.append(AppUtil.encode(AppSettings.getVersionId()))
			.toString();
	}
	
	/**
	 * Any parse failure, including a null or non-numeric value, is printed and yields 0. So
	 * userlevel "abc" becomes 0, while an absent userlevel becomes -1 in parseResponse.
	 */
	private static int parseIntSafe(String value) {
		int result = 0;
		try {
			result = Integer.parseInt(value); 
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Pull方法解析XML数据
	 */
	@Override
	protected void parseResponse() {
		StringReader reader = new StringReader(this.responseXml);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						// Only a non-empty error attribute changes resultCode. This
						// Integer.parseInt is not wrapped like parseIntSafe, and
						// NumberFormatException is not one of the two exceptions caught below.
						String error = parser.getAttributeValue("", "error");
						if ((error != null) && (error.length() > 0)) {
							this.resultCode = Integer.parseInt(error);
						}
						this.resultMessage = parser.getAttributeValue("", "description");
					}
					else if ("friend".equalsIgnoreCase(parser.getName())) {
						// Each friend element replaces the previous object, so when several
						// appear, getFriend returns the last one in the document.
						friend = new FriendInfo();
						friend.account = parser.getAttributeValue("", "account") == null ? "" : parser.getAttributeValue("", "account");
						friend.userLevel = parser.getAttributeValue("", "userlevel") == null ? -1 : parseIntSafe(parser.getAttributeValue("", "userlevel"));
						friend.headImg = parser.getAttributeValue("", "headimg") == null ? "" : parser.getAttributeValue("", "headimg");
						friend.appName = parser.getAttributeValue("", "appname") == null ? "" : parser.getAttributeValue("", "appname");
						friend.appId = parser.getAttributeValue("", "appid") == null ? "" : parser.getAttributeValue("", "appid");
						// Unlike the neighbouring attributes, nickname gets no "" default here and
						// is passed straight to PinyinHelper.normalize.
						friend.nickname = PinyinHelper.normalize(parser.getAttributeValue("", "nickname"));
						friend.newEventDes = parser.getAttributeValue("", "neweventdes"); //最新一条事件
						friend.sumZb = parser.getAttributeValue("", "sumzb") == null ? "" : parser.getAttributeValue("", "sumzb"); //累计赚吧
						friend.experience = parser.getAttributeValue("", "experence") == null ? "" : parser.getAttributeValue("", "experence");
						String isApp = parser.getAttributeValue("", "isapp");
						if ((isApp != null) && isApp.length() > 0) {
							friend.isApp = Integer.parseInt(isApp);
						}
						// The ternary already turns a missing phone into "", so the null check
						// always passes and friend.phone is always assigned.
						String phone = parser.getAttributeValue("", "phone") == null ? "" : parser.getAttributeValue("", "phone");
						if(phone != null) {
							friend.phone = phone;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets resultCode to -102 and keeps whatever fields were
			// filled before the failure.
			this.resultCode = -102;
			e.printStackTrace();
		} catch (IOException e2) {
			this.resultCode = -102;
			e2.printStackTrace();
		}
	}
	
	@Override
	public final void run() {
		
		execute();
	}
}
