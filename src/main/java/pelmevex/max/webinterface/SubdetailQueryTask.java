/*
 * Fetches the detail of one call, identified by a session id, from the order host. The constructor
 * stores the session id, captures "account,password" as "ap" and calls initUrls. buildRequestBody
 * encrypts the service, command, ap and "sid" into "de". parseResponse reads error, description
 * and subdetail from the response element and copies description into both resultMessage and its
 * own field, which getDescription returns.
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
 * 单条呼叫详情.
 * 
 */
public final class SubdetailQueryTask extends BaseRequest {

    /** 呼叫详情. */
    private String subdetail;

    /**
     * Given by the caller and sent as "sid".
     */
    private String sessionId;

    /**
     * Holds the same value as resultMessage once a response element has been parsed.
     */
    private String description;

    public SubdetailQueryTask(final Handler handler, final String sessionId) {

        this.handler = handler;
        serviceId = 34;
        commandCode = "0013";
        this.sessionId = sessionId;
        appParam = String.valueOf(AppSettings.getAccountName()) + "," + AppSettings.getPassword();
        requestCode = 6369;

        initUrls();
    }

    public final String getSubdetail() {

        return subdetail;
    }

    public final String getDescription() {

        return description;
    }

    @Override
    protected final void initUrls() {

        primaryHost = AppConfig.getOrderHost();
        backupHost = AppConfig.getOrderBackupHost();
        requestUrl = new StringBuilder(String.valueOf(AppConfig.getRequestPath())).append("?").toString();
    }

    @Override
    protected final void buildRequestBody() {

        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("si=").append(serviceId).append("&");
        sBuilder.append("cd=").append(commandCode).append("&");
        sBuilder.append("ap=").append(appParam).append("&");
        sBuilder.append("sid=").append(sessionId);

        final String deStr = sBuilder.toString();
        requestBody = new StringBuilder().append("de=").append(DesCipher.getInstance().encrypt(deStr)).append("&")
                .append("vi=").append(AppUtil.encode(AppSettings.getVersionId())).toString();
    }

    /**
     * 返回结果.<br>
     */
    @Override
    protected final void parseResponse() {

        try {
            // The reader is inside the try, so a null responseXml ends up as -102 through the
            // NullPointerException catch.
            final StringReader sReader = new StringReader(responseXml);
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(sReader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(parser.getName())) {
                        final String errorCode = parser.getAttributeValue("", "error");
                        // Empty or missing error text keeps the earlier resultCode instead of
                        // failing in parseInt.
                        if (errorCode != null && errorCode.length() > 0) {
                            resultCode = Integer.parseInt(errorCode);
                        }
                        resultMessage = parser.getAttributeValue("", "description");
                        description = resultMessage;
                        // There is no "" fallback here, so subdetail is null when the attribute is
                        // absent.
                        subdetail = parser.getAttributeValue("", "subdetail");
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
        } catch (final NullPointerException e) {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {

        execute();
    }
}
