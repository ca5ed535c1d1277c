package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;

public final class RechargeQuery extends BaseRequest {

	private String pageCode;

	public RechargeQuery(Handler handler, String pageNumber) {
		this.handler = handler;
		cmdCode = "0048";
		serviceCode = 6;
		pageCode = pageNumber;
		requestCode = 0;
		appInfo = AppSettings.getAccountName() + "," + AppSettings.getGroupName();

		initEndpoints();

		requestMode = 1;
	}

	@Override
	protected final void initEndpoints() {
		this.primaryUrl = AppConfig.getPayUrl();
		this.backupUrl = AppConfig.getPayBackupUrl();
		this.urlPrefix = AppConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		extraParams = "&pc=" + pageCode;

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("si=").append(serviceCode);
		queryBuffer.append("&cd=").append(cmdCode);

		queryBuffer.append("&ap=").append(appInfo);
		queryBuffer.append("&pc=").append(pageCode);
		final String queryString = queryBuffer.toString();
		postData = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
				+ AppUtil.encodeUserId(AppSettings.getUserId());

	}

	@Override
	protected final void parseResponse() {
		parseStandardResponse();
	}

	@Override
	public final void run() {
		send();
	}
}
