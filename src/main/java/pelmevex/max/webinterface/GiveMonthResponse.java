package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import pelmevex.max.model.AppSettings;

/**
 * 赠送包月给好友
 */
public final class GiveMonthResponse extends BaseRequest {

	private String phone;

	private String packageName;

	public GiveMonthResponse(Handler handler, String phone, String packageName) {
		this.handler = handler;
		serviceId = 34;
		commandCode = "0011";
		requestCode = InterfaceConst.CMD_GIVE_MONTH;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		this.phone = phone;
		this.packageName = packageName;
		initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getOrderHost();
		backupHost = AppConfig.getOrderBackupHost();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		String src = "si=" + serviceId + "&cd=" + commandCode + "&ap=" + appParam + "&pn=" + phone + "&pc="
				+ packageName;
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
