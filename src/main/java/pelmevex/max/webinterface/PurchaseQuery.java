package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;

public final class PurchaseQuery extends BaseRequest {

	private String pageCode;

	public PurchaseQuery(Handler handler, String pc) {
		this.handler = handler;
		serviceCode = 31;
		cmdCode = "0101";
		appInfo = AppSettings.getAccountName() + "," + AppSettings.getGroupName();
		pageCode = pc;
		requestCode = 4800;

		initEndpoints();
	}

	@Override
	protected final void initEndpoints() {
		this.primaryUrl = AppConfig.getQueryUrl();
		this.backupUrl = AppConfig.getQueryBackupUrl();
		this.urlPrefix = AppConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("si=").append(serviceCode);
		queryBuilder.append("&cd=").append(cmdCode);

		queryBuilder.append("&pn=").append(AppSettings.getPhoneNumber());
		queryBuilder.append("&ap=").append(appInfo);
		queryBuilder.append("&pc=").append(pageCode);

		final String queryString = queryBuilder.toString();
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
