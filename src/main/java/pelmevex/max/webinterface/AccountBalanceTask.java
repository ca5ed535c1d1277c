/*
 * Builds an encrypted balance query for the saved account and reads two money amounts and a card
 * count back from the XML reply. The constructor fixes the command and service codes, turns
 * retries off, sets a 10-second timeout, stores the caller's pay type and calls initUrls, so hosts
 * and path are set before run() hands over to the inherited execute(). buildRequestBody packs the
 * plain query into the DES-encrypted "de" value with the encoded version id beside it as "vi".
 * parseResponse fills resultCode and resultMessage plus the fields behind the three getters.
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
 * 获取帐户余额等信息
 * 
 * 
 */
public final class AccountBalanceTask extends BaseRequest {

    /**
     * Sent as "pc"; it is always the text "0", because the constructor sets it from
     * String.valueOf(0).
     */
    private String pcCode;

    /** 系统支持的账户金额. */
    private String leaveMoney;

    private String presentCall;

    /**
     * Given by the caller and sent unchanged as the "ct" parameter.
     */
    private String payType;

    /** 用户剩余贵宾卡张数 */
    private int count;

    public AccountBalanceTask(final Handler handler, final String payType) {

        this.handler = handler;
        commandCode = "0010";
        serviceId = 14;
        requestCode = 4944;
        maxRetries = 0;
        timeoutMs = 10 * 1000;
        // Account name and password are joined by a comma and read once, here, so later changes in
        // AppSettings do not reach this request.
        appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();

        pcCode = String.valueOf(0);
        this.payType = payType;
        initUrls();
    }

    /**
     * Returns -1 instead of throwing when the text is not a number: "3" gives 3, while "abc" or
     * null gives -1 after the stack trace is printed.
     */
    private static int parseIntSafe(final String val) {

        int result = -1;
        try {
            result = Integer.parseInt(val);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final String getLeaveMoney() {

        return leaveMoney;
    }

    public final String getPresentCall() {

        return presentCall;
    }

    public final int getCount() {

        return count;
    }

    @Override
    protected final void initUrls() {

        primaryHost = AppConfig.getServiceHost();
        backupHost = AppConfig.getServiceBackupHost();
        requestUrl = "/portal/android20.do?";
    }

    @Override
    protected final void buildRequestBody() {

        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("cd=").append(commandCode).append("&");
        sBuilder.append("si=").append(serviceId).append("&");
        sBuilder.append("vc=").append(DomainConfig.versionCode).append("&");
        sBuilder.append("pc=").append(pcCode).append("&");

        sBuilder.append("ct=").append(payType).append("&");
        sBuilder.append("ap=").append(appParam);

        final String deStr = sBuilder.toString();
        // Every parameter, including the credentials in "ap", goes inside the encrypted "de"
        // value; only the version id travels outside it, passed through AppUtil.encode.
        requestBody = new StringBuilder().append("de=").append(DesCipher.getInstance().encrypt(deStr)).append("&")
                .append("vi=").append(AppUtil.encode(AppSettings.getVersionId())).toString();
    }

    /**
     * 解析账户信息.<br>
     * <result presentcall='￥24.96' leavemoney='￥12.04'/>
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
                        // A missing error attribute leaves resultCode at its earlier value; a
                        // non-numeric one throws NumberFormatException, which neither catch block
                        // below handles.
                        final String errorCode = parser.getAttributeValue("", "error");
                        if (errorCode != null) {
                            resultCode = Integer.parseInt(errorCode);
                        }
                        resultMessage = parser.getAttributeValue("", "description");
                    } else if ("result".equalsIgnoreCase(parser.getName())) {
                        // Missing attributes become "" for the two amounts and -1 for count. A
                        // present but non-numeric count also gives -1 through parseIntSafe.
                        leaveMoney = parser.getAttributeValue("", "leavemoney") == null ? "" : parser
                                .getAttributeValue("", "leavemoney");
                        count = parser.getAttributeValue("", "count") == null ? -1 : parseIntSafe(parser
                                .getAttributeValue("", "count"));
                        presentCall = parser.getAttributeValue("", "presentcall") == null ? "" : parser
                                .getAttributeValue("", "presentcall");
                    }
                    break;
                default:
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
            // Malformed XML or a read failure sets resultCode to -102; fields filled before the
            // failure keep their values.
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
