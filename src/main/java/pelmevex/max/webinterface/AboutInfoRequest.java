/*
 * Requests the app's "about" information from the server and keeps the returned values for later
 * reads. The constructor fixes the command code, service id and request code, then calls initUrls
 * to load the hosts and path from AppConfig. buildRequestBody encrypts "si=14&cd=0004" with
 * DesCipher and adds the encoded version id. parseResponse fills the result code, the message and
 * the info fields from the response XML. run hands control to the inherited execute, and the
 * getters read the fields once parsing is done.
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

/**
 * 获取关于软件等信息
 */
public final class AboutInfoRequest extends BaseRequest {

	/**
	 * These fields stay null until parseResponse meets a list or imgs tag; after that, any
	 * attribute missing from the tag is stored as "" rather than null.
	 */
	private String cName;

	private String eName;

	private String companyName;

	private String wapUrl;

	private String webUrl;

	private String upUrl;

	private String serviceQQ;

	private String servicePhone;

	private String origCallUrl;

	private String intro;

	private String helpUrl;

	private String pushInfoTime;

	private String bImg;

	private String sImg;

	private String conImg;

	/**
	 * The request has no parameters of its own, so only the fixed codes and the hosts are set
	 * here; initUrls runs in the constructor so the URLs are ready before run is called.
	 */
	public AboutInfoRequest(Handler handler) {
		this.handler = handler;
		commandCode = "0004";
		serviceId = 14;
		requestCode = InterfaceConst.CMD_ABOUT_INFO;

		initUrls();
	}

	/**
	 * Each getter returns null if no list tag has been parsed yet, or "" if the tag lacked that
	 * attribute.
	 */
	public final String getHelpUrl() {
		return helpUrl;
	}

	public final String getUpUrl() {
		return upUrl;
	}

	public final String getCName() {
		return cName;
	}

	public final String getWapUrl() {
		return wapUrl;
	}

	public final String getWebUrl() {
		return webUrl;
	}

	public final String getServiceQQ() {
		return serviceQQ;
	}

	public final String getServicePhone() {
		return servicePhone;
	}

	@Override
	protected final void initUrls() {
		// Both hosts come from AppConfig; the request path is given a trailing "?".
		primaryHost = AppConfig.getPrimaryUrl();
		backupHost = AppConfig.getBackupUrl();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	/**
	 * 组成请求数据
	 */
	@Override
	protected final void buildRequestBody() {
		StringBuilder sBuff = new StringBuilder();
		// The plain text carries only the service id and command, e.g. "si=14&cd=0004", and only
		// its encrypted form goes into the body under "de".
		sBuff.append("si=").append(serviceId).append("&cd=").append(commandCode);
		String src = sBuff.toString();

		// The version id stays outside the encrypted part and is passed through AppUtil.encode.
		requestBody = "de=" + DesCipher.getInstance().encrypt(src) + "&vi="
				+ AppUtil.encode(AppSettings.getVersionId());
	}

	@Override
	protected final void parseResponse() {
		StringReader strReader = new StringReader(responseXml);
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(strReader);
			int event = pullParser.getEventType();
			// Walks the parser events until END_DOCUMENT; only START_TAG events carry data, and
			// every other event just moves on to the next.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG: {
					// The error code is parsed only when it is present and non-empty, so
					// resultCode otherwise keeps its earlier value; the description may be null.
					if ("response".equalsIgnoreCase(pullParser.getName())) {
						String tmpCode = pullParser
								.getAttributeValue("", "error");
						if (tmpCode != null && !"".equals(tmpCode)) {
							resultCode = Integer.parseInt(tmpCode);
						}
						resultMessage = pullParser.getAttributeValue("",
								"description");
					}
					// All the info values are attributes of the list tag, and each is read twice:
					// once for the null test and once for the value.
					if ("list".equalsIgnoreCase(pullParser.getName())) {
						cName = pullParser.getAttributeValue("", "cName") == null ? ""
								: pullParser.getAttributeValue("", "cName");
						eName = pullParser.getAttributeValue("", "eName") == null ? ""
								: pullParser.getAttributeValue("", "eName");
						companyName = pullParser.getAttributeValue("",
								"companyName") == null ? "" : pullParser
								.getAttributeValue("", "companyName");
						wapUrl = pullParser.getAttributeValue("", "wapUrl") == null ? ""
								: pullParser.getAttributeValue("", "wapUrl");
						webUrl = pullParser.getAttributeValue("", "webUrl") == null ? ""
								: pullParser.getAttributeValue("", "webUrl");
						upUrl = pullParser.getAttributeValue("", "upUrl") == null ? ""
								: pullParser.getAttributeValue("", "upUrl");
						serviceQQ = pullParser.getAttributeValue("",
								"serviceQQ") == null ? "" : pullParser
								.getAttributeValue("", "serviceQQ");
						servicePhone = pullParser.getAttributeValue("",
								"servicePhone") == null ? "" : pullParser
								.getAttributeValue("", "servicePhone");
						origCallUrl = pullParser.getAttributeValue("",
								"origCallUrl") == null ? "" : pullParser
								.getAttributeValue("", "origCallUrl");
						intro = pullParser.getAttributeValue("", "intro") == null ? ""
								: pullParser.getAttributeValue("", "intro");
						helpUrl = pullParser.getAttributeValue("", "helpUrl") == null ? ""
								: pullParser.getAttributeValue("", "helpUrl");
						// This value is read from the attribute named "getPushInfoTime".
						pushInfoTime = pullParser.getAttributeValue("",
								"getPushInfoTime") == null ? "" : pullParser
								.getAttributeValue("", "getPushInfoTime");
					}

					// The image values come from a separate imgs tag and follow the same
					// null-to-"" rule.
					if ("imgs".equalsIgnoreCase(pullParser.getName())) {
						bImg = pullParser.getAttributeValue("", "bImg") == null ? ""
								: pullParser.getAttributeValue("", "bImg");
						sImg = pullParser.getAttributeValue("", "sImg") == null ? ""
								: pullParser.getAttributeValue("", "sImg");
						conImg = pullParser.getAttributeValue("", "conImg") == null ? ""
								: pullParser.getAttributeValue("", "conImg");
					}

					break;
				}

				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML and read errors both give INTERFACE_RESULT_XML_FAILED, while fields
			// parsed before the failure keep their values.
			resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		// Delegates to the inherited execute, so a Runnable-style caller drives the whole request.
		execute();
	}

}
