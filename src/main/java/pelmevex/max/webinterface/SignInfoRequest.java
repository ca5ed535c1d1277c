/*
 * Sends a sign-in command for the stored account and reads the sign-in state from the reply. The
 * constructor chooses the command code from its flag and sets the hosts from DomainConfig through
 * initUrls. buildRequestBody encrypts the service id, command code and credentials. parseResponse
 * builds one SignInfo from the signinfo element, which getSignInfo then returns.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.format.DomainConfig;
import pelmevex.max.model.AppSettings;
import pelmevex.max.data.entity.SignInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @ClassName: SignInfoRequest
 * @description 签到信息请求
 */
public final class SignInfoRequest extends BaseRequest
{
    private List signItems;

    private List signList;

    private SignInfo signInfo;
    
    private String signType = "2";

    // Despite its name, isSign true (sent on opening the screen) asks with 0035 and false (the
    // button) signs in with 0034: SignInHandler reads the first reply as the state and later ones
    // as sign-in results.
    public SignInfoRequest(final Handler handler, boolean isSign)
    {
        this.handler = handler;
        if (isSign){
        	commandCode = "0035";
        }
        else{
        	commandCode = "0034";
        }
        serviceId = 6;
        requestCode = 0x1A04;
        appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
        requestMode = 1;
        initUrls();
    }

    /**
     * Null until a reply containing a signinfo element has been parsed.
     */
    public final SignInfo getSignInfo()
    {
        return signInfo;
    }

    @Override
    protected final void initUrls()
    {
        primaryHost = DomainConfig.vMasterDomain;
        backupHost = DomainConfig.vSlaveDomain;
        // Unlike the requests that take their path from AppConfig, this one uses a fixed path
        // appended to the DomainConfig hosts.
        requestUrl = "/portal/android20.do?";
    }

    @Override
    protected final void buildRequestBody()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("si=")
          .append(serviceId)
          .append("&cd=")
          .append(commandCode)
          .append("&ap=")
          .append(appParam);
        // With serviceId 6, command 0034, account acc and password pwd, the encrypted text is
        // si=6&cd=0034&ap=acc,pwd.
        String s2 = sb.toString();
        String s3 = DesCipher.getInstance().encrypt(s2);
        requestBody = "de=" + s3 + "&vi=" + AppUtil.encode(AppSettings.getVersionId());
    }

    @Override
    protected final void parseResponse()
    {
        StringReader stringreader = new StringReader(responseXml);
        try
        {
            XmlPullParser xmlpullparser = Xml.newPullParser();
            xmlpullparser.setInput(stringreader);

            for (int eventType = xmlpullparser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;)
            {
                switch (eventType)
                {
                case XmlPullParser.START_DOCUMENT:
                    signItems = new ArrayList();
                    signList = new ArrayList();
                    break;

                // This parser reads no response error attribute, so resultCode changes here only
                // when parsing fails, and then becomes -102.
                case XmlPullParser.START_TAG:
                    if ("signinfo".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        // Each signinfo element creates a new SignInfo, so if there are several,
                        // the last one wins. issign goes through setSignState, while the other
                        // attributes are stored as raw strings and may be null.
                        signInfo = new SignInfo();
                        signInfo.setSignState(xmlpullparser.getAttributeValue("", "issign"));
                        signInfo.signCount = xmlpullparser.getAttributeValue("", "signcount");
                        signInfo.signTime = xmlpullparser.getAttributeValue("", "signtime");
                        signInfo.signDesc = xmlpullparser.getAttributeValue("", "signdes");
                        signInfo.sign = xmlpullparser.getAttributeValue("", "sign");
                        signInfo.zb = xmlpullparser.getAttributeValue("", "zb");
                        signInfo.minutes = xmlpullparser.getAttributeValue("", "min");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("server".equalsIgnoreCase(xmlpullparser.getName()))
                    {

                    }
                    break;
                }
                eventType = xmlpullparser.next();
            }
            return;
        }
        catch (XmlPullParserException e)
        {
            resultCode = -102;
            e.printStackTrace();
            return;
        }
        catch (IOException e)
        {
            resultCode = -102;
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void run()
    {
        execute();
    }
}
