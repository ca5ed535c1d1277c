/*
 * Pulls push notifications for the stored account and a target value, splits them into two kinds,
 * saves each through SmsDao and appends a text log of the batch to external storage. run admits
 * one request at a time across all instances through a static busy flag. parseResponse finds the
 * notifies element, keeps its tm attribute as timeStamp and hands the parser to parseNotifies.
 * parseNotifies fills notifies with PushNotice entries (no id) and unreadNotifies with PushMessage
 * entries (with id). The batch is then formatted by buildLogText and written to a log file, which
 * is recreated empty once it exceeds 200 KB.
 */
package pelmevex.max.webinterface;

import android.os.Environment;
import android.os.Handler;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pelmevex.max.AppInfo;
import pelmevex.max.format.SmsDao;
import pelmevex.max.model.AppSettings;
import pelmevex.max.model2.ImageSpan2;
import pelmevex.max.model2.LinkSpan;
import pelmevex.max.model2.PushMessage;
import pelmevex.max.model2.PushNotice;
import pelmevex.max.model2.TextSpan;

/**
 * 消息提醒弹出请求
 */
public final class NotifyRequest extends BaseRequest {
	
    //为false时表示已有请求在执行
    private static volatile boolean busy = true;
    /**
     * Built once when the class loads, from the external storage root; the log file lives in this
     * directory.
     */
    private static String storageDir = Environment.getExternalStorageDirectory() + "/examplesoft/";
    private static String fileName = "PlayEarnMsg.txt";
    private String timeStamp;
    /**
     * Set by each notify start tag and read by the child tags that follow it (title, pic, span,
     * a), deciding which of the two objects receives their data until the next notify.
     */
    private boolean hasId = false;  //有无id:有id时解析为PushMessage
	/**
	 * Receives only notices whose url (channel name) is non-empty at the notify end tag.
	 */
	public List notifies;			//Push列表
	/**
	 * Receives one PushMessage for each notify element that carries a non-empty id.
	 */
	public List unreadNotifies;		//Push列表
	private String target;			//请求参数t
	
	/**
	 * 获取消息提醒
	 * @param handler 回调UI线程Handler
	 * @param Jid 分类类型
	 */
	public NotifyRequest(Handler handler, String Jid) {
		this.notifies = new ArrayList(); //notify信息
		this.unreadNotifies = new ArrayList();
		this.handler =  handler;
		this.requestCode = 5696;
		this.target = Jid; 
		
		initUrls();
		// Set after initUrls; this request allows no retries.
		this.maxRetries = 0;
	}

