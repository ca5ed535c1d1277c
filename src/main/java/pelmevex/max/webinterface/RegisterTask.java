package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import pelmevex.max.model.AppSettings;

/**
 * 手机号注册: 只给手机号(服务器短信下发密码)，或手机号加短信验证码
 */
public final class RegisterTask extends BaseRequest {

	public String account;

	public String password;

	private String phoneNumber;

	private String verifyCode;

	public RegisterTask(Handler handler, String phoneNumber) {
		this(handler, phoneNumber, "");
	}

	public RegisterTask(Handler handler, String phoneNumber, String verifyCode) {
		this.handler = handler;
		serviceId = 6;
		commandCode = "0049";
		requestCode = InterfaceConst.CMD_PREFER_REGISTER;
		this.phoneNumber = phoneNumber;
		this.verifyCode = verifyCode;
		initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getAccountHost();
		backupHost = AppConfig.getAccountBackupHost();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		String src = "si=" + serviceId + "&cd=" + commandCode + "&vc=" + AppSettings.getChannelId() + "&pn="
				+ phoneNumber + "&co=" + verifyCode;
		requestBody = "de=" + DesCipher.getInstance().encrypt(src) + "&vi=" + AppUtil.encode(AppSettings.getVersionId());
	}

	/**
	 * &lt;response error="0" description="..." account="..." pwd="..."/&gt;
	 */
	@Override
	protected final void parseResponse() {
		parseDefaultResponse();
		account = RegisterCheckTask.readAttribute(responseXml, "account");
		password = RegisterCheckTask.readAttribute(responseXml, "pwd");
	}

	@Override
	public final void run() {
		execute();
	}
}
