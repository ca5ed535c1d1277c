package pelmevex.max.webinterface;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.ItemSummary;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class OptionsRequest extends BaseRequest {

	private int select;
	private String description;
	private ArrayList options;

	public OptionsRequest(Handler handler) {
		super();
		this.handler = handler;
		cmdCode = "0012";
		serviceId = 34;
		requestId = 6337;
		apInfo = new StringBuilder().append(AppSettings.getAccountName()).append(",").append(AppSettings.getGroupName())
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
		primaryUrl = AppConfig.getContentServerUrl();
		backupUrl = AppConfig.getContentBackupServerUrl();
		urlPath = new StringBuilder().append(AppConfig.getRequestPath()).append("?").toString();
	}

	@Override
	protected final void buildRequest() {
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("cd=").append(cmdCode);
		reqBuilder.append("&si=").append(serviceId);
		reqBuilder.append("&ap=").append(apInfo);
		String req = reqBuilder.toString();
		StringBuilder encBuilder = new StringBuilder();
		encBuilder.append("de=").append(DesCipher.getInstance().encrypt(req));
		encBuilder.append("&vi=").append(AppUtil.encode(AppSettings.getUserId()));
		requestBody = encBuilder.toString();
	}

	@Override
	protected final void parseResponse() {
		String szXml = responseText;
		ItemSummary tmpObj;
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
							errorCode = Integer.parseInt(tmpString);
						}
						responseDescription = parser.getAttributeValue("", "description");
						description = responseDescription;

						String sel = parser.getAttributeValue("", "select");
						select = TextUtils.isEmpty(sel) ? 1 : Integer.parseInt(sel);

					} else if ("optionslist".equalsIgnoreCase(parser.getName())) {
						if (options == null) {
							options = new ArrayList();
						}
					} else if ("info".equalsIgnoreCase(parser.getName())) {
						tmpObj = new ItemSummary();
						String tmpText = parser.getAttributeValue("", "description") == null ? "" : parser
								.getAttributeValue("", "description");
						String tmpMoney = parser.getAttributeValue("", "sid") == null ? "" : parser.getAttributeValue(
								"", "sid");
						tmpObj.setDescription(tmpText);
						tmpObj.setName(tmpMoney);
						tmpObj.setHeight(parser.getAttributeValue("", "daycount") == null ? 0 : Integer.parseInt(parser
								.getAttributeValue("", "daycount")));
						tmpObj.setWidth(parser.getAttributeValue("", "monthcount") == null ? 0 : Integer.parseInt(parser
								.getAttributeValue("", "monthcount")));
						options.add(tmpObj);
					}
					break;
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
		execute();
	}

}
