package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

import pelmevex.max.model.AppSettings;

/**
 * 使用月卡(卡号充值包月)
 */
public final class MonthCardTask extends BaseRequest {

	private String cardNumber;

	private String subDetail;

	private String description;

	public MonthCardTask(Handler handler, String cardNumber) {
		this.handler = handler;
		serviceId = 34;
		commandCode = "0014";
		requestCode = InterfaceConst.CMD_USE_MONTHCARD;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		this.cardNumber = cardNumber;
		initUrls();
	}

	public final String getSubDetail() {
		return subDetail;
	}

	public final String getDescription() {
		return description;
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getOrderHost();
		backupHost = AppConfig.getOrderBackupHost();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		String src = "si=" + serviceId + "&cd=" + commandCode + "&ap=" + appParam + "&pc=" + cardNumber;
		requestBody = "de=" + DesCipher.getInstance().encrypt(src) + "&vi=" + AppUtil.encode(AppSettings.getVersionId());
	}

	/**
	 * &lt;response error="0" description="..." subdetail="..."/&gt;
	 */
	@Override
	protected final void parseResponse() {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(responseXml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "response".equalsIgnoreCase(parser.getName())) {
					readResponse(parser);
					description = resultMessage;
					subDetail = parser.getAttributeValue("", "subdetail");
				}
			}
		} catch (Exception e) {
			resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		execute();
	}
}
