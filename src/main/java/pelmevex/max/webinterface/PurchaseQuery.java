/*
 * Sends a page code to the query host pair with service 31 command 0101, together with the phone
 * number and the credentials. The reply is handled by the inherited parseDefaultResponse, so this
 * class keeps no result fields of its own.
 */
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
		serviceId = 31;
		commandCode = "0101";
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		pageCode = pc;
		requestCode = 4800;

		initUrls();
	}

	@Override
	protected final void initUrls() {
		this.primaryHost = AppConfig.getQueryUrl();
		this.backupHost = AppConfig.getQueryBackupUrl();
		this.requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("si=").append(serviceId);
		queryBuilder.append("&cd=").append(commandCode);

		// Field order is si, cd, pn, ap, pc, and all of them travel inside the encrypted de value;
		// only vi is added outside it.
		queryBuilder.append("&pn=").append(AppSettings.getPhoneNumber());
		queryBuilder.append("&ap=").append(appParam);
		queryBuilder.append("&pc=").append(pageCode);

		final String queryString = queryBuilder.toString();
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
