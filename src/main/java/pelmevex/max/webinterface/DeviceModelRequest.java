package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import pelmevex.max.model.AppSettings;

/**
 * 修改密码
 */
public final class DeviceModelRequest extends BaseRequest {

	private String newPassword;

	public DeviceModelRequest(Handler handler, String newPassword, String oldPassword) {
		this.handler = handler;
		serviceId = 6;
		commandCode = "0011";
		requestCode = InterfaceConst.CMD_UPDATE_PASSWORD;
		appParam = AppSettings.getAccountName() + "," + oldPassword;
		this.newPassword = newPassword;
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
		String src = "si=" + serviceId + "&cd=" + commandCode + "&ap=" + appParam + "&np=" + newPassword;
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
