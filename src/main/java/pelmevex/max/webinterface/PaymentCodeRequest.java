package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import pelmevex.max.model.AppSettings;

/**
 * 修改昵称
 */
public final class PaymentCodeRequest extends BaseRequest {

	private String nickname;

	public PaymentCodeRequest(Handler handler, String nickname) {
		this.handler = handler;
		serviceId = 6;
		commandCode = "0012";
		requestCode = InterfaceConst.CMD_UPDATE_NAME;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		this.nickname = nickname;
		initUrls();
		requestMode = 1;
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getAccountHost();
		backupHost = AppConfig.getAccountBackupHost();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		String src = "si=" + serviceId + "&cd=" + commandCode + "&ap=" + appParam + "&nn=" + nickname;
		requestBody = "de=" + DesCipher.getInstance().encrypt(src) + "&vi=" + AppUtil.encode(AppSettings.getVersionId());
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
