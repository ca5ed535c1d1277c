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
 * 银联充值下单: 取得交易流水号与交给银联支付控件的支付信息
 */
public final class PayRequest extends BaseRequest {

	/** 交易流水号 */
	public String orderId;

	private String payInfo;

	private String account;

	private String amount;

	/** 0 给自己充值, 1 给他人充值 */
	private int chargeType;

	public PayRequest(Handler handler, String account, String amount, int chargeType) {
		this.handler = handler;
		serviceId = 31;
		commandCode = "0104";
		requestCode = InterfaceConst.CMD_QUERY_UNION_TRADNO;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		this.account = account;
		this.amount = amount;
		this.chargeType = chargeType;
		initUrls();
	}

	public final String getPayInfo() {
		return payInfo;
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getPayUrl();
		backupHost = AppConfig.getPayBackupUrl();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		String src = "si=" + serviceId + "&cd=" + commandCode + "&ap=" + appParam + "&pn=" + account + "&pm="
				+ amount + "&ft=" + chargeType;
		requestBody = "de=" + DesCipher.getInstance().encrypt(src) + "&vi=" + AppUtil.encode(AppSettings.getVersionId());
	}

	/**
	 * &lt;response error="0" description="..." orderid="..."&gt;&lt;payinfo&gt;...&lt;/payinfo&gt;&lt;/response&gt;
	 */
	@Override
	protected final void parseResponse() {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(responseXml));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				if ("response".equalsIgnoreCase(parser.getName())) {
					readResponse(parser);
					orderId = parser.getAttributeValue("", "orderid");
				} else if ("payinfo".equalsIgnoreCase(parser.getName())) {
					payInfo = parser.nextText();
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
