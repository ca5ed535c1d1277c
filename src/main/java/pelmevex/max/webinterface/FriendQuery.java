/*
 * Requests friend data from the sub host pair with service 36 command 0003, sending the
 * credentials, channel id and a page count. It keeps the attributes of the friend element. Each
 * friend element overwrites account, nickname, userLevel and headImg, so when several arrive the
 * getters return the last one. Missing attributes become empty strings, or -1 for the level.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;
import pelmevex.max.format.DomainConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FriendQuery extends BaseRequest {

	private String pageCount;
	private String account;
	private String nickname;
	private int userLevel;
	private String headImg;

	public FriendQuery(Handler handler, String count) {
		this.handler = handler;
		commandCode = "0003";
		serviceId = 36;
		requestCode = 4992;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();

		pageCount = count;

		initUrls();
	}

	/**
	 * Returns the parsed number, or -1 when the text is not a valid int: "7" gives 7, while "x"
	 * gives -1 after the stack trace is printed.
	 */
	private static int parseIntOrDefault(String str) {
		int val = -1;
		try {
			val = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return val;
	}

	public final String getAccount() {
		return account;
	}

	public final String getNickname() {
		return nickname;
	}

	public final int getUserLevel() {
		return userLevel;
	}

	public final String getHeadImg() {
		return headImg;
	}

	@Override
	protected final void initUrls() {
		this.primaryHost = AppConfig.getSubUrl();
		this.backupHost = AppConfig.getSubBackupUrl();
		this.requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		// Here cd comes before si, and vc takes DomainConfig.channelId rather than the AppSettings
		// channel id that AvatarQuery sends.
		queryBuilder.append("cd=").append(this.commandCode);
		queryBuilder.append("&si=").append(this.serviceId);
		queryBuilder.append("&vc=").append(DomainConfig.channelId);
		queryBuilder.append("&ap=").append(this.appParam);
		queryBuilder.append("&pc=").append(this.pageCount);

		final String queryString = queryBuilder.toString();
		this.requestBody = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
				+ AppUtil.encode(AppSettings.getVersionId());

	}

	@Override
	protected final void parseResponse() {
		int eventType;
		StringReader stringReader = new StringReader(responseXml);

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(stringReader);
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						String error = parser.getAttributeValue("", "error");
						if (error != null && !"".equals(error)) {
							resultCode = Integer.parseInt(error);
						}
						resultMessage = parser.getAttributeValue("", "description");
					} else if ("friend".equalsIgnoreCase(parser.getName())) {
						account = parser.getAttributeValue("", "account") == null ? "" : parser.getAttributeValue("",
								"account");
						nickname = parser.getAttributeValue("", "nickname") == null ? "" : parser.getAttributeValue("",
								"nickname");
						// A missing userlevel gives -1 directly; a present but non-numeric value
						// also ends as -1, through parseIntOrDefault.
						userLevel = parser.getAttributeValue("", "userlevel") == null ? -1 : parseIntOrDefault(parser
								.getAttributeValue("", "userlevel"));
						headImg = parser.getAttributeValue("", "headimg") == null ? "" : parser.getAttributeValue("",
								"headimg");
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML or a read failure sets -102, and friend fields parsed before the
			// failure are kept.
			resultCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = -102;
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		execute();
	}
}
