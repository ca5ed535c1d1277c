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

	public RegisterCodeRequest(Handler handler, String phoneNumber) {
		this.handler = handler;
		cmdCode = "0047";
		serviceId = 6;
		this.phoneNumber = phoneNumber;
		cmd = InterfaceConst.CMD_GET_REGISTER_CODE;
		initUrls();
	}

	@Override
	protected final void initUrls() {
		baseUrl = AppConfig.getBaseUrl();
		backupUrl = AppConfig.getBackupUrl();
		requestUrl = AppConfig.getRequestUrl() + "?";
	}

	/**
	 * 组成请求数据
	 */
	@Override
	protected final void buildRequestData() {
		StringBuilder sBuff = new StringBuilder();
		sBuff.append("si=").append(serviceId).append("&cd=").append(cmdCode)
				.append("&pn=").append(phoneNumber);
		String src = sBuff.toString();
		requestData = "de=" + DesCipher.getInstance().encrypt(src) + "&vi="
				+ AppUtil.encodeParam(AppSettings.getUserId());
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
					if ("response".equalsIgnoreCase(pullParser.getName())) {
						String tmpCode = pullParser
								.getAttributeValue("", "error");
						if (tmpCode != null && !"".equals(tmpCode)) {
							resultCode = Integer.parseInt(tmpCode);
						}
						resultDescription = pullParser.getAttributeValue("",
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
