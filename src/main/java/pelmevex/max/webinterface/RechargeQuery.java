/*
 * Sends a page code to the pay host pair with service 6 command 0048 and the credentials, using
 * requestCode 0 and requestMode 1. The reply is handled by the inherited parseDefaultResponse.
 */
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
		commandCode = "0048";
		serviceId = 6;
		pageCode = pageNumber;
		requestCode = 0;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();

		initUrls();

		requestMode = 1;
	}

	@Override
	protected final void initUrls() {
		this.primaryHost = AppConfig.getPayUrl();
		this.backupHost = AppConfig.getPayBackupUrl();
		this.requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		// The page code is also kept in extraParams, so page 2 gives "&pc=2", in addition to being
		// part of the encrypted query built below.
		extraParams = "&pc=" + pageCode;

		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("si=").append(serviceId);
		queryBuffer.append("&cd=").append(commandCode);

		queryBuffer.append("&ap=").append(appParam);
		queryBuffer.append("&pc=").append(pageCode);
		final String queryString = queryBuffer.toString();
		requestBody = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
				+ AppUtil.encode(AppSettings.getVersionId());

	}

	@Override
	protected final void parseResponse() {
		parseDefaultResponse();
	}

	@Override
	public final void run() {
		execute();
	}
}
