/*
 * Downloads one page of the friend list from its own pair of hosts taken from AppConfig. The
 * constructor stores the page and credentials and sets the hosts through initUrls.
 * buildRequestBody encrypts a query string holding the codes, channel id, credentials and page
 * number. parseResponse turns each friend element into a ContactEntry, derives pinyin index data
 * from the nickname, and keeps the entry in friends. run calls execute() only when an account name
 * is stored and NetworkUtil reports a network, and getSortedFriends orders the parsed list.
 */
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
    /**
     * friends is null until parsing reaches the document start, where a fresh list replaces any
     * earlier one.
     */
    private List friends;

    private int page;

    /** 解析数字，当字符串空或其它解析异常时返回0 */
    private static int parseIntSafe(final String s)
    {
        // 如果赋初值0，则不再返回-1
        int i = 0;
        try
        {
            // Used for userlevel and pm: 12 gives 12, while null, an empty string or abc give 0.
            // This differs from the -1 that a missing userlevel attribute gets below.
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
        requestCode = 0x1070;

        serviceId = 36;
        commandCode = "0001";
        appParam = AppSettings.getAccountName() + "," + AppSettings.getPassword();
        this.page = page;
        initUrls();
        requestMode = 0;
    }

    public final List getSortedFriends()
    {
        // Sorts in place with FriendComparator and returns the same list, so callers and this
        // object share one order. friends must first have been created by parseResponse, because
        // Collections.sort throws a NullPointerException on null.
        Collections.sort(friends, new FriendComparator());
        return friends;
    }

    public final int getPage()
    {
        return page;
    }

    // 取好友列表的服务器地址单独配置，与其它不同
    @Override
    protected final void initUrls()
    {
        primaryHost = AppConfig.getFriendMasterHost();

        backupHost = AppConfig.getFriendSlaveHost();
        requestUrl = AppConfig.getRequestPath() + "?";
    }

    @Override
    protected final void buildRequestBody()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("cd=")
          .append(commandCode)
          .append("&si=")
          .append(serviceId)
          .append("&vc=")
          .append(AppSettings.getChannelId())
          .append("&ap=")
          .append(appParam)
          .append("&pc=")
          .append(page);

        Logger.info(new StringBuilder().append("DownImFriend----de=").append(sb.toString()).toString());

        String s2 = sb.toString();
        String s3 = DesCipher.getInstance().encrypt(s2);
        // Only the de part is encrypted; vi carries the version id encoded by AppUtil.encode
        // beside it.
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
            // The literals are XmlPullParser event codes: 0 is START_DOCUMENT, 1 is END_DOCUMENT
            // and 2 is START_TAG. Any other event falls out of the switch and only advances the
            // parser.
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
                        // An absent or empty error attribute leaves resultCode untouched.
                        // resultMessage, by contrast, is assigned even when description is
                        // missing, so it may become null.
                        if (s1 != null && s1.length() > 0)
                        {
                            resultCode = Integer.parseInt(s1);
                        }

                        resultMessage = xmlpullparser.getAttributeValue("", "description");
                    }
                    else if ("friend".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        // A missing account or headimg becomes an empty string. A missing
                        // userlevel gives flag -1, while a malformed one gives 0. status is set
                        // only for a non-empty pm; otherwise it keeps ContactEntry's own default.
                        ContactEntry contactentry = new ContactEntry();

                        // 朋友账号
                        contactentry.account = (xmlpullparser.getAttributeValue("", "account") == null ? "" : xmlpullparser
                                                   .getAttributeValue("", "account"));
                        //客户等级
                        contactentry.flag = xmlpullparser.getAttributeValue("", "userlevel") == null ? -1 : parseIntSafe(xmlpullparser
                                                   .getAttributeValue("", "userlevel"));
                        //头像
                        contactentry.signature = (xmlpullparser.getAttributeValue("", "headimg") == null ? "" : xmlpullparser
                                                   .getAttributeValue("", "headimg"));
                        //昵称
                        contactentry.displayName = PinyinHelper.normalize(xmlpullparser.getAttributeValue("", "nickname")); 

                        //经验值
                        contactentry.avatarUrl = NotificationHelper.parseNumber(xmlpullparser.getAttributeValue("", "experence"));
                        //在线状态
                        if (xmlpullparser.getAttributeValue("", "pm") != null
                                && xmlpullparser.getAttributeValue("", "pm").length() > 0)
                        {
                            contactentry.status = parseIntSafe(xmlpullparser.getAttributeValue("", "pm"));                        	
                        }
                        
                        //电话
                        String phone = xmlpullparser.getAttributeValue("", "phone");
                        if(phone != null && ! "".equals(phone)){
                        	contactentry.phoneNumbers.add(phone);                    	
                        }
                        
                        // 首字母用于分类,姓名的汉语拼音标准索引
                        contactentry.phoneList = PinyinHelper.toPinyinArray(contactentry.displayName);
                        // The index fields depend on toPinyinArray. When it returns null,
                        // accountList and nickname are left unset and do not get the # fallback.
                        if (contactentry.phoneList != null)
                        {
                            // 全拼
                            contactentry.accountList = PinyinHelper.joinPinyin(contactentry.phoneList);
                            // 首字母
                            contactentry.nickname = "#";
                            // nickname starts as #. It is replaced by the first character of the
                            // first pinyin syllable only when the name passes the isNotLetter
                            // check and that syllable is non-empty; for example, a first syllable
                            // zhang gives z.
                            if (!PinyinHelper.isNotLetter(contactentry.displayName))
                            {
                                if (contactentry.phoneList.length > 0 && contactentry.phoneList[0].toCharArray().length > 0)
                                {
                                    contactentry.nickname = new StringBuilder(String.valueOf(contactentry.phoneList[0].charAt(0))).toString();
                                }
                            }
                        }

                        // An entry is kept only when it has a non-empty account and at least one
                        // phone, so a friend whose phone attribute is empty is parsed but dropped.
                        if (contactentry.account.length() > 0 && contactentry.phoneNumbers.size() > 0)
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
            resultCode = -102;
            e.printStackTrace();
        }
        catch (IOException e)
        {
            resultCode = -102;
            e.printStackTrace();
        }
        catch (Exception e)
        {
            // This broader catch also turns a non-numeric error attribute, which Integer.parseInt
            // rejects, into -102.
            resultCode = -102;
            e.printStackTrace();
        }
    }

    @Override
    public final void run()
    {
        // With no stored account, or with a network type of 0, nothing is sent and the method
        // returns without touching resultCode or the handler.
        if (AppSettings.getAccountName().length() != 0 && NetworkUtil.getNetworkType(context) != 0)
        {
            execute();
        }
    }
}
