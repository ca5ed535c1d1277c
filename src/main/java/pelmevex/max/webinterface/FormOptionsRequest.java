/*
 * Fetches the form options for one page code. The constructor sets the service and command codes
 * and builds a URL under DomainConfig.dMasterDomain. buildRequestBody puts those codes, the stored
 * account and password and the page code into a query string and encrypts it with DesCipher.
 * parseResponse walks the XML reply with a pull parser: each item element appends one entry to the
 * parallel lists values, selections, prices and texts, while lable elements fill labels
 * separately. run only calls the inherited execute().
 */
package pelmevex.max.webinterface;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;

import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import pelmevex.max.format.DomainConfig;
import pelmevex.max.model.AppSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取表单选项请求，post到 /portal/android20.do
 */

public final class FormOptionsRequest extends BaseRequest
{
    
    /**
     * values, selections, prices and texts grow together, one entry per item element, so index k
     * in each describes the same option. A missing attribute is stored as null rather than
     * skipped, which keeps the lists aligned.
     */
    public ArrayList values; // 每个option的value属性值
    public ArrayList selections; // 每个option的selected属性值

    public ArrayList prices; // 每个option的price属性值
    public ArrayList texts; // 显示文字
    /**
     * labels is filled from lable elements and has no index link to the item lists.
     */
    public ArrayList labels; // 标签

    private String pageCode;

    private int userLevel;

    /**
     * Set only from the isFill attribute of the response element, and only when that element also
     * carries an error attribute. It stays false if no such value arrives.
     */
    public boolean filled; // 是否需要用户填表

    private String labelText = ""; // 当前标签

    private String value;
    private String selected;
    private String price;
    
    public FormOptionsRequest(final Handler handler, final String code)
    {
    	// The lists are made here rather than when parsing starts, so parsing the same object a
    	// second time appends to the earlier results.
    	values = new ArrayList();
        selections = new ArrayList();
        prices = new ArrayList();
        texts = new ArrayList();
        labels = new ArrayList();
        
        this.handler = handler;
        pageCode = code;
        commandCode = "0001";
        serviceId = 34;

        requestCode = 0x1240;
        url = DomainConfig.dMasterDomain;
        url = url + "/portal/android20.do?";
    }

    /**
      * 用户等级是否大于0 
      */
    public final boolean hasUserLevel()
    {
        // userLevel is 0 until parseResponse reads a non-empty userLevel attribute, so an absent
        // attribute counts the same as level 0.
        return userLevel > 0;
    }

    @Override
    protected final void buildRequestBody()
    {
        StringBuilder sb = new StringBuilder();
        // With serviceId 34, commandCode 0001, account acc, password pwd and page code P1, the
        // plain text is si=34&cd=0001&ap=acc,pwd&pc=P1. Only that string is encrypted; vi is sent
        // beside it, encoded by AppUtil.encode.
        sb.append("si=")
          .append(serviceId)
          .append("&cd=")
          .append(commandCode)
          .append("&ap=")
          .append(AppSettings.getAccountName() + "," + AppSettings.getPassword())
          .append("&pc=")
          .append(pageCode);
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
            int i = xmlpullparser.getEventType();
            do
            {
                // The end test comes before the switch, so a reply that holds only a document end
                // adds nothing.
                if (i == XmlPullParser.END_DOCUMENT)
                {
                    break;
                }
                String tag; String par;
                switch (i)
                {
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        par = xmlpullparser.getAttributeValue("", "error");
                        
                        // error, isFill and description are read only inside this check. Without
                        // an error attribute, resultCode, filled and resultMessage keep their
                        // earlier values.
                        if (par != null)
                        {
                            resultCode = Integer.parseInt(par);

                            par = xmlpullparser.getAttributeValue("", "isFill");

                            // Any non-empty isFill other than 1, such as 0 or yes, clears filled.
                            // An empty or missing one leaves it as it was.
                            if (par != null && !"".equals(par))
                            {
                                if ("1".equals(par))
                                {
                                    filled = true;
                                }
                                else
                                {
                                    filled = false;
                                }
                            }

                            resultMessage = (xmlpullparser.getAttributeValue("", "description") == null ? "" : xmlpullparser
                                    .getAttributeValue("", "description"));
                        
                        }
                        
                        par = xmlpullparser.getAttributeValue("", "userLevel");

                        // userLevel is read whether or not error was present. A missing or empty
                        // attribute gives 0; otherwise the text is parsed as an int, so 3 gives 3.
                        userLevel = TextUtils.isEmpty((par == null ? "" : xmlpullparser.getAttributeValue("", "userLevel")))? 0: Integer.parseInt(par == null ? "" : xmlpullparser.getAttributeValue("", "userLevel"));
                    }
                    else if ("lable".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        labelText = xmlpullparser.nextText();
                        labels.add(labelText);
                    }
                    else if ("item".equalsIgnoreCase(xmlpullparser.getName()))
                    {
                        labelText = "";
                        value = xmlpullparser.getAttributeValue("", "value");
                        values.add(value);
                        selected = xmlpullparser.getAttributeValue("", "selected");
                        selections.add(selected);
                        price = xmlpullparser.getAttributeValue("", "price");
                        prices.add(price);
                        // nextText moves the parser past the element's end, so the option's
                        // attributes must be read before its text, as done here.
                        tag = xmlpullparser.nextText();
                        texts.add(tag);
                    }
                    break;
                }
                i = xmlpullparser.next();
            }
            while (true);
        }
        catch (XmlPullParserException e)
        {
            // Parser and reader failures are both reported as resultCode -102. The lists keep
            // whatever was added before the failure.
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
