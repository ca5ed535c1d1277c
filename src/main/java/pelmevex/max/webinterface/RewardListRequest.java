/*
 * Fetches the first page of reward records for a content type and parses each reward element into
 * a RecordInfo. The constructor fixes the codes, credentials, the page code "1" and the content
 * type, and sets a retry count of 0 and a timeout value of 10000 before calling initUrls.
 * buildRequestBody encrypts a query carrying these values plus the version and channel ids.
 * parseResponse starts a fresh rewards list, reads the summary attributes from the response
 * element and appends one record per reward element.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.RecordInfo;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.format.DomainConfig;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RewardListRequest extends BaseRequest {


	/**
	 * count, leaveMoney and presentCall are kept as the raw attribute strings, null when the
	 * response element lacks them.
	 */
	private String count;
	private String leaveMoney;
	private String presentCall;
	private ArrayList rewards;
	private String contentType;

	public RewardListRequest(Handler handler, String mContentType) {
		super();
		this.handler = handler;
		commandCode = "0009";
		serviceId = 14;
		requestCode = 4928;
		// With maxRetries set to 0 the inherited fields are given no retries for this request.
		maxRetries = 0;
		timeoutMs = 10000;
		appParam = new StringBuilder().append(AppSettings.getAccountName()).append(",").append(AppSettings.getPassword())
				.toString();
		// Fixed to "1" here, and no setter changes it, so only the first page is ever requested.
		pageCode = String.valueOf(1);
		this.contentType = mContentType;
		initUrls();
	}

	private String pageCode;

	/**
	 * Returns -1 when the text is not a valid int, instead of throwing; for example "4" gives 4
	 * and "x4" gives -1.
	 */
	private static int parseIntSafe(String mString) {
		int result = -1;
		try {
			result = Integer.parseInt(mString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public final String getPresentCall() {
		return presentCall;
	}

	public final String getLeaveMoney() {
		return leaveMoney;
	}

	public final String getCount() {
		return count;
	}

	public final ArrayList getRewards() {
		return rewards;
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getServerUrl();
		backupHost = AppConfig.getBackupServerUrl();

		// Unlike the other requests, the path is a fixed string rather than
		// AppConfig.getRequestPath().
		requestUrl = "/portal/android20.do?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("cd=").append(commandCode);
		reqBuilder.append("&si=").append(serviceId);
		// The version id appears both inside the encrypted query, from DomainConfig, and again
		// outside it, from AppSettings.
		reqBuilder.append("&vi=").append(DomainConfig.versionId);
		reqBuilder.append("&vc=").append(DomainConfig.channelId);
		reqBuilder.append("&pc=").append(pageCode);
		reqBuilder.append("&ct=").append(contentType);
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
		StringReader reader = new StringReader(szXml);
		try {

			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(reader);

			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next())
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// A new list at each document start means a repeated parse does not keep
					// records from an earlier response.
					rewards = new ArrayList<RecordInfo>();
					break;
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						String tmpString = parser.getAttributeValue("", "error");
						// Any present error attribute is parsed, including an empty one.
						if (null != tmpString) {
							resultCode = Integer.parseInt(tmpString);
						}
						resultMessage = parser.getAttributeValue("", "description");
						presentCall = parser.getAttributeValue("", "presentcall");
						leaveMoney = parser.getAttributeValue("", "leavemoney");
						count = parser.getAttributeValue("", "count");
					} else if ("reward".equalsIgnoreCase(parser.getName())) {
						RecordInfo record = new RecordInfo();
						// A missing level becomes -1 directly, and a non-numeric level also
						// becomes -1 via parseIntSafe; content falls back to an empty string.
						record.type = parser.getAttributeValue("", "level") == null ? -1 : parseIntSafe(parser
								.getAttributeValue("", "level"));
						record.name = parser.getAttributeValue("", "content") == null ? "" : parser.getAttributeValue(
								"", "content");
						rewards.add(record);
					}
					break;
				}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets resultCode to -102; records added before the failure
			// remain.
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
