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
		serviceCode = 6;
		cmdCode = "0043";
		appInfo = AppSettings.getAccountName() + "," + AppSettings.getGroupName();
		this.file = file;
		this.fileName = fileName;
		requestCode = 4752;

		initEndpoints();

		requestMode = 2;
	}

	public final String getAvatarFileName() {
		return avatarFileName;
	}

	public final File getFile() {
		return file;
	}

	@Override
	protected final void initEndpoints() {
		this.primaryUrl = AppConfig.getPayUrl();
		this.backupUrl = AppConfig.getPayBackupUrl();
		this.urlPrefix = AppConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("si=").append(serviceCode);
		queryBuilder.append("&cd=").append(cmdCode);

		queryBuilder.append("&vc=").append(AppSettings.getBalance());
		queryBuilder.append("&ap=").append(appInfo);

		final String queryString = queryBuilder.toString();

		this.postData = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
				+ AppUtil.encodeUserId(AppSettings.getUserId());
	}

	@Override
	protected final void parseResponse() {
		int eventType;
		StringReader stringReader = new StringReader(responseBody);

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(stringReader);
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						final String error = parser.getAttributeValue("", "error");
						if (error != null && error.length() > 0) {
							errorCode = Integer.parseInt(error);
						}
						errorMessage = parser.getAttributeValue("", "description");
					} else if ("headimageurl".equalsIgnoreCase(parser.getName())) {
						final String tempUrl = parser.getAttributeValue("", "url") == null ? "" : parser
								.getAttributeValue("", "url");
						if (!"".equals(tempUrl)) {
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
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		}

	}

	@Override
	public final void run() {
		send();
	}
}
