package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.entity.content.ContentItem;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ContentQuery extends BaseRequest {

	private String id;
	private String content;
	private String contentText;
	private List items;
	private int type;

	public ContentQuery(Handler handler, String id, int type) {
		this.handler = handler;
		serviceCode = 14;
		cmdCode = "0005";
		appInfo = AppSettings.getAccountName() + "," + AppSettings.getGroupName();
		this.id = id;
		this.type = type;
		requestCode = 4784;

		initEndpoints();
	}

	public final List getItems() {
		if (items == null) {
			items = new ArrayList();
		}

		if (contentText != null && contentText.indexOf(":") != -1 && contentText.indexOf(".") != -1) {
			ContentItem item;

			contentText = contentText.replaceAll("\n", "");
			final String[] arrayItems = contentText.split("\\.");
			for (String arrayItem : arrayItems) {
				final String[] arrayData = arrayItem.split(":");

				if (arrayData.length == 3) {
					item = new ContentItem();
					item.setId(arrayData[0]);
					item.setContent(arrayData[1]);
					item.setType(arrayData[2]);
					items.add(item);
				}
			}
		}

		return items;
	}

	public final String getContent() {
		String rs = "";
		if (content == null) {
			rs = "";
		} else {
			if (content != null && content.indexOf("\n") != -1) {
				content = content.replaceAll("\n", "\n\n");
			}
			rs = content;
		}

		return rs;
	}

	public final int getType() {
		return type;
	}

	@Override
	protected final void initEndpoints() {
		this.primaryUrl = AppConfig.getQueryUrl();
		this.backupUrl = AppConfig.getQueryBackupUrl();
		this.urlPrefix = AppConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("si=").append(serviceCode);
		queryBuilder.append("&cd=").append(cmdCode);
		queryBuilder.append("&pn=").append(AppSettings.getPhoneNumber());
		queryBuilder.append("&ap=").append(appInfo);
		queryBuilder.append("&id=").append(id);

		final String queryString = queryBuilder.toString();
		postData = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
				+ AppUtil.encodeUserId(AppSettings.getUserId());
	}

	@Override
	protected final void parseResponse() {
		XmlPullParser parser = null;
		int eventType;
		StringReader stringReader = new StringReader(responseBody);
		contentText = null;
		content = null;

		parser = Xml.newPullParser();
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
					} else if ("contentText".equalsIgnoreCase(parser.getName())) {
						contentText = parser.nextText();
						content = contentText;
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
