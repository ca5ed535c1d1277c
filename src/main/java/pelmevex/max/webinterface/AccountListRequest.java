package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.EarnRecord;
import com.pelmevex.app.model.FriendTrend;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import pelmevex.max.model.AppSettings;

/**
 * 获取用户账户信息: 各途径赚取的分钟数与好友动态
 */
public final class AccountListRequest extends BaseRequest {

	/** 赚取记录(EarnRecord) */
	private List accounts;

	/** 好友动态(FriendTrend) */
	private List friendInfos;

	private String selfAccount;

	public AccountListRequest(Handler handler) {
		this.handler = handler;
		serviceId = 36;
		commandCode = "0008";
		requestCode = InterfaceConst.CMD_QUERY_MYACCOUNTINFO;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		accounts = new ArrayList();
		friendInfos = new ArrayList();
		initUrls();
	}

	public final List getAccounts() {
		return accounts;
	}

	public final List getFriendInfos() {
		return friendInfos;
	}

	public final String getSelfAccount() {
		return selfAccount;
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getFriendMasterHost();
		backupHost = AppConfig.getFriendSlaveHost();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		String src = "si=" + serviceId + "&cd=" + commandCode + "&ap=" + appParam;
		requestBody = "de=" + DesCipher.getInstance().encrypt(src) + "&vi=" + AppUtil.encode(AppSettings.getVersionId());
	}

	/**
	 * &lt;response error="0" description="" account="自己的帐号"&gt;&lt;earn type="5" minutes="10"/&gt;
	 * &lt;trend id="" phone="" time="yyyy-MM-dd HH:mm:ss" content=""/&gt;&lt;/response&gt;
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
					selfAccount = parser.getAttributeValue("", "account");
				} else if ("earn".equalsIgnoreCase(parser.getName())) {
					EarnRecord record = new EarnRecord();
					record.type = parser.getAttributeValue("", "type");
					record.minutes = parser.getAttributeValue("", "minutes");
					accounts.add(record);
				} else if ("trend".equalsIgnoreCase(parser.getName())) {
					FriendTrend trend = new FriendTrend();
					trend.id = parser.getAttributeValue("", "id");
					trend.phone = parser.getAttributeValue("", "phone");
					trend.time = parser.getAttributeValue("", "time");
					trend.content = parser.getAttributeValue("", "content");
					friendInfos.add(trend);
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
