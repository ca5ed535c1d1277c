/*
 * Asks the server to send a registration verification code to a given phone number. The
 * constructor stores the number and the fixed codes, then loads the hosts. buildRequestBody
 * encrypts the number with the service id and command. parseResponse keeps only the result code
 * and description, since the response carries no other data. run starts the inherited execute.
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
 * 注册获取验证码
 * 
 */
public final class RegisterCodeRequest extends BaseRequest {

	private String phoneNumber;

	/**
	 * The phone number is used as given, with no check here on its format or on null.
	 */
	public RegisterCodeRequest(Handler handler, String phoneNumber) {
		this.handler = handler;
		commandCode = "0047";
		serviceId = 6;
		this.phoneNumber = phoneNumber;
		requestCode = InterfaceConst.CMD_GET_REGISTER_CODE;
		initUrls();
	}

	@Override
	protected final void initUrls() {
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
		// The plain text looks like "si=6&cd=0047&pn=<phone>"; a null number becomes the text
		// "null".
		sBuff.append("si=").append(serviceId).append("&cd=").append(commandCode)
				.append("&pn=").append(phoneNumber);
		String src = sBuff.toString();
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
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG: {
					// Only the response tag matters, so callers judge the outcome by resultCode
					// and resultMessage alone.
					if ("response".equalsIgnoreCase(pullParser.getName())) {
						String tmpCode = pullParser
								.getAttributeValue("", "error");
						if (tmpCode != null && !"".equals(tmpCode)) {
							resultCode = Integer.parseInt(tmpCode);
						}
						resultMessage = pullParser.getAttributeValue("",
								"description");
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
			// A parse or read failure turns into INTERFACE_RESULT_XML_FAILED, which callers see in
			// place of any server code.
			resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		execute();
	}
}
