/*
 * Fetches a content text by id from the query host pair with service 14 command 0005, sending the
 * phone number, the credentials and the id. parseResponse clears the previous text and stores the
 * body of the contentText element. getContent returns that text with its line breaks doubled, and
 * getItems splits the same text into bank account records. The type passed to the constructor is
 * only stored and returned by getType.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.data.model.BankAccountInfo;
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
	/**
	 * The same list is reused by every getItems call, which clears and refills it, so a list
	 * returned earlier changes as well.
	 */
	private List items;
	private int type;

	public ContentQuery(Handler handler, String id, int type) {
		this.handler = handler;
		serviceId = 14;
		commandCode = "0005";
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		this.id = id;
		this.type = type;
		requestCode = 4784;

		initUrls();
	}

	public final List getItems() {
		if (items == null) {
			items = new ArrayList();
		}
		items.clear();

		// Splitting needs at least one colon and one dot in the text; otherwise the cleared list
		// is returned empty.
		if (contentText != null && contentText.indexOf(":") != -1 && contentText.indexOf(".") != -1) {
			BankAccountInfo item;

			// Newlines are removed and the result is written back into contentText, so later calls
			// see the stripped text.
			contentText = contentText.replaceAll("\n", "");
			// Records are split on dots and fields on colons, so "Bank:Name:123.Other:N:456" gives
			// two items; a record that splits into other than three fields is skipped.
			final String[] arrayItems = contentText.split("\\.");
			for (String arrayItem : arrayItems) {
				final String[] arrayData = arrayItem.split(":");

				if (arrayData.length == 3) {
					item = new BankAccountInfo();
					item.setBankName(arrayData[0]);
					item.setAccountName(arrayData[1]);
					item.setBankAccount(arrayData[2]);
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
				// Each newline becomes two, so "a\nb" comes back as "a\n\nb"; text without a
				// newline is returned unchanged, and null gives an empty string.
				return content.replaceAll("\n", "\n\n");
			}
			rs = content;
		}

		return rs;
	}

	public final int getType() {
		return type;
	}

	@Override
	protected final void initUrls() {
		this.primaryHost = AppConfig.getQueryUrl();
		this.backupHost = AppConfig.getQueryBackupUrl();
		this.requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("si=").append(serviceId);
		queryBuilder.append("&cd=").append(commandCode);
		queryBuilder.append("&pn=").append(AppSettings.getPhoneNumber());
		queryBuilder.append("&ap=").append(appParam);
		queryBuilder.append("&id=").append(id);

		final String queryString = queryBuilder.toString();
		requestBody = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
				+ AppUtil.encode(AppSettings.getVersionId());
	}

	@Override
	protected final void parseResponse() {
		XmlPullParser parser = null;
		int eventType;
		StringReader stringReader = new StringReader(responseXml);
		// Both are cleared first, so a response with no contentText element leaves them null
		// instead of keeping the previous result.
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
							resultCode = Integer.parseInt(error);
						}
						resultMessage = parser.getAttributeValue("", "description");
					} else if ("contentText".equalsIgnoreCase(parser.getName())) {
						// nextText reads the element's text and moves the parser to its end tag;
						// the loop's next() call then continues after it.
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
