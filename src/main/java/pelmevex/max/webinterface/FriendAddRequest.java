package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import pelmevex.max.model.AppSettings;

/**
 * 添加好友
 */
public final class FriendAddRequest extends BaseRequest {

	private String friendAccount;

	private String nickname;

	private String phone;

	public FriendAddRequest(Handler handler, String friendAccount, String nickname, String phone) {
		this.handler = handler;
		serviceId = 36;
		commandCode = "0004";
		requestCode = InterfaceConst.CMD_INSERT_FRIEND_LIST;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		this.friendAccount = friendAccount;
		this.nickname = nickname;
		this.phone = phone;
		initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getFriendMasterHost();
		backupHost = AppConfig.getFriendSlaveHost();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		String src = "si=" + serviceId + "&cd=" + commandCode + "&ap=" + appParam + "&fa=" + friendAccount + "&nn="
				+ nickname + "&pn=" + phone;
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
