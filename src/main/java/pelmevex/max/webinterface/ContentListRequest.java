/*
 * Fetches a list of priced content entries from the content server and turns them into ChargeMoney
 * objects. The constructor fixes the command, service and request codes and the account
 * credentials, then calls initUrls. buildRequestBody turns those values into a DES-encrypted query
 * string. parseResponse reads responseXml into resultCode, resultMessage and the contents list,
 * which getContents returns once parsing is done; run only calls the inherited execute().
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.ChargeMoney;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.format.DomainConfig;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ContentListRequest extends BaseRequest {

	/**
	 * Created only when a list element is parsed, so it stays null for a response without one;
	 * content elements are appended in document order.
	 */
	private ArrayList contents;

	public ContentListRequest(Handler handler) {
		super();
		this.handler = handler;
		commandCode = "0012";
		serviceId = 7;
		requestCode = 4960;
		// appParam joins the account name and the password with a comma, account first.
		appParam = new StringBuilder().append(AppSettings.getAccountName()).append(",").append(AppSettings.getPassword())
				.toString();
		initUrls();
	}

	public final ArrayList getContents() {
		return contents;
	}

	@Override
	protected final void initUrls() {
		// Takes the content server pair, not the general server pair that most of the other
		// requests in this package use.
		primaryHost = AppConfig.getContentServerUrl();
		backupHost = AppConfig.getContentBackupServerUrl();
		requestUrl = new StringBuilder().append(AppConfig.getRequestPath()).append("?").toString();
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("cd=").append(commandCode).append("&si=").append(serviceId);
		reqBuilder.append("&vc=").append(DomainConfig.channelId);
		reqBuilder.append("&ap=").append(appParam);
		String req = reqBuilder.toString();
		StringBuilder encBuilder = new StringBuilder();
		// Only the plain query is passed through DesCipher; the version id goes outside the
		// encrypted part, passed through AppUtil.encode.
		encBuilder.append("de=").append(DesCipher.getInstance().encrypt(req));
		encBuilder.append("&vi=").append(AppUtil.encode(AppSettings.getVersionId()));
		requestBody = encBuilder.toString();
	}

	@Override
	protected final void parseResponse() {
		String szXml = responseXml;
		ChargeMoney tmpObj;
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
						// A missing or empty error attribute leaves resultCode at whatever value
						// it already held.
						if (null != tmpString && tmpString.length() > 0) {
							resultCode = Integer.parseInt(tmpString);
						}
						resultMessage = parser.getAttributeValue("", "description");
					} else if ("list".equalsIgnoreCase(parser.getName())) {
						// The check keeps a second list element from dropping entries already
						// collected.
						if (contents == null) {
							contents = new ArrayList();
						}
					} else if ("content".equalsIgnoreCase(parser.getName())) {
						tmpObj = new ChargeMoney();
						// A missing attribute becomes an empty string, so none of the four
						// ChargeMoney fields set below is given null; the text attribute is stored
						// as the description.
						String tmpText = parser.getAttributeValue("", "text") == null ? "" : parser.getAttributeValue(
								"", "text");
						String tmpMoney = parser.getAttributeValue("", "money") == null ? "" : parser.getAttributeValue(
								"", "money");
						String tmpImgurl = parser.getAttributeValue("", "imgurl") == null ? "" : parser
								.getAttributeValue("", "imgurl");
						String tmpImgname = parser.getAttributeValue("", "imgname") == null ? "" : parser
								.getAttributeValue("", "imgname");
						tmpObj.setDescription(tmpText);
						tmpObj.setMoney(tmpMoney);
						tmpObj.setImageUrl(tmpImgurl);
						tmpObj.setImageName(tmpImgname);
						contents.add(tmpObj);
					}
					break;
				}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets resultCode to -102, and any entries already added stay
			// in contents.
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
