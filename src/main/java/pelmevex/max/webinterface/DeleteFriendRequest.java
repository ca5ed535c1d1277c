package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import pelmevex.max.model.AppSettings;

/**
 * 删除好友
 */
public final class DeleteFriendRequest extends BaseRequest {

	private String friendId;

	public DeleteFriendRequest(String friendId, Handler handler) {
		this.handler = handler;
		serviceId = 36;
		commandCode = "0006";
		requestCode = InterfaceConst.CMD_DEL_FRIEND;
		appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
		this.friendId = friendId;
		initUrls();
	}

	public final String getFriendId() {
		return friendId;
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getFriendMasterHost();
		backupHost = AppConfig.getFriendSlaveHost();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	@Override
	protected final void buildRequestBody() {
		String src = "si=" + serviceId + "&cd=" + commandCode + "&ap=" + appParam + "&fa=" + friendId;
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
