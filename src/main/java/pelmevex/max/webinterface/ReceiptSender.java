/*
 * Reports a reference and an optional extra value to the pay host pair with service 25 command
 * 0001. It sends no ap credentials and is built without a handler. The content of the extra value
 * decides which field carries it, and the reply goes through parseDefaultResponse.
 */
package pelmevex.max.webinterface;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;
import pelmevex.max.format.DomainConfig;

public final class ReceiptSender extends BaseRequest {

	private String extra;
	private String reference;

	public ReceiptSender(String reference, String extra) {
		this.handler = null;
		this.commandCode = "0001";

		this.serviceId = 25;
		this.reference = reference;

		this.extra = extra;
		requestCode = 5168;

		initUrls();
	}

	@Override
	protected final void initUrls() {
		this.primaryHost = AppConfig.getPayUrl();
		this.backupHost = AppConfig.getPayBackupUrl();
		this.requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("cd=").append(commandCode);
		queryBuilder.append("&si=").append(serviceId);
		queryBuilder.append("&vc=").append(DomainConfig.channelId);

		queryBuilder.append("&re=").append(reference);
		// A null or empty extra sends neither field. One containing a colon goes as max with every
		// colon removed, so "12:34:56" becomes 123456; otherwise it is sent unchanged as im.
		if (this.extra != null && !"".equals(this.extra)) {
			if (this.extra.contains(":")) {
				queryBuilder.append("&max=").append(extra.replace(":", ""));
			} else {
				queryBuilder.append("&im=").append(this.extra);
			}
		}

		final String queryString = queryBuilder.toString();
		this.requestBody = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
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
