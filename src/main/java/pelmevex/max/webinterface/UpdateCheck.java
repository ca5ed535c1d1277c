/*
 * Asks the primary host pair for server information with service 16 command 0001 and the
 * credentials, then compares the advertised version with the installed one. The response element
 * supplies the message, description, update version, update URL and pInfo. hasUpdate becomes true
 * only when the server version parses higher than the local one. The getters expose these values
 * once parsing has run; description is stored but has no getter.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.FormatUtil;
import pelmevex.max.AppInfo;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UpdateCheck extends BaseRequest {
	private String description;
	private String updateVersion;
	private String updateUrl;
	private String pInfo;
	/**
	 * Only ever set to true in this class, so it stays false until a response shows a newer
	 * version and is not cleared by a later parse.
	 */
	private boolean hasUpdate;

	public UpdateCheck(Handler handler) {
		this.handler = handler;
		commandCode = "0001";
		serviceId = 16;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		requestCode = 4352;

		initUrls();
	}

	public final String getUpdateVersion() {
		return updateVersion;
	}

	public final String getUpdateUrl() {
		return updateUrl;
	}

	public final String getPInfo() {
		return pInfo;
	}

	public final boolean isHasUpdate() {
		return hasUpdate;
	}

	@Override
	protected final void initUrls() {
		this.primaryHost = AppConfig.getPrimaryUrl();
		this.backupHost = AppConfig.getBackupUrl();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("cd=");
		queryBuilder.append(commandCode);
		queryBuilder.append("&si=");
		queryBuilder.append(serviceId);
		queryBuilder.append("&ap=");
		queryBuilder.append(appParam);

		// The plain query, including the credentials in ap, is written to the debug log before
		// encryption.
		Logger.debug("CMD_QUERY_SERVER_INFORMATION--de=" + queryBuilder.toString());

		final String queryString = queryBuilder.toString();
		requestBody = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
				+ AppUtil.encode(AppSettings.getVersionId());
	}

	@Override
	protected final void parseResponse() {
		StringReader stringReader = new StringReader(responseXml);
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(stringReader);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						final String error = parser.getAttributeValue("", "error");
						if (error != null && error.length() > 0) {
							resultCode = Integer.parseInt(error);
						}
						resultMessage = parser.getAttributeValue("", "description");
						description = parser.getAttributeValue("", "description");
						// Missing updateVersion, pInfo or updateUrl attributes become empty
						// strings rather than null.
						updateVersion = parser.getAttributeValue("", "updateVersion") == null ? "" : parser
								.getAttributeValue("", "updateVersion");
						pInfo = parser.getAttributeValue("", "pInfo") == null ? "" : parser.getAttributeValue("",
								"pInfo");
						updateUrl = parser.getAttributeValue("", "updateUrl") == null ? "" : parser.getAttributeValue(
								"", "updateUrl");

						// An empty updateVersion skips the check. Otherwise both versions go
						// through FormatUtil.parseVersion and compare as ints, and an equal or
						// lower server version leaves hasUpdate false.
						if (updateVersion != null && updateVersion.length() > 0) {
							final int serverVersion = FormatUtil.parseVersion(updateVersion);
							final int localVersion = FormatUtil.parseVersion(AppInfo.getAppVersion());
							if (serverVersion > localVersion) {
								hasUpdate = true;
							}
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML or a read failure sets -102, and values read before the failure,
			// including hasUpdate, are kept.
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
