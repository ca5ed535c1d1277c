/*
 * Queries the server list, together with account details, for a given account code. Both
 * constructors fill the same request fields: the first uses lw 2 and the stored password, the
 * second takes lw and the password from the caller. initUrls picks the hosts from AppConfig.
 * buildRequestBody encrypts a query holding the codes, channel id, credentials and lw.
 * parseResponse reads the response element's account attributes into fields and turns each server
 * element into a ServerEntry, which callers look up by type through getServer.
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.Logger;
import pelmevex.max.model.AppSettings;
import pelmevex.max.data.entity.ServerEntry;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取服务器列表请求
 */
public final class ServerListRequest extends BaseRequest
{
    /**
     * Null until a parse reaches the document start; getServer treats that state as having no
     * servers.
     */
    private List servers;

    // 用户等级
    private int userLevel;

    // 用户id
    private String accountId;

    private String phone;

    private String cname;

    private String title;

    private String headImg;
    
    private float leaveMoney;

    // 隐藏状态，默认3
    private int hidden = 3;

    // 请求参数lw
    private int lw;

    /**
     * Same result as the four-argument constructor called with lw 2 and the password from
     * AppSettings.
     */
    public ServerListRequest(final Handler handler, final String virtucode) {
        this.handler = handler;
        commandCode = "0020";
        serviceId = 6;
        lw = 2;
        requestCode = 0x1040;
        // appParam joins the code and the password with a comma, the same ap shape that other
        // requests build from the account name.
        appParam = virtucode + "," + AppSettings.getPassword();
        requestMode = 1;
        initUrls();
    }
    
    public ServerListRequest(final Handler handler, final String virtucode,final int lw,final String password)
    {
        this.handler = handler;
        commandCode = "0020";
        serviceId = 6;
        appParam = virtucode + "," + password;
        this.lw = lw;
        requestCode = 0x1040;
        requestMode = 1;
        initUrls();
    }

    public final int getUserLevel()
    {
        return userLevel;
    }

    public final String getAccountId()
    {
        return accountId;
    }

    /*
     * 根据服务器类型获取服务器实体，未找到时返回null
     */
    public final ServerEntry getServer(int param)
    {
        // Scans in document order and returns the first entry whose type equals param. For
        // example, with types 1, 3, 3 and param 3, the entry at index 1 comes back. An unknown
        // type, or a parse not yet done, gives null.
        ServerEntry rightServerEntry = null;
        if (servers != null)
        {
            for (int i = 0; i < servers.size(); i++)
            {
                ServerEntry serverEntry = (ServerEntry) servers.get(i);
                if (serverEntry.type == param)
                {
                    rightServerEntry = serverEntry;
                    break;
                }
            }
        }
        return rightServerEntry;
    }

    public final String getPhone()
    {
        return phone;
    }

    public final String getCname()
    {
        return cname;
    }

    public final String getHeadImg()
    {
        return headImg;
    }

    public final int getHidden()
    {
        return hidden;
    }

