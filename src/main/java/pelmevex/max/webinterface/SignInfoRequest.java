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
        messageId = 0x1A04;
        accountParam = AppSettings.getAccountName() + "," + AppSettings.getGroupName();
        requestMode = 1;
        initEndpoints();
    }

    public final SignInfo getSignInfo()
    {
        return signInfo;
    }

    @Override
    protected final void initEndpoints()
    {
        masterHost = DomainConfig.vMasterDomain;
        slaveHost = DomainConfig.vSlaveDomain;
        path = "/portal/android20.do?";
    }

    @Override
    protected final void buildParams()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("si=")
          .append(serviceId)
          .append("&cd=")
          .append(commandCode)
          .append("&ap=")
          .append(accountParam);
        String s2 = sb.toString();
        String s3 = DesCipher.getInstance().encrypt(s2);
        postData = "de=" + s3 + "&vi=" + AppUtil.encodeUserId(AppSettings.getUserId());
    }

    @Override
    protected final void parseResponse()
    {
        StringReader stringreader = new StringReader(responseText);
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

                case XmlPullParser.START_TAG:
                    if ("signinfo".equalsIgnoreCase(xmlpullparser.getName()))
                    {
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
            errorCode = -102;
            e.printStackTrace();
            return;
        }
        catch (IOException e)
        {
            errorCode = -102;
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void run()
    {
        sendRequest();
    }
}
