/*
 * Fetches a set of selectable options with their day and month counts from the content server and
 * parses them into ItemDetail objects. The constructor fixes the codes and credentials and calls
 * initUrls. buildRequestBody encrypts the command, service and credentials. parseResponse reads
 * the response element into resultCode, description and select, then builds the options list from
 * info elements; the getters expose these values after the run.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.ItemDetail;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class OptionsRequest extends BaseRequest {

	/**
	 * Defaults to 1 when the response carries no select attribute, or an empty one.
	 */
	private int select;
	/**
	 * Always the same value as resultMessage, taken from the response element's description
	 * attribute.
	 */
	private String description;
	/**
	 * Stays null until an optionslist element is parsed.
	 */
	private ArrayList options;

	public OptionsRequest(Handler handler) {
		super();
		this.handler = handler;
		commandCode = "0012";
		serviceId = 34;
		requestCode = 6337;
		appParam = new StringBuilder().append(AppSettings.getAccountName()).append(",").append(AppSettings.getPassword())
				.toString();
		initUrls();
	}

	public final int getSelect() {
		return select;
	}

	public final String getDescription() {
		return description;
	}

	public final ArrayList getOptions() {
		return options;
	}

	@Override
	protected final void initUrls() {
		// Uses the content server pair, as ContentListRequest does.
		primaryHost = AppConfig.getContentServerUrl();
		backupHost = AppConfig.getContentBackupServerUrl();
		requestUrl = new StringBuilder().append(AppConfig.getRequestPath()).append("?").toString();
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder reqBuilder = new StringBuilder();
		// The query holds only command, service and credentials, with no channel id or page code.
		reqBuilder.append("cd=").append(commandCode);
		reqBuilder.append("&si=").append(serviceId);
		reqBuilder.append("&ap=").append(appParam);
		String req = reqBuilder.toString();
		StringBuilder encBuilder = new StringBuilder();
		encBuilder.append("de=").append(DesCipher.getInstance().encrypt(req));
		encBuilder.append("&vi=").append(AppUtil.encode(AppSettings.getVersionId()));
		requestBody = encBuilder.toString();
	}

	@Override
	protected final void parseResponse() {
		String szXml = responseXml;
		ItemDetail tmpObj;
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
						if (null != tmpString && tmpString.length() > 0) {
							// A missing or empty error attribute leaves resultCode unchanged.
							resultCode = Integer.parseInt(tmpString);
						}
						resultMessage = parser.getAttributeValue("", "description");
						description = resultMessage;

						String sel = parser.getAttributeValue("", "select");
						// For example, select="3" gives 3, while an absent or empty attribute
						// gives 1.
						select = TextUtils.isEmpty(sel) ? 1 : Integer.parseInt(sel);

					} else if ("optionslist".equalsIgnoreCase(parser.getName())) {
						// The check keeps a repeated optionslist element from dropping options
						// already collected.
						if (options == null) {
							options = new ArrayList();
						}
					} else if ("info".equalsIgnoreCase(parser.getName())) {
						tmpObj = new ItemDetail();
						// description and sid fall back to empty strings; sid is stored as the
						// item's name.
						String tmpText = parser.getAttributeValue("", "description") == null ? "" : parser
								.getAttributeValue("", "description");
						String tmpMoney = parser.getAttributeValue("", "sid") == null ? "" : parser.getAttributeValue(
								"", "sid");
						tmpObj.setDescription(tmpText);
						tmpObj.setName(tmpMoney);
						// daycount is stored as the height and monthcount as the width, each 0
						// when missing or empty; for example daycount="5" gives height 5.
						tmpObj.setHeight(TextUtils.isEmpty(parser.getAttributeValue("", "daycount")) ? 0 : Integer.parseInt(parser
								.getAttributeValue("", "daycount")));
						tmpObj.setWidth(TextUtils.isEmpty(parser.getAttributeValue("", "monthcount")) ? 0 : Integer.parseInt(parser
								.getAttributeValue("", "monthcount")));
						options.add(tmpObj);
					}
					break;
				}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets resultCode to -102; options added before the failure
			// stay in the list.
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
