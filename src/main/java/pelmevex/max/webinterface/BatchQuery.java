/*
 * Sends a paged request, service 5 command 0006, to the master domain path, with the page number
 * and a type,account pair as parameters. It reads back only the result code and message. Unlike
 * most requests here, it sets url directly in the constructor instead of overriding initUrls.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;
import pelmevex.max.format.DomainConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BatchQuery extends BaseRequest {

	private String pageNumber;
	private String account;

	private String accountPrefix;
	private String pageCode;

	/**
	 * Static, so a single list is shared by every BatchQuery instance and outlives each request;
	 * pageItems and pageIds below belong to one instance.
	 */
	public static ArrayList recentItems = new ArrayList();
	public static ArrayList pendingItems = new ArrayList();
	public ArrayList pageItems;
	public ArrayList pageIds;

	public BatchQuery(Handler handler, String type, String account, int pcode) {
		pageItems = new ArrayList();
		pageIds = new ArrayList();
		this.account = "";
		accountPrefix = "";
		pageCode = "";
		
		this.handler = handler;
		this.requestCode = 6176;
		serviceId = 5;
		commandCode = "0006";
		// A pcode of 3 becomes the string "3", which is stored both as pageNumber and as the pc
		// field sent later.
		pageNumber = String.valueOf(pcode);
		this.account = account;
		accountPrefix = type;
		pageCode = pageNumber;
		// The ap value is the type, then a comma, then the account; type A with account 100 gives
		// A,100.
		appParam = accountPrefix + "," + this.account;
		url = DomainConfig.dMasterDomain;
		url += "/portal/android20.do?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("si=").append(serviceId);
		queryBuilder.append("&cd=").append(commandCode);
		queryBuilder.append("&ap=").append(appParam);
		queryBuilder.append("&pc=").append(pageCode);
		final String queryString = queryBuilder.toString();
		requestBody = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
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
						final String error = parser.getAttributeValue("", "error");
						// Unlike the other requests, the message is read only when an error
						// attribute exists, and a missing description becomes an empty string
						// rather than null.
						if (error != null) {
							resultCode = Integer.parseInt(error);
							resultMessage = parser.getAttributeValue("", "description") == null ? "" : parser
									.getAttributeValue("", "description");
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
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
