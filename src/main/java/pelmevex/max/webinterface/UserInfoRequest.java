/*
 * Fetches the signed-in user's account figures. The constructor sets the codes and credentials and
 * sets the hosts through initUrls. buildRequestBody adds the stored phone number to the encrypted
 * query. parseResponse copies the response element's error and description, and the info element's
 * attributes, into fields that are nearly all kept as raw strings. Callers read them through the
 * getters after execute() has run.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取用户信息请求
 */
public final class UserInfoRequest extends BaseRequest
{
    private String canUseZb;

    private int userLevel;

    private String useTime;

    private String days;

    private String canUseTime;

    private String experience;

    private String leaveMoney;

    private String needExperience;

    private String sumZb;

    private String minute;

    private String payMode;

    private String totalEarn;

    private String signature;
    
    private String zqMinute;
    
    private String presentMoney;
    

    /**
      * 解析数字，当字符串空或其它解析异常时返回-1 
      */
    private static int parseIntSafe(final String s)
    {
        // Returns -1 for any failure, such as abc or an empty string. The FriendListRequest helper
        // of the same name returns 0 instead.
        int i = -1;
        try
        {
            i = Integer.parseInt(s);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return i;
    }

    public UserInfoRequest(final Handler handler)
    {
        this.handler = handler;
        commandCode = "0007";
        serviceId = 6;
        appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
        requestCode = 0x1220;
        initUrls();
    }

    public final String getLeaveMoney()
    {
        return leaveMoney;
    }

    public final String getNeedExperience()
    {
        return needExperience;
    }

    public final String getSumZb()
    {
        return sumZb;
    }

    public final String getUseTime()
    {
        return useTime;
    }

    public final String getCanUseTime()
    {
        return canUseTime;
    }

    public final String getExperience()
    {
        return experience;
    }

    public final String getPayMode()
    {
        return payMode;
    }

    @Override
    protected final void initUrls()
    {
        primaryHost = AppConfig.getUserMasterHost();
        backupHost = AppConfig.getUserSlaveHost();
        requestUrl = AppConfig.getRequestPath() + "?";
    }

    @Override
    protected final void buildRequestBody()
    {
        Logger.debug("ap=" + appParam);

        StringBuilder sb = new StringBuilder();
        // Example plain text: si=6&cd=0007&pn=<phone>&ap=acc,pwd. Only this part is encrypted, and
        // vi is added beside it.
        sb.append("si=")
          .append(serviceId)
          .append("&cd=")
          .append(commandCode)
          .append("&pn=")
          .append(AppSettings.getPhoneNumber())
          .append("&ap=")
          .append(appParam);
        String s2 = sb.toString();
        requestBody = "de=" + DesCipher.getInstance().encrypt(s2) + "&vi=" + AppUtil.encode(AppSettings.getVersionId());
    }

    @Override
    protected final void parseResponse()
    {
        StringReader stringreader = new StringReader(responseXml);
        try
        {
            XmlPullParser xmlpullparser = Xml.newPullParser();
            xmlpullparser.setInput(stringreader);
            for (int i = xmlpullparser.getEventType(); i != XmlPullParser.END_DOCUMENT;)
            {
                switch (i)
                {
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        String s1 = xmlpullparser.getAttributeValue("", "error");
                        // An absent or empty error keeps resultCode. description is copied even
                        // when absent, so resultMessage may become null.
                        if (s1 != null && s1.length() > 0)
                        {
                            resultCode = Integer.parseInt(s1);
                        }
                        resultMessage = xmlpullparser.getAttributeValue("", "description");
                    }
                    else if ("info".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        // Every attribute except userlevel is stored as given, so a missing one
                        // sets its field to null, replacing any value from an earlier info
                        // element.
                        sumZb = xmlpullparser.getAttributeValue("", "sumzb");
                        canUseZb = xmlpullparser.getAttributeValue("", "canusezb");
                        // userLevel is -1 both when the attribute is missing and when parseIntSafe
                        // fails, so -1 cannot tell those two cases apart.
                        userLevel = xmlpullparser.getAttributeValue("", "userlevel") == null ? -1 : parseIntSafe(xmlpullparser
                                .getAttributeValue("", "userlevel"));
                        days = xmlpullparser.getAttributeValue("", "days");
                        useTime = xmlpullparser.getAttributeValue("", "usetime");
                        canUseTime = xmlpullparser.getAttributeValue("", "canusetime");
                        experience = xmlpullparser.getAttributeValue("", "experence");
                        payMode = xmlpullparser.getAttributeValue("", "pm");
                        needExperience = xmlpullparser.getAttributeValue("", "needExper");
                        minute = xmlpullparser.getAttributeValue("", "minute");
                        leaveMoney = xmlpullparser.getAttributeValue("", "leavemoney");
                        presentMoney = xmlpullparser.getAttributeValue("", "presentmoney");
                        zqMinute = xmlpullparser.getAttributeValue("", "zqminute");
                        totalEarn = xmlpullparser.getAttributeValue("", "totalearn");
                        signature = xmlpullparser.getAttributeValue("", "signature");

                        // Only minute gets a default: null or an empty string becomes 0.
                        if (minute == null || "".equals(minute))
                        {
                            minute = "0";
                        }
                    }
                // START_TAG falls through into these empty labels, which changes nothing, and
                // every event then reaches next().
                case XmlPullParser.END_TAG:
                default:
                }
                i = xmlpullparser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            resultCode = -102;
            e.printStackTrace();
        }
        catch (IOException e)
        {
            resultCode = -102;
            e.printStackTrace();
        }
    }

    @Override
    public final void run()
    {
        execute();
    }

	/**
	 * Returns 0 before any parse, and -1 after an info element without a usable userlevel.
	 */
	public final int getUserLevel() {
		return userLevel;
	}

	public final String getSignature() {
		return signature;
	}

	public final String getTotalEarn() {
		return totalEarn;
	}

	public final String getDays() {
		return days;
	}

	public final String getZqMinute() {
		return zqMinute;
	}
}
