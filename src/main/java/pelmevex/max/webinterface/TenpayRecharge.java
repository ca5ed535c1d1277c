/*
 * Builds a recharge order for the query host pair with service 31 command 0102, sending the app
 * key in ap instead of account credentials. The constructor joins the amount, fixed label text and
 * transaction sequence with asterisks into payContent. For non-card payments it puts the account
 * name in front, and it records the choice as payType 0 or 1. parseResponse stores the code and
 * message and keeps text content in the public result field.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;
import pelmevex.max.model.AppSettings;
import pelmevex.max.format.DomainConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class TenpayRecharge extends BaseRequest {

	/**
	 * Declared here as Strings, serviceId and commandCode hide the inherited fields of the same
	 * names; the assignments and reads in this class use these.
	 */
	private String serviceId;
	private String commandCode;
	private String appKey;
	private String payContent;
	private String payType;

	public String result;

	public TenpayRecharge(Handler handler, String rmb, String txnSeq, boolean isCard) {
		this.handler = handler;
		this.requestCode = 6400;
		serviceId = "31";
		commandCode = "0102";
		appKey = ActivityLauncher.getAppKey();
		// Card payments send amount*label*sequence with ct 0. Others put the account name first,
		// so amount 50 and sequence 9 give account*50*label*9 with ct 1.
		if (isCard) {
			payType = "0";
			payContent = rmb + "*示例财付通充值*在线支付功能*" + txnSeq;
		} else {
			payType = "1";
			payContent = AppSettings.getAccountName() + "*" + rmb + "*示例财付通充值*在线支付功能*" + txnSeq;
			Logger.debug("TenpayFill---pc", payContent);
		}

		initUrls();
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
		queryBuilder.append("&ap=").append(appKey);
		queryBuilder.append("&pc=").append(payContent);

		// vi and vc also go inside the encrypted query here, and vi is sent a second time outside
		// it, taken from AppSettings.
		queryBuilder.append("&vi=").append(DomainConfig.versionId);
		queryBuilder.append("&vc=").append(DomainConfig.channelId);

		queryBuilder.append("&ct=").append(payType);

		final String queryString = queryBuilder.toString();
		requestBody = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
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
						if (error != null && !"".equals(error)) {
							resultCode = Integer.parseInt(error);
						}
						resultMessage = parser.getAttributeValue("", "description");
					}
					break;
				case XmlPullParser.TEXT:
					// Each text event overwrites result, so it ends up holding the last text node
					// in the document, which may be whitespace between tags.
					result = parser.getText();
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
