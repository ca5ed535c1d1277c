/*
 * Requests an option list with command 0010 under service 34. buildRequestBody encrypts cd, si and
 * the account,password pair into de. parseResponse reads the error and description from the
 * response element into resultCode and message, and reads the select attribute into selected. It
 * creates the list at an optionslist element and adds one ItemDetail for each info element. The
 * getters expose these results after the request has run.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.model.ItemDetail;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 选项列表数据
 */
public final class OptionsRequest2 extends BaseRequest {

	private int selected; 
	private String message;
	private ArrayList options;
	
	public OptionsRequest2(Handler handler) {
		this.handler =  handler;
		this.commandCode = "0010";
		this.serviceId = 34;
		this.requestCode = 6662;
		// ap is account and password joined by a comma.
		this.appParam = new StringBuilder()
			.append(AppSettings.getAccountName())
			.append(",")
			.append(AppSettings.getPassword())
			.toString();
		
		initUrls();
	}

	/**
	 * 成功后调用，获取选中项
	 */
	public final int getSelected() {
		return this.selected;
	}
	
	public final String getMessage() {
		return this.message;
	}
	
	/**
	 * 成功后调用，获取选项列表数据
	 */
	public final ArrayList getOptions() {
		return this.options;
	}

	@Override
	protected void initUrls() {
		this.primaryHost = AppConfig.getRequestHost();
		this.backupHost = AppConfig.getFriendSlaveHost();
		this.requestUrl = new StringBuilder()
			.append(AppConfig.getRequestPath())
			.append("?")
			.toString();
	}

	/**
	 * 构建请求包体
	 */
	@Override
	protected void buildRequestBody() {
		StringBuilder postBody = new StringBuilder();
		postBody.append("cd=").append(this.commandCode)
				.append("&si=").append(this.serviceId)
				.append("&ap=").append(this.appParam);

		this.requestBody = new StringBuilder()
				.append("de=")
				.append(DesCipher.getInstance().encrypt(postBody.toString()))
				.append("&vi=")
				.append(AppUtil.encode(AppSettings.getVersionId()))
				.toString();
	}

	/**
	 * Pull方法解析XML数据
	 */
	@Override
	protected void parseResponse() {
		StringReader reader = new StringReader(this.responseXml);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						String error = parser.getAttributeValue("", "error");
						if ((error != null) && (error.length() > 0)) {
							this.resultCode = Integer.parseInt(error);
						}
						this.resultMessage = parser.getAttributeValue("", "description");
						// message mirrors resultMessage, so getMessage returns the description
						// attribute, or null when it is absent.
						this.message = this.resultMessage;
						
						// An absent or empty select attribute defaults to 1; otherwise the value
						// is parsed, e.g. "3" gives 3.
						String selectedValue = parser.getAttributeValue("", "select");
						if ( TextUtils.isEmpty(selectedValue)) {
							this.selected = 1;
						}
						else {
							this.selected = Integer.parseInt(selectedValue);
						}
					}
					else if ("optionslist".equalsIgnoreCase(parser.getName())) {
						// The list exists only once an optionslist tag has been seen, so
						// getOptions returns null for a response without one, and info entries
						// depend on that tag coming first.
						if (this.options == null) {
							this.options = new ArrayList();
						}
					}
					else if ("info".equalsIgnoreCase(parser.getName())) {
						// description maps to description, sid to name, daycount to height and
						// monthcount to width. Missing strings become "" and missing counts become
						// 0.
						ItemDetail item = new ItemDetail();
						item.setDescription(parser.getAttributeValue("", "description") == null ? "" 
									  : parser.getAttributeValue("", "description"));
						item.setName(parser.getAttributeValue("", "sid") == null ? "" 
									  : parser.getAttributeValue("", "sid"));
						item.setHeight(parser.getAttributeValue("", "daycount") == null ? 0
									    : Integer.parseInt(parser.getAttributeValue("", "daycount")));
						item.setWidth(parser.getAttributeValue("", "monthcount") == null ? 0
									    : Integer.parseInt(parser.getAttributeValue("", "monthcount"))); 
						this.options.add(item);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets resultCode to -102, and options keeps the items added
			// before the failure.
			this.resultCode = -102;
			e.printStackTrace();
		} catch (IOException e2) {
			this.resultCode = -102;
			e2.printStackTrace();
		}
	}
	
	@Override
	public final void run() {
		
		execute();
	}
}
