/*
 * Builds a query request for the stored phone number under service id 6, picking the command code
 * from the request code: 4608 sends cd 0009 and 4624 sends cd 0010. The plain parameter string is
 * DES-encrypted into the de field, with the encoded version id beside it in vi. The response goes
 * through the default parser, and run delegates to the inherited execute.
 */
package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;

/**
 * 按请求码(4608/4624)发起的查询请求
 */
public final class ActionRequest extends BaseRequest {

	/**
	 * @param handler 回调Handler
	 * @param requestMethod 请求码
	 */
	public ActionRequest(Handler handler, int requestMethod) {
		this.handler = handler;
		this.serviceId = 6;		//si
		
		this.requestCode = requestMethod;		
		// Only 4608 and 4624 are mapped here; any other request code leaves commandCode unassigned
		// by this constructor.
		if (this.requestCode == 4608) {			//将请求码和cd一一对应
			this.commandCode = "0009";
		}
		else if (this.requestCode == 4624) {
			this.commandCode = "0010";
		}
			
		initUrls();
		this.retryDelayMs = 0;
	}

	@Override
	protected void initUrls() {
		this.primaryHost = AppConfig.getHostUrl();
		this.backupHost = AppConfig.getPathUrl();
		this.requestUrl = new StringBuilder()
			.append(AppConfig.getRequestPath())
			.append("?")
			.toString();
	}

	/**
	 * 构建请求包体
	 * 
	 * 格式为: si=6&cd=0009/0010&pn=手机号码
	 */
	@Override
	protected void buildRequestBody() {
		StringBuilder postBody = new StringBuilder();
		
		postBody.append("si=").append(this.serviceId)
				.append("&cd=").append(this.commandCode)
				.append("&pn=").append(AppSettings.getPhoneNumber());

		// The whole si/cd/pn string is encrypted as one value under de, while vi travels outside
		// the encryption, only encoded.
		this.requestBody = new StringBuilder()
				.append("de=")
				.append(DesCipher.getInstance().encrypt(postBody.toString()))
				.append("&vi=")
				.append(AppUtil.encode(AppSettings.getVersionId()))
				.toString();
	}

	/**
	 * 解析返回数据
	 */
	@Override
	protected void parseResponse() {
		parseDefaultResponse();
	}
	
	/**
	 * 获取数据,业务线程
	 */
	@Override
	public final void run() {

		this.execute();
	}

}
