package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;

/**
 * 查询注册结果: 按手机号(一键注册时按短信里的令牌 tk)取回注册好的帐号与密码
 */
public final class RegisterCheckTask extends BaseRequest {

	public String account;

	public String password;

	public RegisterCheckTask(Handler handler) {
		this.handler = handler;
		serviceId = 6;
		commandCode = "0050";
		requestCode = InterfaceConst.CMD_GET_ACCOUNT_BY_SMS_REGISTER;
		initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getAccountHost();
		backupHost = AppConfig.getAccountBackupHost();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		String src = "si=" + serviceId + "&cd=" + commandCode + "&vc=" + AppSettings.getChannelId() + "&pn="
				+ AppSettings.getPhoneNumber() + "&tk=" + MaxApplication.getInstance()
				.getSharedPreferences("shared_temp_data", 0).getString("last_sms_token", "");
		requestBody = "de=" + DesCipher.getInstance().encrypt(src) + "&vi=" + AppUtil.encode(AppSettings.getVersionId());
	}

	/**
	 * &lt;response error="0" description="..." account="..." pwd="..."/&gt;
	 */
	@Override
	protected final void parseResponse() {
		parseDefaultResponse();
		account = readAttribute(responseXml, "account");
		password = readAttribute(responseXml, "pwd");
	}

	/**
	 * 取 &lt;response&gt; 上的一个属性
	 */
	static String readAttribute(String xml, String name) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "response".equalsIgnoreCase(parser.getName()))
					return parser.getAttributeValue("", name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final void run() {
		execute();
	}
}
