/*
 * Loads a friend's activity list. The constructor builds the pc value from the phone and time
 * stamp and sets ap. buildRequestBody encrypts si=36, cd=0005, ap and pc into de. parseResponse
 * reads the error, description and profile attributes (account, headimg, nickname, phone) from the
 * response element, and turns each trend element into a ContactDetail added to trends. The getters
 * expose these results. getPhone returns the phone attribute from the response, not the phone
 * passed in.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.ContactDetail;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pelmevex.max.project.im.MaxApplication;

/**
 * 好友动态信息
 */
public final class TrendListRequest extends BaseRequest {
	private String account;
	private String parameterCode;
	private String avatarUrl; // 头像
	private String nickname; // 昵称
	private String phone; 
	private String pageKey;
	private List trends;  
	
	public TrendListRequest(Handler handler, String timeStamp, String phone) {
		// Created in the constructor, so getTrends never returns null; it is empty when no trend
		// element is parsed.
		this.trends = new ArrayList();
		this.handler =  handler;
		this.appParam = new StringBuilder()
			.append(AppSettings.getAccountName())
			.append(",")
			.append(AppSettings.getPassword())
			.toString();
		this.serviceId = 36;
		this.commandCode = "0005";
		this.parameterCode = phone;
		this.requestCode = 6657;
		// pc joins phone and time stamp with a comma, e.g. phone "123" and time stamp "456" give
		// "123,456".
		this.pageKey = (new StringBuilder()).append(this.parameterCode).append(",").append(timeStamp).toString();
		
		initUrls();
	}

	public final String getPhone() {
		return phone;
	}
	
	public final List getTrends() {
		return this.trends;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getAccount() {
		return account;
	}

	@Override
	protected void initUrls() {
		this.primaryHost = AppConfig.getHostUrl();
		this.backupHost = AppConfig.getPathUrl();
		this.requestUrl = new StringBuilder().append(AppConfig.getRequestPath()).append("?").toString();
	}

	/**
	 * 构建请求包体
	 */
	@Override
	protected void buildRequestBody() {
		StringBuilder postBody = new StringBuilder();
		postBody.append("si=").append(this.serviceId).append("&cd=").append(this.commandCode)
				.append("&ap=").append(this.appParam).append("&pc=")
				.append(this.pageKey);

		this.requestBody = new StringBuilder()
			.append("de=")
			.append(DesCipher.getInstance().encrypt(postBody.toString()))
			.append("&vi=")
			.append(AppUtil.encode(AppSettings.getVersionId()))
			.toString();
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
						String error = parser.getAttributeValue("", "error");
						if ((error != null) && (error.length() > 0)) {
							this.resultCode = Integer.parseInt(error);
						}
						// The profile attributes default to "" when absent. They are set only if a
						// response element is present; otherwise their getters return null.
						this.resultMessage = parser.getAttributeValue("", "description");
						//用户信息
						
						account = (parser.getAttributeValue("", "account") == null) ? ""
								   : parser.getAttributeValue("", "account");
						avatarUrl = (parser.getAttributeValue("", "headimg") == null) ? ""
								   : parser.getAttributeValue("", "headimg");	//头像
                        nickname = (parser.getAttributeValue("", "nickname") == null) ? ""
                                  : parser.getAttributeValue("", "nickname");	//昵称	
                        phone = (parser.getAttributeValue("", "phone") == null) ? ""
                                  : parser.getAttributeValue("", "phone");
					}
					else if ("trend".equalsIgnoreCase(parser.getName())) {
						ContactDetail friendTrend = new ContactDetail();
						// Every trend attribute defaults to "" when missing, which means a missing
						// eventType reaches Integer.valueOf below as "".
						String eventType1 = (parser.getAttributeValue("", "eventType") == null) ? ""
			                      : parser.getAttributeValue("", "eventType");
						String des = (parser.getAttributeValue("", "eventdes") == null) ? ""
			                      : parser.getAttributeValue("", "eventdes");
	                    String desc2 = (parser.getAttributeValue("", "appid") == null) ? ""
	                                  : parser.getAttributeValue("", "appid");
	                    String desc3 = (parser.getAttributeValue("", "appname") == null) ? ""
                                  : parser.getAttributeValue("", "appname");
	                    String desc4 = (parser.getAttributeValue("", "zbnum") == null) ? ""
	                                  : parser.getAttributeValue("", "zbnum");
	                    String desc5 = (parser.getAttributeValue("", "exp") == null) ? ""
	                                  : parser.getAttributeValue("", "exp");
	                    String time = (parser.getAttributeValue("", "eventtime") == null) ? ""
	                                  : parser.getAttributeValue("", "eventtime");
	                    // The label comes from the application instance's getDateLabel applied to
	                    // the eventtime string, and the count from its getCount at parse time.
	                    friendTrend.label = MaxApplication.getInstance().getDateLabel(time); //日期标签
	                    friendTrend.setCount(MaxApplication.getInstance().getCount());
	                    // eventType is parsed as an integer into level. eventdes maps to summary,
	                    // appid to department, appname to position, zbnum to status and exp to
	                    // remark.
	                    friendTrend.setLevel(Integer.valueOf(eventType1).intValue()); //类型
	                    friendTrend.setSummary(des); //描述
	                    friendTrend.setDepartment(desc2);
	                    friendTrend.setStatus(desc4);
	                    friendTrend.setRemark(desc5);
	                    friendTrend.setPosition(desc3);
						
						this.trends.add(friendTrend);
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
			// A parse or read failure sets resultCode to -102, and trends keeps the items added
			// before the failure.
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