	/** 解析notify */
	private void parseNotifies(XmlPullParser parser) throws IOException, XmlPullParserException {
		
		//初始化push对象
		PushNotice notice = new PushNotice();
	    //初始化PushMessage对象(有id)
		PushMessage unReadNotice = new PushMessage();
		
		// Reads events until the notifies tag. Each notify's data builds up in notice or
		// unReadNotice and is flushed at its end tag.
		do {
			int            eventType = parser.next();
			String         tagName = parser.getName();
			
			// This runs after the opening notifies tag has been consumed, so the next notifies
			// name seen is the closing tag, which ends the loop.
			if ( tagName != null && (tagName.equals("notifies") ||
					(parser.getEventType() == XmlPullParser.END_DOCUMENT))) { 
			//有tagName并且是"notifies"或者 parser的事件类型是文档结束类型
				break;
			}
			if (eventType == XmlPullParser.START_TAG) {
				tagName = parser.getName();

				if ("notify".equalsIgnoreCase(tagName)) {
					String notifyType = parser.getAttributeValue("", "type");
					String action = parser.getAttributeValue("", "action");
					String focus = parser.getAttributeValue("", "from");
					//用id来区分是否为PushMessage
					String id = parser.getAttributeValue("", "id");
					String dateline = parser.getAttributeValue("", "dateline");  
	                Long date = null;
	                // A ten-digit dateline counts as seconds, e.g. "1500000000" becomes
	                // 1500000000000 ms; any other length is taken as milliseconds. A missing
	                // dateline throws here, and the exception is caught in parseResponse.
	                if(dateline.length()==10){
	                	date = Long.parseLong(dateline) * 1000;
	                }
	                //非10位时时间戳按毫秒处理
	                else{
	                	date = Long.parseLong(dateline);
	                }

					// A non-empty id marks the message kind: type goes to messageId, action to
					// title, from to subtitle, id to typeCode, and body is fixed to "unread".
					if(id!=null && !"".equals(id)){
						hasId = true;
						unReadNotice.setMessageId(notifyType);
						unReadNotice.setTitle(action);
						unReadNotice.setSubtitle(focus);
						unReadNotice.setTypeCode(id);
						unReadNotice.setDate(new Date(date));
						unReadNotice.setBody("unread");
					}
					
					//普通的notice
					else{
						hasId = false;
			        	notice.setSender(notifyType);
			        	notice.setAction(action);
						notice.setDateline(focus);
						notice.setDate(new Date(date));
						// For type "info", a missing or empty channel-name is replaced by the
						// fixed "温馨提示" text, so such notices always have a url and are kept at
						// flush. Other types take channel-name as it is and are dropped if it is
						// empty.
						if ( parser.getAttributeValue("", "type").equals("info") ) {
							if(parser.getAttributeValue("", "channel-name")== null || parser.getAttributeValue("", "channel-name")
									.equals("")) 
							{
								notice.setUrl("温馨提示");
							}
							else {
								notice.setUrl(parser.getAttributeValue("", "channel-name"));
							}
						}
						else {
							notice.setUrl(parser.getAttributeValue("", "channel-name"));
						}
						notice.setLinkUrl(parser.getAttributeValue("", "channel-icon"));		
					}
				}
				else if ("title".equalsIgnoreCase(tagName)) {
					// Advances one event and reads the text that directly follows the start tag;
					// span, package, path and arg read their text the same way.
					parser.next();
					if(hasId){
						unReadNotice.setUrl(parser.getText());
					}
					else{
						notice.setTitle(parser.getText());
					}
				}
				else if ("pic".equalsIgnoreCase(tagName)) {
					ImageSpan2 span = new ImageSpan2();
					span.setHref(parser.getAttributeValue("", "href"));
					if(hasId){
						unReadNotice.setImageUrl(parser.getAttributeValue("", "href"));
						unReadNotice.addSpan(span);
					}
					else{
						notice.setIconUrl(parser.getAttributeValue("", "href"));
						notice.addSpan(span);
					}
				}
				else if ("span".equalsIgnoreCase(tagName)) {
					parser.next();
					TextSpan span = new TextSpan();
					span.setText(parser.getText());
					if(hasId){
						unReadNotice.addSpan(span);
					}
					else{
						notice.addSpan(span);
					}
				}
				else if ("package".equalsIgnoreCase(tagName)) {
					// package, path and arg always write into unReadNotice, whatever hasId says.
					parser.next();
					unReadNotice.setContent(parser.getText());
				}
				else if ("path".equalsIgnoreCase(tagName)) {
					parser.next();
					unReadNotice.setSummary(parser.getText());
				}
				else if ("arg".equalsIgnoreCase(tagName)) {
					// The first attribute is taken by index, not by name, and the element text
					// becomes the link url.
					unReadNotice.setSender(parser.getAttributeValue(0));
					parser.next();
					unReadNotice.setLinkUrl(parser.getText());
				}
				else if ("a".equalsIgnoreCase(tagName)) {
					// The href goes to extra or subtitle, depending on hasId, and the link text is
					// then read into a LinkSpan.
					LinkSpan span = new LinkSpan();
					if(hasId){
						unReadNotice.setExtra(parser.getAttributeValue("", "href"));
					}
					else{
						notice.setSubtitle(parser.getAttributeValue("", "href"));
					}
					parser.next();
					span.setText(parser.getText());
					if(hasId){
						unReadNotice.addSpan(span);
					}
					else{
						notice.addSpan(span);
					}
				}
			}
			else if (eventType == XmlPullParser.END_TAG) {
				if ("notify".equalsIgnoreCase(parser.getName())) {

					// List insertion and the database write happen together, so both hold the same
					// entries. Fresh objects are then created so the next notify starts empty.
					if(notice.getUrl()!=null && !notice.getUrl().equals("")){
						notifies.add(notice);
						//此处写入数据库-insertMsgMessage
						SmsDao.insertMsgMessage(notice);
					}
				    if(hasId){
				    	unreadNotifies.add(unReadNotice);
				    	//此处写入数据库-insertAppMessage
				    	SmsDao.insertAppMessage(unReadNotice);
				    } 
					unReadNotice = new PushMessage();
					notice = new PushNotice();
				}
			}
		} while (true);
	}
	
	 // 得到PlayEarnMsg.txt文件的大小
    private static float logFileSizeKb() {
        File msgLog;
        float msgLogSize = 0;
        try {
            msgLog = new File(storageDir + "/" + fileName); 
            if (msgLog.exists()) {
                FileInputStream fis = new FileInputStream(msgLog);
                try {
                    msgLogSize =  fis.available() / 1024;//得到文件大小       
                } finally {
                    fis.close();
                }
            } 
            else {  
                msgLog.createNewFile(); //创建文件  
                System.out.println("文件不存在");
            } 
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
        return msgLogSize;
    }
    
    /**
     * Writes a header with the current time, request URL and timeStamp, then numbered message
     * entries, a gap, and numbered notice entries. Every entry has a date, because the notify
     * start tag always sets one.
     */
    private String buildLogText() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("**********************" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+ "***********************\r\n");
        stringBuffer.append(requestUrl+"\r\n");
        stringBuffer.append("获取后的时间戳="+timeStamp+"\r\n");
        
        for (int i = 0; i < this.unreadNotifies.size(); i++) {
            PushMessage item = (PushMessage) this.unreadNotifies.get(i);
            String tmpDes = "标题:" + item.getUrl() + " 描述：" +item.getText() + " 时间："+item.getDate().getTime()+"转换后："
                     +new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getDate());
            
            stringBuffer.append("第" + (i + 1) + "条:    " +tmpDes + "\r\n\r\n");
        }
        stringBuffer.append("\r\n\r\n\r\n\r\n");
        
