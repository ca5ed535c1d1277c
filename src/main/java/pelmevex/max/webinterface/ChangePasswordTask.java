/*
 * Sends a command to the account host carrying a token, a phone number given by the caller and the
 * phone number saved in AppSettings, then reads only the error code and description from the
 * reply. The constructor fixes the codes and builds "ap" from the saved account name and the given
 * user id. initUrls uses the account host for both primary and backup. buildRequestBody encrypts
 * the query into "de" with the version id beside it, and run() starts the inherited execute().
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pelmevex.max.model.AppSettings;

/**
 * 认证，修改密码
 * 
 */
public final class ChangePasswordTask extends BaseRequest {

    /** 用户账号. */
    private String userId = "";

    /** 我的运营商的手机号. */
    private String phoneNumber = "";

    /**
     * Starts as ""; the constructor overwrites it with the caller's value, and a null there would
     * be appended as the text "null" in "ptk".
     */
    private String token = "";

    public ChangePasswordTask(final Handler handler, final String userId, final String phoneNumber,
            final String token) {

        this.handler = handler;
        requestCode = 6208;
        serviceId = 6;
        commandCode = "0045";
        this.userId = userId;
        this.phoneNumber = phoneNumber;
        this.token = token;
        // The second part of appParam is the user id, not the password: account "a" and user id
        // "b" give "a,b".
        appParam = String.valueOf(AppSettings.getAccountName()) + "," + this.userId;

        initUrls();
    }

    @Override
    protected final void initUrls() {

        primaryHost = AppConfig.getAccountHost();
        backupHost = AppConfig.getAccountHost();
        requestUrl = new StringBuilder(String.valueOf(AppConfig.getRequestPath())).append("?").toString();
    }

    @Override
    protected final void buildRequestBody() {

        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("cd=").append(commandCode).append("&");
        sBuilder.append("si=").append(serviceId).append("&");
        // ct is always 1 for this request.
        sBuilder.append("ct=").append(1).append("&");
        sBuilder.append("ptk=").append(token).append("&");
        // "pn" carries the number passed to the constructor, and "opn" carries the one saved in
        // AppSettings.
        sBuilder.append("pn=").append(phoneNumber).append("&");
        sBuilder.append("opn=").append(AppSettings.getPhoneNumber()).append("&");
        sBuilder.append("ap=").append(appParam);
        final String deStr = sBuilder.toString();
        requestBody = new StringBuilder().append("de=").append(DesCipher.getInstance().encrypt(deStr)).append("&")
                .append("vi=").append(AppUtil.encode(AppSettings.getVersionId())).toString();
    }

    /**
     * 解析.<br>
     */
    @Override
    protected final void parseResponse() {

        final StringReader sReader = new StringReader(responseXml);
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(sReader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(parser.getName())) {
                        final String errorCode = parser.getAttributeValue("", "error");
                        // A missing error attribute keeps the earlier resultCode; non-numeric text
                        // throws NumberFormatException out of the method.
                        if (errorCode != null) {
                            resultCode = Integer.parseInt(errorCode);
                        }
                        // A missing description becomes "", so resultMessage is never null after a
                        // response element has been parsed.
                        resultMessage = parser.getAttributeValue("", "description") == null ? "" : parser
                                .getAttributeValue("", "description");
                    }
                    break;
                default:
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
            // -102 marks an XML parse or read failure.
            resultCode = -102;
            e.printStackTrace();
        } catch (final IOException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {

        execute();
    }

}
