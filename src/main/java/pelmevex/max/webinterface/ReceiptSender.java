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
		this.cmdCode = "0001";

		this.serviceCode = 25;
		this.reference = reference;

		this.extra = extra;
		requestCode = 5168;

		initEndpoints();
	}

	@Override
	protected final void initEndpoints() {
		this.primaryUrl = AppConfig.getPayUrl();
		this.backupUrl = AppConfig.getPayBackupUrl();
		this.urlPrefix = AppConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("cd=").append(cmdCode);
		queryBuilder.append("&si=").append(serviceCode);
		queryBuilder.append("&vc=").append(DomainConfig.defaultUrl);

		queryBuilder.append("&re=").append(reference);
		if (this.extra != null && !"".equals(this.extra)) {
			if (this.extra.contains(":")) {
				queryBuilder.append("&max=").append(extra.replace(":", ""));
			} else {
				queryBuilder.append("&im=").append(this.extra);
			}
		}

		final String queryString = queryBuilder.toString();
		this.postData = "de=" + DesCipher.getInstance().encrypt(queryString) + "&vi="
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
