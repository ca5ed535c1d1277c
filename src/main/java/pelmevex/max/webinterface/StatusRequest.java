/*
 * Sends a status call for a user and a page name and reads back only the outcome. The constructor
 * builds appParam from the account name and the given user id and calls initUrls. buildRequestBody
 * encrypts the command, service, a fixed ct of 0, the page name and appParam. parseResponse takes
 * resultCode and resultMessage from the response element and ignores every other element.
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

public final class StatusRequest extends BaseRequest {

	private String userId;
	private String pageName;

	public StatusRequest(Handler handler, String user, String name) {
		super();
		// The empty defaults are replaced a few lines later by the constructor arguments.
		userId = "";
		pageName = "";
		this.handler = handler;
		requestCode = 6240;
		serviceId = 6;
		commandCode = "0045";
		userId = user;
		pageName = name;
		// appParam is the account name and the user id joined by a comma, without the password
		// used by the other account-based requests.
		appParam = new StringBuilder().append(AppSettings.getAccountName()).append(",").append(userId).toString();
		initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getServerUrl();
		backupHost = AppConfig.getBackupServerUrl();
		requestUrl = new StringBuilder().append(AppConfig.getRequestPath()).append("?").toString();
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("cd=").append(commandCode).append("&si=").append(serviceId);
		// ct is always 0 for this request, while RewardListRequest sends its caller's content
		// type.
		reqBuilder.append("&ct=0");
		// pageName is sent unchanged as the pn parameter.
		reqBuilder.append("&pn=").append(pageName).append("&ap=").append(appParam);
		String req = reqBuilder.toString();
		StringBuilder encBuilder = new StringBuilder();
		encBuilder.append("de=").append(DesCipher.getInstance().encrypt(req));
		encBuilder.append("&vi=").append(AppUtil.encode(AppSettings.getVersionId()));
		requestBody = encBuilder.toString();
	}

	@Override
	protected final void parseResponse() {
		String szXml = responseXml;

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
						// Any present error attribute is parsed, including an empty one; a missing
						// one leaves resultCode unchanged.
						if (null != tmpString) {
							resultCode = Integer.parseInt(tmpString);
						}
						resultMessage = parser.getAttributeValue("", "description");
					}
					break;
				}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets resultCode to -102.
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
