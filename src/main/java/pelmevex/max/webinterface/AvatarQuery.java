/*
 * Asks the pay host pair for the account's avatar and keeps the file name taken from the returned
 * image URL. The constructor sets service 6 and command 0043, the account and password as ap, and
 * the given file and name. It then fills the hosts through initUrls and sets requestMode to 2. run
 * passes control to the inherited execute. buildRequestBody encrypts the query into the de field,
 * and parseResponse reads responseXml into resultCode, resultMessage and avatarFileName, which
 * getAvatarFileName returns.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AvatarQuery extends BaseRequest {

	private String avatarFileName;

	public AvatarQuery(Handler handler, File file, String fileName) {
		this.handler = handler;
		serviceId = 6;
		commandCode = "0043";
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		this.file = file;
		this.fileName = fileName;
		requestCode = 4752;

		initUrls();

		// Mode 2 is set here and mode 1 in RechargeQuery; the other requests in this package do
		// not assign requestMode.
		requestMode = 2;
	}

	public final String getAvatarFileName() {
		return avatarFileName;
	}

	public final File getFile() {
		return file;
	}

	@Override
	protected final void initUrls() {
		this.primaryHost = AppConfig.getPayUrl();
		this.backupHost = AppConfig.getPayBackupUrl();
		this.requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("si=").append(serviceId);
		queryBuilder.append("&cd=").append(commandCode);

		queryBuilder.append("&vc=").append(AppSettings.getChannelId());
		queryBuilder.append("&ap=").append(appParam);

		final String queryString = queryBuilder.toString();

		this.requestBody = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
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
						// A missing or empty error attribute leaves resultCode as it was instead
						// of parsing it; the description is copied either way, even when null.
						if (error != null && error.length() > 0) {
							resultCode = Integer.parseInt(error);
						}
						resultMessage = parser.getAttributeValue("", "description");
					} else if ("headimageurl".equalsIgnoreCase(parser.getName())) {
						final String tempUrl = parser.getAttributeValue("", "url") == null ? "" : parser
								.getAttributeValue("", "url");
						if (!"".equals(tempUrl)) {
							// Keeps only the text after the last slash, so a/b/c.png gives c.png;
							// with no slash, lastIndexOf returns -1 and the whole string is kept.
							avatarFileName = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML or a read failure sets result code -102, and any fields parsed before
			// the failure keep their values.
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
