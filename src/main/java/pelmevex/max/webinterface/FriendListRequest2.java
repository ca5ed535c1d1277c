/*
 * Requests one page of the user's friend list and parses each friend element into a ProfileInfo.
 * The constructor stores the handler, the credentials and the page code, then calls initUrls.
 * buildRequestBody encrypts a query carrying the service, command, credentials and page.
 * parseResponse first takes the error, description and account from the response element, then
 * builds one ProfileInfo per friend element into friends. The entry whose account matches the
 * response account also goes into accountFriends, and the getters expose both lists and the
 * account after the run.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.ProfileInfo;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FriendListRequest2 extends BaseRequest {

	/**
	 * Holds at most one entry, the friend whose account equals the response's account attribute.
	 */
	private List accountFriends;
	/**
	 * Every parsed friend in document order, including the one also kept in accountFriends.
	 */
	private List friends;
	/**
	 * Set from the response element; the friend branch compares against it, so it is read only
	 * after the response element has been parsed.
	 */
	private String account;
	private String pageCode;

	public FriendListRequest2(Handler handler, String pageCode) {
		super();
		friends = new ArrayList();
		accountFriends = new ArrayList();
		this.handler = handler;
		appParam = new StringBuilder().append(AppSettings.getAccountName()).append(",").append(AppSettings.getPassword())
				.toString();
		serviceId = 36;
		commandCode = "0007";
		requestCode = 6658;
		// pageCode is sent unchanged as the pc parameter, so the caller picks which page is
		// fetched.
		this.pageCode = pageCode;
		initUrls();
	}

	public final List getAccountFriends() {
		return accountFriends;
	}

	public final List getFriends() {
		return friends;
	}

	public final String getAccount() {
		return account;
	}

	@Override
	protected final void initUrls() {
		// Uses the general server pair, unlike ContentListRequest and OptionsRequest, which use
		// the content servers.
		primaryHost = AppConfig.getServerUrl();
		backupHost = AppConfig.getBackupServerUrl();
		requestUrl = new StringBuilder().append(AppConfig.getRequestPath()).append("?").toString();
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append(new StringBuilder("si=").append(serviceId).append("&cd=").append(commandCode).append("&ap=")
				.append(appParam).append("&pc=").append(pageCode).toString());
		// Logs the query before encryption, so the credentials in appParam show up in the debug
		// output.
		Logger.debug("reqBuilder.toString", reqBuilder.toString());
		String req = reqBuilder.toString();
		StringBuilder encBuilder = new StringBuilder();
		encBuilder.append("de=").append(DesCipher.getInstance().encrypt(req));
		// The version id is sent outside the encrypted block, after the de parameter.
		encBuilder.append("&vi=").append(AppUtil.encode(AppSettings.getVersionId()));
		requestBody = encBuilder.toString();
	}

	@Override
	protected final void parseResponse() {

		String szXml = responseXml;

		ProfileInfo tmpObj;
		StringReader reader = new StringReader(szXml);

		try {

			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(reader);

			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next())
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						String tmpString = parser.getAttributeValue("", "error");
						// A missing or empty error attribute leaves resultCode unchanged;
						// description and account fall back to empty strings.
						if (null != tmpString && tmpString.length() > 0) {
							resultCode = Integer.parseInt(tmpString);
						}
						tmpString = parser.getAttributeValue("", "description") == null ? "" : parser
								.getAttributeValue("", "description");
						resultMessage = tmpString;

						tmpString = parser.getAttributeValue("", "account") == null ? "" : parser.getAttributeValue("",
								"account");
						account = tmpString;

					} else if ("friend".equalsIgnoreCase(parser.getName())) {
						tmpObj = new ProfileInfo();
						// Each of the twelve attributes falls back to an empty string when it is
						// missing, so no ProfileInfo field set below receives null.
						String tmpAccount = parser.getAttributeValue("", "account") == null ? "" : parser
								.getAttributeValue("", "account");
						String tmpInserttime = parser.getAttributeValue("", "inserttime") == null ? "" : parser
								.getAttributeValue("", "inserttime");
						String tmpExperence = parser.getAttributeValue("", "experence") == null ? "" : parser
								.getAttributeValue("", "experence");
						String tmpNeweventdes = parser.getAttributeValue("", "neweventdes") == null ? "" : parser
								.getAttributeValue("", "neweventdes");
						String tmpHeadimg = parser.getAttributeValue("", "headimg") == null ? "" : parser
								.getAttributeValue("", "headimg");
						String tmpNickname = parser.getAttributeValue("", "nickname") == null ? "" : parser
								.getAttributeValue("", "nickname");
						String tmpUserlevel = parser.getAttributeValue("", "userlevel") == null ? "" : parser
								.getAttributeValue("", "userlevel");
						String tmpIsapp = parser.getAttributeValue("", "isapp") == null ? "" : parser.getAttributeValue(
								"", "isapp");
						String tmpZbnum = parser.getAttributeValue("", "zbnum") == null ? "" : parser.getAttributeValue(
								"", "zbnum");
						String tmpAppname = parser.getAttributeValue("", "appname") == null ? "" : parser
								.getAttributeValue("", "appname");
						String tmpAppid = parser.getAttributeValue("", "appid") == null ? "" : parser.getAttributeValue(
								"", "appid");
						String tmpPhone = parser.getAttributeValue("", "phone") == null ? "" : parser.getAttributeValue(
								"", "phone");

						// The attributes are stored in ProfileInfo fields whose names differ from
						// theirs, for example account goes to district, nickname to province and
						// phone to gender; readers of the list must use the same mapping.
						tmpObj.setStreet(tmpInserttime);
						tmpObj.setDistrict(tmpAccount);
						tmpObj.setPhoneNumber(tmpZbnum);
						tmpObj.setWebsite(tmpExperence);
						tmpObj.setEmail(tmpNeweventdes);
						tmpObj.setCity(tmpHeadimg);
						tmpObj.setCompany(tmpUserlevel);
						tmpObj.setProvince(tmpNickname);
						tmpObj.setJobTitle(tmpAppid);
						tmpObj.setHobby(tmpAppname);
						tmpObj.setNickname(tmpIsapp);
						tmpObj.setGender(tmpPhone);

						// the entry of the response's own account is also kept separately
						if (account.equals(tmpAccount)) {
							// Clearing first keeps only the last matching friend if the account
							// appears more than once.
							accountFriends.clear();
							accountFriends.add(tmpObj);
						}
						friends.add(tmpObj);
					}
					break;
				}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets resultCode to -102; friends parsed before the failure
			// remain in both lists.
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
