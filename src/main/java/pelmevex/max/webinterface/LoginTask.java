/*
 * Sends a login request for a phone number to the account host and takes the account and password
 * back from the reply. The constructor fixes the codes, sets "ap" to "002", stores the phone
 * number and calls initUrls. buildRequestBody encrypts the command, service, channel id, phone
 * number, ap, a fixed "im" value and the phone model into "de". parseResponse reads account and
 * pwd from a response element or a userInfo element, and the one that comes later wins. Results
 * are public fields rather than getters.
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
 * 用户登录任务
 *
 */
public final class LoginTask extends BaseRequest {

    /**
     * Written by parseResponse; it stays null until a matching element is seen and becomes null if
     * that element has no account attribute.
     */
    public String account;

    public String password;

    public String phoneNumber;

    public LoginTask(final String phoneNumber, final Handler handler) {

        this.handler = handler;
        requestCode = 4448;
        this.phoneNumber = phoneNumber;
        commandCode = "0017";
        serviceId = 6;
        appParam = "002";
        initUrls();
    }

    @Override
    protected final void initUrls() {

        primaryHost = AppConfig.getAccountHost();
        backupHost = AppConfig.getAccountBackupHost();
        requestUrl = new StringBuilder(String.valueOf(AppConfig.getRequestPath())).append("?").toString();
    }

    @Override
    protected final void buildRequestBody() {

        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("cd=").append(commandCode).append("&");
        sBuilder.append("si=").append(serviceId).append("&");
        // Here "vc" carries the channel id from AppSettings, where the other tasks send
        // DomainConfig.versionCode under that name.
        sBuilder.append("vc=").append(AppSettings.getChannelId()).append("&");
        sBuilder.append("pn=").append(phoneNumber).append("&");
        sBuilder.append("ap=").append(appParam);
        // The same constant "im" value is sent on every request.
        sBuilder.append("&im=").append("354208038549722");
        sBuilder.append("&pm=").append(AppSettings.phoneModel);
        requestBody = new StringBuilder().append("de=")
                .append(DesCipher.getInstance().encrypt(sBuilder.toString())).append("&").append("vi=")
                .append(AppUtil.encode(AppSettings.getVersionId())).toString();
    }

    /**
     * 解析登录返回的数据.<br>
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
                        if (errorCode != null) {
                            resultCode = Integer.parseInt(errorCode);
                        }
                        // description is taken as it is, so resultMessage is null when the
                        // attribute is absent.
                        resultMessage = parser.getAttributeValue("", "description");
                        account = parser.getAttributeValue("", "account");
                        password = parser.getAttributeValue("", "pwd");
                    }
                    // This is a separate if, not an else-if, so both checks run on each start tag;
                    // a userInfo element after response overwrites the values, e.g. response pwd
                    // "a" then userInfo pwd "b" leaves "b".
                    if ("userInfo".equalsIgnoreCase(parser.getName())) {
                        account = parser.getAttributeValue("", "account");
                        password = parser.getAttributeValue("", "pwd");
                    }
                    break;
                default:
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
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