    @Override
    protected final void initUrls()
    {
        primaryHost = AppConfig.getServerMasterHost();
        backupHost = AppConfig.getServerSlaveHost();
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
          .append("&lw=")
          .append(lw);

        Logger.debug(new StringBuilder().append("CMD_QUERY_SERVER_INFORMATION--de=").append(sb.toString()).toString());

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
            int i = xmlpullparser.getEventType();
            ServerEntry serverEntry = null;

            for (; i != XmlPullParser.END_DOCUMENT; i = xmlpullparser.next())
            {
                switch (i)
                {
                case XmlPullParser.START_DOCUMENT:
                    // A new list per parse replaces the results of an earlier run of the same
                    // object.
                    servers = new ArrayList();
                    break;

                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        String userLevelstr = xmlpullparser.getAttributeValue("", "userLevel");
                        // userLevel and leaveMoney change only when their attribute is present; an
                        // absent one keeps the previous value.
                        if (userLevelstr != null)
                        {
                            userLevel = Integer.parseInt(userLevelstr);
                        }
                        String leaveMoney = xmlpullparser.getAttributeValue("", "leavemoney");
                        if (leaveMoney != null)
                        {
                            this.leaveMoney = Float.parseFloat(leaveMoney);
                        }
                        
                        userLevelstr = xmlpullparser.getAttributeValue("", "accountid");
                        // accountid, phone, cname and title follow the same rule: a missing
                        // attribute keeps the field's current value, which is null on the first
                        // parse.
                        accountId = (userLevelstr == null ? accountId : userLevelstr);
                        
                        userLevelstr = xmlpullparser.getAttributeValue("", "phone");
                        phone = (userLevelstr == null ? phone : userLevelstr);
                        
                        userLevelstr = xmlpullparser.getAttributeValue("", "cname");
                        cname = (userLevelstr == null ? cname : userLevelstr);
                       

                        userLevelstr = xmlpullparser.getAttributeValue("", "title");
                        title = (userLevelstr == null ? title : userLevelstr);

                        String isHiddenStr = xmlpullparser.getAttributeValue("", "ishidden");
                        // hidden keeps its current value (3 at first) when ishidden is missing or
                        // empty, and falls back to 3 when it is not a number. So 1 gives 1, but x
                        // gives 3.
                        if (isHiddenStr != null && isHiddenStr.length() > 0)
                        {
                            try
                            {
                                hidden = Integer.parseInt(isHiddenStr);
                            }
                            catch (NumberFormatException e)
                            {
                                e.printStackTrace();
                                hidden = 3;
                            }
                        }
                        // Unlike the fields above, headImg is reset to an empty string when
                        // headimg is absent.
                        headImg = (xmlpullparser.getAttributeValue("", "headimg") == null ? "" : xmlpullparser
                                .getAttributeValue("", "headimg"));

                        String s2 = xmlpullparser.getAttributeValue("", "error");
                        // An absent or empty error keeps resultCode. description is copied even
                        // when it is missing, so resultMessage may become null.
                        if (s2 != null && s2.length() > 0)
                        {
                            resultCode = Integer.parseInt(s2);
                        }
                        resultMessage = xmlpullparser.getAttributeValue("", "description");

                    }
                    else if ("server".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        serverEntry = new ServerEntry();
                        String type = xmlpullparser.getAttributeValue("", "type");
                        // type, mp and sp are parsed only when non-empty, so a blank one leaves
                        // ServerEntry's default in place. md and sd are copied as given, null
                        // included.
                        if (type != null && type.length() != 0)
                        {
                            serverEntry.type = Integer.parseInt(type);
                        }
                        serverEntry.mainHost = xmlpullparser.getAttributeValue("", "md");
                        // mp为空时不做任何操作
                        if(xmlpullparser.getAttributeValue("", "mp") != null && xmlpullparser.getAttributeValue("", "mp").length() != 0){
                        	serverEntry.mainPort = Integer.parseInt(xmlpullparser.getAttributeValue("", "mp"));
                        }     

                        serverEntry.subHost = xmlpullparser.getAttributeValue("", "sd");
                        if (xmlpullparser.getAttributeValue("", "sp") != null && xmlpullparser.getAttributeValue("", "sp").length() != 0)
                        {
                            serverEntry.subPort = Integer.parseInt(xmlpullparser.getAttributeValue("", "sp"));
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // An entry joins servers only at its closing server tag, so a reply cut off
                    // before that tag leaves the entry out. Clearing serverEntry stops a stray end
                    // tag from adding the same entry twice.
                    if ("server".equalsIgnoreCase(xmlpullparser.getName()) && serverEntry != null && servers != null)
                    {
                        servers.add(serverEntry);
                        serverEntry = null;
                    }
                    break;
                default:
                    break;
                }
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
}
