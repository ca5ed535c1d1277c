package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.FriendComparator;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NetworkUtil;
import com.pelmevex.app.util.NotificationHelper;
import com.pelmevex.app.util.PinyinHelper;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取好友列表请求，带分页参数
 */
public final class FriendListRequest extends BaseRequest
{
    private List friends;

    private int page;

    /** 解析数字，当字符串空或其它解析异常时返回0 */
    private static int parseIntSafe(final String s)
    {
        // 如果赋初值0，则不再返回-1
        int i = 0;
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

    public FriendListRequest(final Handler handler, final int page)
    {
        this.handler = handler;
        messageId = 0x1070;

        serviceId = 36;
        commandCode = "0001";
        accountParam = AppSettings.getAccountName() + "," + AppSettings.getGroupName();
        this.page = page;
        initEndpoints();
        requestMode = 0;
    }

    public final List getSortedFriends()
    {
        Collections.sort(friends, new FriendComparator());
        return friends;
    }

    public final int getPage()
    {
        return page;
    }

    // 取好友列表的服务器地址单独配置，与其它不同
    @Override
    protected final void initEndpoints()
    {
        masterHost = AppConfig.getFriendMasterHost();

        slaveHost = AppConfig.getFriendSlaveHost();
        path = AppConfig.getRequestPath() + "?";
    }

    @Override
    protected final void buildParams()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("cd=")
          .append(commandCode)
          .append("&si=")
          .append(serviceId)
          .append("&vc=")
          .append(AppSettings.getDeviceId())
          .append("&ap=")
          .append(accountParam)
          .append("&pc=")
          .append(page);

        Logger.info(new StringBuilder().append("DownImFriend----de=").append(sb.toString()).toString());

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
            for (int eventType = xmlpullparser.getEventType(); eventType != 1;)
            {
                switch (eventType)
                {
                case 0:
                    friends = new ArrayList();
                    break;
                case 2:
                    if ("response".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        String s1 = xmlpullparser.getAttributeValue("", "error");
                        if (s1 != null && s1.length() > 0)
                        {
                            errorCode = Integer.parseInt(s1);
                        }

                        description = xmlpullparser.getAttributeValue("", "description");
                    }
                    else if ("friend".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        ContactEntry contactentry = new ContactEntry();

                        // 朋友账号
                        contactentry.account = (xmlpullparser.getAttributeValue("", "account") == null ? "" : xmlpullparser
                                                   .getAttributeValue("", "account"));
                        //客户等级
                        contactentry.userLevel = xmlpullparser.getAttributeValue("", "userlevel") == null ? -1 : parseIntSafe(xmlpullparser
                                                   .getAttributeValue("", "userlevel"));
                        //头像
                        contactentry.headImg = (xmlpullparser.getAttributeValue("", "headimg") == null ? "" : xmlpullparser
                                                   .getAttributeValue("", "headimg"));
                        //昵称
                        contactentry.name = PinyinHelper.normalize(xmlpullparser.getAttributeValue("", "nickname")); 

                        //经验值
                        contactentry.experience = NotificationHelper.parseNumber(xmlpullparser.getAttributeValue("", "experence"));
                        //在线状态
                        if (xmlpullparser.getAttributeValue("", "pm") != null
                                && xmlpullparser.getAttributeValue("", "pm").length() > 0)
                        {
                            contactentry.status = parseIntSafe(xmlpullparser.getAttributeValue("", "pm"));                        	
                        }
                        
                        //电话
                        String phone = xmlpullparser.getAttributeValue("", "phone");
                        if(phone != null && ! "".equals(phone)){
                        	contactentry.phones.add(phone);                    	
                        }
                        
                        // 首字母用于分类,姓名的汉语拼音标准索引
                        contactentry.pinyin = PinyinHelper.toPinyin(contactentry.name);
                        if (contactentry.pinyin != null)
                        {
                            // 全拼
                            contactentry.fullPinyin = PinyinHelper.joinPinyin(contactentry.pinyin);
                            // 首字母
                            contactentry.indexLetter = "#";
                            if (!PinyinHelper.isUnindexable(contactentry.name))
                            {
                                if (contactentry.pinyin.length > 0 && contactentry.pinyin[0].toCharArray().length > 0)
                                {
                                    contactentry.indexLetter = new StringBuilder(String.valueOf(contactentry.pinyin[0].charAt(0))).toString();
                                }
                            }
                        }

                        if (contactentry.account.length() > 0 && contactentry.phones.size() > 0)
                        {
                            friends.add(contactentry);
                        }

                    }
                    break;
                }
                eventType = xmlpullparser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            errorCode = -102;
            e.printStackTrace();
        }
        catch (IOException e)
        {
            errorCode = -102;
            e.printStackTrace();
        }
        catch (Exception e)
        {
            errorCode = -102;
            e.printStackTrace();
        }
    }

    @Override
    public final void run()
    {
        if (AppSettings.getAccountName().length() != 0 && NetworkUtil.getNetworkType(context) != 0)
        {
            sendRequest();
        }
    }
}
