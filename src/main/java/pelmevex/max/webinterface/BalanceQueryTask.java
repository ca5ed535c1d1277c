/*
 * Queries the balance for a package code and parses the reply into an error code, a secondary
 * code, a title, a detail text and a balance text. This class does not override initUrls: the
 * constructor builds the whole address in url from DomainConfig.dMasterDomain plus the path.
 * buildRequestBody encrypts the saved phone number, the credentials, the auth value and the
 * package code into "de". parseResponse reads attributes of the response tag and the text content
 * of the subdetail and balance elements.
 */
package pelmevex.max.webinterface;

import android.os.Handler;

import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pelmevex.max.format.DomainConfig;
import pelmevex.max.model.AppSettings;

/**
 * 获取余额，调单
 * 
 * 
 */
public final class BalanceQueryTask extends BaseRequest implements Serializable {

    private String authValue;

    private String userName;

    private String packageCode;

    /** 错误代码. */
    private int errorCode;

    /** 错误码. */
    private int rsCode;

    private String title;

    /** 错误详情. */
    private String subDetail;

    /** 余额信息. */
    private String balance;

    /**
     * The int auth value is stored as its decimal text, so 7 is sent as "au=7"; userName is also
     * used as the package code sent in "pc".
     */
    public BalanceQueryTask(final Handler handler, final int authValue, final String userName) {

        this.authValue = String.valueOf(authValue);
        this.userName = userName;
        this.handler = handler;
        commandCode = "0002";
        serviceId = 34;
        this.packageCode = userName;
        appParam = String.valueOf(AppSettings.getAccountName()) + "," + AppSettings.getPassword();
        requestCode = 4688;

        // The address goes into url directly, not into primaryHost and backupHost, so this class
        // sets no backup host.
        url = DomainConfig.dMasterDomain;
        url += "/portal/android20.do?";
    }

    public final int getRsCode() {

        return rsCode;
    }

    public final String getTitle() {

        return title;
    }

    public final String getSubDetail() {

        return subDetail;
    }

    public final String getBalance() {

        return balance;
    }

    public final String getDescription() {

        return resultMessage;
    }

    @Override
    protected final void buildRequestBody() {

        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("si=").append(serviceId).append("&");
        sBuilder.append("cd=").append(commandCode).append("&");
        sBuilder.append("pn=").append(AppSettings.getPhoneNumber()).append("&");
        sBuilder.append("ap=").append(appParam).append("&");
        sBuilder.append("au=").append(authValue).append("&");
        sBuilder.append("pc=").append(packageCode);

        final String deStr = sBuilder.toString();
        requestBody = new StringBuilder().append("de=").append(DesCipher.getInstance().encrypt(deStr)).append("&")
                .append("vi=").append(AppUtil.encode(AppSettings.getVersionId())).toString();
    }

    /**
     * 解析服务器端返回的数据.<br>
     */
    @Override
    protected final void parseResponse() {

        final StringReader sReader = new StringReader(responseXml);
        try {
            final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(sReader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(parser.getName())) {
                        final String errorCode = parser.getAttributeValue("", "error");
                        // The response attributes are read only when error is present; without it
                        // resultMessage, rsCode and title keep their earlier values.
                        if (errorCode != null) {
                            resultCode = Integer.parseInt(errorCode);
                            resultMessage = parser.getAttributeValue("", "description") == null ? "" : parser
                                    .getAttributeValue("", "description");
                            this.errorCode = resultCode;

                            final String rsCd = parser.getAttributeValue("", "rscode");
                            // A missing rscode gives -1; non-numeric text throws
                            // NumberFormatException, which is not caught here.
                            rsCode = rsCd == null ? -1 : Integer.parseInt(rsCd);

                            title = parser.getAttributeValue("", "title");
                        }
                    } else if ("subdetail".equalsIgnoreCase(parser.getName())) {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag, so the following next() carries on after the element.
                        subDetail = parser.nextText();
                    } else if ("balance".equalsIgnoreCase(parser.getName())) {
                        balance = parser.nextText();
                    }
                    break;
                default:
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        System.out.println(resultCode);
    }

    @Override
    public final void run() {

        execute();
    }
}
