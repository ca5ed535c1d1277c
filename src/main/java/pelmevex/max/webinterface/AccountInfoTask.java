/*
 * Fetches account details for a token from the account host and exposes the password, the
 * registered phone and two flags, all read from attributes of the response element. The
 * constructor sets the service and command codes and three retries 1500 ms apart, then calls
 * initUrls; run() starts the inherited execute(). buildRequestBody encrypts the command, service,
 * version code and token into "de", with the encoded version id as "vi". parseResponse reads
 * everything from the one response tag and ignores other elements.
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

import pelmevex.max.format.DomainConfig;
import pelmevex.max.model.AppSettings;

/**
 * 拉取帐户信息
 * 
 */
public final class AccountInfoTask extends BaseRequest {

    /**
     * Sent as "tk"; it is the only value in the request that the caller supplies.
     */
    private String token;

    /** 帐号. */
    private String account;

    /** 认证密码. */
    private String pwd;

    /** 注册的手机号. */
    private String regPhone;

    /** 是否是第一次启动， true-新用户. */
    private boolean fresh;

    /** 提示重新登录. */
    private boolean promot;

    public AccountInfoTask(final Handler handler, final String token) {

        this.handler = handler;
        serviceId = 6;
        commandCode = "0301";
        this.token = token;
        // Retry count and delay are base-class fields; here a failed request may be repeated up to
        // three times, 1500 ms apart.
        maxRetries = 3;
        retryDelayMs = 1500;
        requestCode = 4896;

        initUrls();
    }

    public final String getPwd() {

        return pwd;
    }

    public final String getRegPhone() {

        return regPhone;
    }

    public final boolean isFresh() {

        return fresh;
    }

    public final boolean isPromot() {

        return promot;
    }

    @Override
    protected final void initUrls() {

        primaryHost = AppConfig.getAccountHost();
        backupHost = AppConfig.getAccountBackupHost();
        // The configured path is followed by "?" to separate it from the query.
        requestUrl = new StringBuilder(String.valueOf(AppConfig.getRequestPath())).append("?").toString();
    }

    @Override
    protected final void buildRequestBody() {

        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("cd=").append(commandCode).append("&");
        sBuilder.append("si=").append(serviceId).append("&");
        sBuilder.append("vc=").append(DomainConfig.versionCode).append("&");
        sBuilder.append("tk=").append(token);

        final String deStr = sBuilder.toString();
        requestBody = new StringBuilder().append("de=").append(DesCipher.getInstance().encrypt(deStr)).append("&")
                .append("vi=").append(AppUtil.encode(AppSettings.getVersionId())).toString();
    }

    /**
     * 解析联网返回的数据.<br>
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
                            // A missing error attribute keeps the earlier resultCode; non-numeric
                            // text throws NumberFormatException, which is not caught here.
                            resultCode = Integer.parseInt(errorCode);
                        }
                        // Each text attribute falls back to "", so once a response element is
                        // parsed the getters return "" rather than null for absent values.
                        resultMessage = parser.getAttributeValue("", "description") == null ? "" : parser
                                .getAttributeValue("", "description");
                        account = parser.getAttributeValue("", "account") == null ? "" : parser.getAttributeValue("",
                                "account");
                        pwd = parser.getAttributeValue("", "pwd") == null ? "" : parser.getAttributeValue("", "pwd");
                        regPhone = parser.getAttributeValue("", "regphone") == null ? "" : parser.getAttributeValue("",
                                "regphone");
                        // fresh is true only when isfresh is exactly "0": isfresh="0" gives true,
                        // while "1" or no attribute gives false.
                        fresh = "0".equals(parser.getAttributeValue("", "isfresh"));
                        // promot is true only for ispromot="1"; a missing attribute or any other
                        // value gives false.
                        promot = "1".equals(parser.getAttributeValue("", "ispromot"));
                    }
                    break;
                default:
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
            // -102 marks an XML parse or read failure, so callers can tell it apart from a server
            // error code.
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
