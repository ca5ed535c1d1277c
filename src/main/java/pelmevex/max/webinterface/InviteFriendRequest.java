/*
 * Sends an invite-friend request for the logged-in account and keeps the label and share details
 * the server returns. The constructor stores the invitee id and builds appParam from the saved
 * account name and password. buildRequestBody puts these into the encrypted query, and
 * parseResponse reads the response code plus a label tag and a shareInfo tag into the public
 * fields. run starts the inherited execute.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 邀请朋友
 */
public final class InviteFriendRequest extends BaseRequest {

	private String inviteId; // 用户邀请人的帐号

	/**
	 * These public fields stay null unless the matching tag appears in the response.
	 */
	public String label;

	public String shareUrl;

	public String shareTitle;

	public String shareAvatar;

	public String shareContent;

	public InviteFriendRequest(Handler handler, String inviteid) {
		this.handler = handler;
		this.requestCode = InterfaceConst.CMD_INVITE_FRIEND;
		this.requestMode = 1;

		// The account and password are joined with a comma and travel only inside the encrypted
		// "de" value.
		this.appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();

		commandCode = "0013";
		serviceId = 7;
		inviteId = inviteid;

		initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryHost = AppConfig.getPrimaryUrl();
		backupHost = AppConfig.getBackupUrl();
		requestUrl = AppConfig.getRequestPath() + "?";
	}

	/**
	 * 组成请求数据
	 */
	@Override
	protected final void buildRequestBody() {
		StringBuilder sBuff = new StringBuilder();
		// The plain text looks like "si=7&cd=0013&ap=<account>,<password>&id=<inviteId>"; a null
		// inviteId is appended as the text "null".
		sBuff.append("si=").append(serviceId).append("&cd=").append(commandCode).append("&ap=").append(appParam)
				.append("&id=").append(inviteId);
		String src = sBuff.toString();

		requestBody = "de=" + DesCipher.getInstance().encrypt(src) + "&vi=" + AppUtil.encode(AppSettings.getVersionId());
	}

	/**
	 * 解析返回数据
	 */
	@Override
	protected final void parseResponse() {
		StringReader strReader = new StringReader(responseXml);
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(strReader);

			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG: {
					if ("response".equalsIgnoreCase(pullParser.getName())) {
						String tmpCode = pullParser.getAttributeValue("", "error");
						// The result code changes only when the error attribute is present and
						// non-empty.
						if (tmpCode != null && tmpCode.length() > 0) {
							resultCode = Integer.parseInt(tmpCode);
						}
						resultMessage = pullParser.getAttributeValue("", "description");
					}else if("lable".equalsIgnoreCase(pullParser.getName())){
						// The label comes from the element text of a tag matched as "lable", with
						// line breaks removed.
						label = pullParser.nextText().replace("\n", "");
					}else if("shareInfo".equalsIgnoreCase(pullParser.getName())){
						// The attributes must be read before nextText, because nextText moves the
						// parser to the element's END_TAG.
						shareUrl = pullParser.getAttributeValue("", "url");
						shareTitle = pullParser.getAttributeValue("", "title");
						shareAvatar = pullParser.getAttributeValue("", "avatar");
						// The share content keeps its text as returned, line breaks included.
						shareContent = pullParser.nextText();
					}
					break;
				}
				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		execute();
	}
}
