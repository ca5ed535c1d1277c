/*
 * Sends a page count to the v master domain with service 6 command 0041 and the account
 * credentials, and reads back only a result code and message. It is built without a handler. Like
 * BatchQuery, it sets url in the constructor instead of overriding initUrls. buildRequestBody logs
 * the plain query before encrypting it into the de field.
 */
package pelmevex.max.webinterface;

import android.util.Xml;

import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;
import pelmevex.max.model.AppSettings;
import pelmevex.max.format.DomainConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class InviteSender extends BaseRequest {

	private String pageCount;

	public InviteSender(String pageCount) {
		this.handler = null;
		requestCode = 4705;
		commandCode = "0041";
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		this.pageCount = pageCount;
		serviceId = 6;
		url = DomainConfig.vMasterDomain;
		url += "/portal/android20.do?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("si=").append(serviceId);
		queryBuilder.append("&cd=").append(commandCode);
		queryBuilder.append("&ap=").append(appParam);
		queryBuilder.append("&pc=").append(pageCount);

		// Logged before encryption, so the log line shows the plain si, cd, ap and pc fields.
		Logger.info("SendInviteNumbers--de_=" + queryBuilder.toString());

		final String queryString = queryBuilder.toString();
		requestBody = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
				+ AppUtil.encode(AppSettings.getVersionId());
	}

	@Override
	protected final void parseResponse() {
		XmlPullParser parser = null;
		int eventType;
		StringReader stringReader = new StringReader(responseXml);
		parser = Xml.newPullParser();
		try {
			parser.setInput(stringReader);
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						final String error = parser.getAttributeValue("", "error");
						// An empty or missing error attribute leaves resultCode untouched; the
						// description is copied in every case, even when it is null.
						if (error != null && error.length() > 0) {
							resultCode = Integer.parseInt(error);
						}
						resultMessage = parser.getAttributeValue("", "description");
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML or a read failure is reported as result code -102.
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
