/*
 * Asks the server for the labels linked to a user key and an app key and collects the text of each
 * label element. The constructor builds appParam from the two keys, sets requestMode to 1 and
 * calls initUrls. buildRequestBody fills extraParams and an encrypted query that also carries the
 * phone number. parseResponse reads the error and description and appends each label's text to the
 * public labels list.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class LabelRequest extends BaseRequest {

	private String appKey;
	private String userKey;
	/**
	 * Holds the text of the most recently parsed label only; the full set is in labels.
	 */
	private String label;
	/**
	 * Public and filled in document order; it starts empty, so a response without label elements
	 * leaves it empty.
	 */
	public ArrayList labels;

	public LabelRequest(Handler handler, String userKey, String appKey) {
		super();
		labels = new ArrayList<String>();
		this.appKey = "";
		this.userKey = "";
		label = "";
		this.handler = handler;
		requestCode = 6224;
		serviceId = 7;
		commandCode = "0013";
		this.appKey = appKey;
		this.userKey = userKey;
		// Unlike the account-based requests, appParam here is the user key and the app key joined
		// by a comma, user key first.
		appParam = new StringBuilder().append(this.userKey).append(",").append(this.appKey).toString();
		requestMode = 1;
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
		// appParam is also exposed unencrypted through extraParams as an ap parameter, besides
		// being inside the encrypted query.
		extraParams = "&ap=" + appParam;
		StringBuilder reqBuilder = new StringBuilder();
		// The query carries the phone number from AppSettings and a fixed id parameter of 3.
		reqBuilder.append(new StringBuilder("si=").append(serviceId).append("&cd=").append(commandCode).append("&pn=")
				.append(AppSettings.getPhoneNumber()).append("&ap=").append(appParam).append("&id=3").toString());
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
						// resultMessage is set only when an error attribute exists; without one,
						// both resultCode and resultMessage keep their earlier values.
						if (null != tmpString) {
							resultCode = Integer.parseInt(tmpString);
							resultMessage = parser.getAttributeValue("", "description") == null ? ""
									: parser.getAttributeValue("", "description");
						}
					} else if ("lable".equalsIgnoreCase(parser.getName())) {
						// nextText moves the parser to the element's end tag and returns its text
						// content, so the loop resumes after the element.
						label = parser.nextText();
						Logger.debug("info", label);
						labels.add(label);
					}
					break;
				}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets resultCode to -102; labels already read remain in the
			// list.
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
