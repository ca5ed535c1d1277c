/*
 * Reports a statistics event for a content key, optionally with an image key, and parses the list
 * of images returned. The constructor stores the two keys and the codes and calls initUrls,
 * without setting appParam. buildRequestBody chooses between a max and an im parameter from the
 * image key's form and encrypts the query. parseResponse starts a fresh image list and adds one
 * FileInfo per img element with its download URL and begin and end times.
 */
package pelmevex.max.webinterface;

import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.FileInfo;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;
import pelmevex.max.format.DomainConfig;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class StatisticsRequest extends BaseRequest {

	private String resourceId;
	private String imageKey;

	/**
	 * Replaced at each document start; it stays null if parsing fails before the document start.
	 */
	private List images;

	public StatisticsRequest(android.os.Handler handler, String contentKey, String imageKey) {
		super();
		this.handler = handler;
		commandCode = "0015";
		serviceId = 7;
		resourceId = contentKey;
		this.imageKey = imageKey;
		requestCode = 5120;
		initUrls();
	}

	/**
	 * Returns -1 when the text is not a valid long; for example "1200" gives 1200 and "" gives -1.
	 */
	private static long parseLongSafe(String str) {
		long result = -1;
		try {
			result = Long.parseLong(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public final List getImages() {
		return images;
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
		reqBuilder.append("cd=").append(commandCode);
		reqBuilder.append("&si=").append(serviceId);
		reqBuilder.append("&vc=").append(DomainConfig.channelId);
		reqBuilder.append("&re=").append(resourceId);
		// a key containing ':' is sent without colons as "max", any other as "im"
		if (imageKey != null && !"".equals(imageKey)) {
			if (imageKey.contains(":")) {
				// For example "12:34" is sent as max=1234, while "1234" is sent as im=1234.
				reqBuilder.append("&max=").append(imageKey.replace(":", ""));
			} else {
				reqBuilder.append("&im=").append(imageKey);
			}
		}
		// The plain query is logged before encryption.
		Logger.log("CMD_STATISTICS_FOR_START_RUN--de=" + reqBuilder.toString());
		String req = reqBuilder.toString();
		StringBuilder encBuilder = new StringBuilder();
		encBuilder.append("de=").append(DesCipher.getInstance().encrypt(req));
		encBuilder.append("&vi=").append(AppUtil.encode(AppSettings.getVersionId()));
		requestBody = encBuilder.toString();
	}

	@Override
	protected final void parseResponse() {
		FileInfo item;
		try {
			// The reader is built inside the try, so a null responseXml ends in the
			// NullPointerException handler below rather than escaping.
			StringReader reader = new StringReader(responseXml);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next())
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					images = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						String tmpString = parser.getAttributeValue("", "error");
						// A missing or empty error attribute leaves resultCode unchanged.
						if (null != tmpString && tmpString.length() > 0) {
							resultCode = Integer.parseInt(tmpString);
						}
						resultMessage = parser.getAttributeValue("", "description");
					} else if ("img".equalsIgnoreCase(parser.getName())) {
						item = new FileInfo();
						// downloadurl falls back to an empty string; beginDate and endDate give -1
						// when missing or not a valid long.
						item.path = parser.getAttributeValue("", "downloadurl") == null ? ""
								: parser.getAttributeValue("", "downloadurl");
						item.startTime = parser.getAttributeValue("", "beginDate") == null ? -1
								: parseLongSafe(parser.getAttributeValue("", "beginDate"));
						item.endTime = parser.getAttributeValue("", "endDate") == null ? -1 : parseLongSafe(parser
								.getAttributeValue("", "endDate"));
						images.add(item);
					}
					break;
				}
		} catch (XmlPullParserException e) {
			// Parse, read and null failures all set resultCode to -102; images added before the
			// failure stay in the list.
			resultCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = -102;
			e.printStackTrace();
		} catch (NullPointerException e) {
			resultCode = -102;
			e.printStackTrace();
		}

	}

	@Override
	public final void run() {
		execute();
	}
}