        for (int i1 = 0; i1 < this.notifies.size(); i1++) {
            PushNotice item = (PushNotice) this.notifies.get(i1);
            String tmpDes = "标题:" + item.getTitle() + " 描述：" +item.getText() + " 时间："+item.getDate().getTime()+"转换后："
                     +new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getDate());
            
            stringBuffer.append("第" + (i1 + 1) + "条:    " +tmpDes + "\r\n\r\n");
        }
        stringBuffer.append("\r\n\r\n\r\n\r\n---------------------------");
        return stringBuffer.toString();
    }


	/**
	 * Holds the tm attribute of the notifies element, "" when that attribute is absent, and null
	 * when no notifies element was parsed.
	 */
	public final String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * 初始化请求URL
	 */
	@Override
	protected void initUrls() {
		// Only a primary host is set here; this request assigns no backup host.
		this.primaryHost = AppSettings.getUrl();
		this.requestUrl = new StringBuilder()
			.append(AppSettings.getPullPath())
			.append("?")
			.toString();
	}

	/**
	 * 构建请求包体
	 */
	@Override
	protected void buildRequestBody() {
		// Unlike the other requests, the body is sent as a plain query string without encryption.
		// mn, p and tm carry fixed values, and t carries the target given to the constructor.
		StringBuffer postBody = new StringBuffer();
		postBody.append("id=").append(AppSettings.getAccountName())
				.append("&")
				.append("mn=").append("10")
				.append("&")
				.append("p=").append("and")
				.append("&")
				.append("v=").append(AppInfo.getAppVersion())
				.append("&")
				.append("g=").append(AppSettings.getUserLevel())
				.append("&")
				.append("f=").append(AppSettings.getChannelId())
				.append("&")
				.append("tm=").append("11")
				.append("&")
				.append("t=").append(this.target);

		this.requestBody = postBody.toString();
	}
	
	
	/**
	 * 解析返回包体数据
	 */
	@Override
	protected void parseResponse() {

		// The exact UTF-8 declaration and every newline are removed from the text before it
		// reaches the parser.
		this.responseXml = this.responseXml.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
		this.responseXml = this.responseXml.replace("\n", "");
		
		try {
			XmlPullParser parser = Xml.newPullParser(); 
			parser.setInput(new StringReader(this.responseXml));
			int eventType = parser.getEventType();
			
			/**
			 *  parser开始解析：
			 *  eventType 指事件类型
			 */
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Each notifies start tag refreshes timeStamp and lets parseNotifies consume
				// events up to its closing tag.
				if(eventType == XmlPullParser.START_TAG && parser.getName().equals("notifies")) {
					//时间戳
					this.timeStamp = (parser.getAttributeValue("", "tm") == null ? "" : parser.getAttributeValue("", "tm"));
					
					parseNotifies(parser);
				}
				
				eventType = parser.next();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		//将所有PUSH输出到LOG文件
		File file =new File(storageDir);  
        // 将PUSH内容输出到log:PlayEarnMsg.txt文件
        String msg = buildLogText();
        
        // Logging happens only with storage mounted. A missing directory is created and a fresh
        // file written; otherwise the batch is appended at the end of the existing file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                if(!file.exists()) {
                    file.mkdir();
                    
                    FileOutputStream out = new FileOutputStream(file
                            + "/" + fileName);
                    out.write(msg.getBytes());
                    
                    out.close();
                }
                else {
                    try {
                        // logFileSizeKb also creates the file if it is absent. Above 200 KB the
                        // file is deleted and recreated before the append, so the log restarts.
                        if(logFileSizeKb()>200) {
                            File msgLog;
                            msgLog = new File(storageDir+ "/" + fileName);
                            msgLog.delete();
                            msgLog.createNewFile(); //创建文件     
                        }
                        //打开一个随机访问文件流，按读写方式   
                        RandomAccessFile randomFile = new RandomAccessFile(file + "/" + fileName,"rw"); 
                        
                        long fileLength = randomFile.length(); //文件长度，字节数
                        randomFile.seek(fileLength);  //将写文件指针移到文件尾。
                        randomFile.write(msg.getBytes()); 
                        
                        randomFile.close();
                    }       
                    catch (IOException e) {
                        System.out.println("PlayEarnMsg.txt文件写入失败--------");
                        e.printStackTrace();
                    }
                }
           
            } 
            catch (FileNotFoundException e) {
                e.printStackTrace();
            } 
            catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * 启动请求，business线程
	 */
	@Override
	public final void run() {
		//同一时间只允许提交一个请求
		if(acquireBusy()) {
			try {
				//正在运行State
				this.execute();
				this.busy = true;			  //重新设置为可运行状态
			} catch(Exception e) {
				e.printStackTrace();
			} finally { 
				this.busy = true;
			}
		}
	}

	/**
	 * Synchronized on the class, so checking and clearing the static flag is one atomic step
	 * between threads.
	 */
	private static synchronized boolean acquireBusy() {
		if (!busy) {
			return false;
		}
		busy = false;
		return true;
	}
}
