/*
 * Sets up one request for BaseRequest and reads its reply: the constructor stores the handler and
 * fixed codes, then initUrls fills the hosts and request path. buildRequestBody encrypts the
 * service id and command code into the body. parseResponse reads responseXml and takes error,
 * description and method from a response element. run hands off to the inherited execute.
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

public final class WebInterfaceXmlRequest extends BaseRequest {

	public WebInterfaceXmlRequest(final Handler handler) {
		this.handler = handler;
		this.commandCode = "0018";
		this.serviceId = 7;
		this.requestCode = 4145;
		initUrls();
	}

	@Override
	protected final void initUrls() {
		this.primaryHost = AppConfig.getPrimaryUrl();
		this.backupHost = AppConfig.getBackupUrl();
		String url = AppConfig.getRequestPath();
		// The path gets a trailing "?", so "/a" becomes "/a?".
		this.requestUrl = new StringBuilder(String.valueOf(url)).append("?").toString();
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode);
		String str = stringBuilder.toString();
		// With the constructor's values the plaintext is "si=7&cd=0018"; it is encrypted into de,
		// and the encoded version id follows as vi.
		this.requestBody = "de=" + DesCipher.getInstance().encrypt(str) + "&vi="
				+ AppUtil.encode(AppSettings.getVersionId());
	}
	
	/**
	 * Stays 0 until a response tag is parsed; a missing or empty attribute sets 1.
	 */
	public int method;

	@Override
	protected final void parseResponse() {
		StringReader reader = new StringReader(this.responseXml);

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			int eventType = 0;
			eventType = parser.getEventType();

			// 1 = END_DOCUMENT, 2 = START_TAG
			while (eventType != 1) {
				switch (eventType) {
				case 2:
					// Only tags named response, in any case, are read; with several, the last
					// one's values win.
					if (!"response".equalsIgnoreCase(parser.getName())) {
						break;
					}

					String str3 = parser.getAttributeValue("", "error");
					if (str3 != null && !"".equals(str3)) {
						this.resultCode = Integer.parseInt(str3);
					}

					this.resultMessage = parser.getAttributeValue("", "description");

					String str5 = parser.getAttributeValue("", "method");
					if ((str5 != null) && (str5.length() != 0)) {
						this.method = Integer.parseInt(str5);
					} else {
						this.method = 1;
					}

					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			return;
		} catch (XmlPullParserException e) {
			// Both parse and read failures set resultCode to -102, keeping any fields already set.
			this.resultCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			this.resultCode = -102;
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		execute();
	}
}
