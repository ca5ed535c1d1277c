package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.ui.fill.AlipayOrder;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import pelmevex.max.model.AppSettings;

/**
 * 支付宝充值下单: 取得服务器签好名的订单
 */
public final class AlipayOrderRequest extends BaseRequest {

	/** 订单(AlipayOrder)列表 */
	public ArrayList notifies;

	private String account;

	private String amount;

	private boolean chargeSelf;

	public AlipayOrderRequest(Handler handler, String account, String amount, boolean chargeSelf) {
		this.handler = handler;
		serviceId = 31;
		commandCode = "0103";
		requestCode = InterfaceConst.CMD_ALIPAY_FILL;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		notifies = new ArrayList();
		this.account = account;
		this.amount = amount;
		this.chargeSelf = chargeSelf;
		initUrls();
	}

	/**
	 * 是否连上了服务器
	 */
	public final boolean isConnected() {
		return resultCode != InterfaceConst.INTERFACE_RESULT_HTTP_FAILED;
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
				+ amount + "&ft=" + (chargeSelf ? 0 : 1);
		requestBody = "de=" + DesCipher.getInstance().encrypt(src) + "&vi=" + AppUtil.encode(AppSettings.getVersionId());
	}

	/**
	 * &lt;response error="0" description="..."&gt;&lt;order partner="" seller="" outtradeno="" subject="" body=""
	 * price="" notifyurl="" sign="" signtype="" sessionkey=""/&gt;&lt;/response&gt;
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
				} else if ("order".equalsIgnoreCase(parser.getName())) {
					AlipayOrder order = new AlipayOrder();
					order.partner = parser.getAttributeValue("", "partner");
					order.seller = parser.getAttributeValue("", "seller");
					order.outTradeNo = parser.getAttributeValue("", "outtradeno");
					order.subject = parser.getAttributeValue("", "subject");
					order.body = parser.getAttributeValue("", "body");
					order.price = parser.getAttributeValue("", "price");
					order.notifyUrl = parser.getAttributeValue("", "notifyurl");
					order.sign = parser.getAttributeValue("", "sign");
					order.signType = parser.getAttributeValue("", "signtype");
					order.sessionKey = parser.getAttributeValue("", "sessionkey");
					notifies.add(order);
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
