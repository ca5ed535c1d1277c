package pelmevex.max.webinterface;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 后台接口请求的基类: 子类在构造时设好 si/cd/ap 与主备服务器地址(initUrls)，
 * run() 里调用 execute()：组包(buildRequestBody)，发送 HTTP 请求(失败时在主备服务器间重试)，
 * 解析返回的 XML(parseResponse)，再以 what=requestCode, obj=this 通知 handler。
 */
public abstract class BaseRequest implements Runnable {

	protected Handler handler;
	/** 应用的 Context，程序启动时由 init 设置 */
	protected static Context context;

	/** si */
	protected int serviceId;
	/** cd */
	protected String commandCode;
	/** Message.what */
	protected int requestCode;
	/** ap (帐号,密码) */
	protected String appParam;
	protected String extraParams;

	protected String primaryHost;
	protected String backupHost;
	/** 接口路径，以 "?" 结尾 */
	protected String requestUrl;
	/** 完整地址(主机 + 路径)，设置后不再使用主备服务器 */
	protected String url;

	/** de=...&vi=... */
	protected String requestBody;
	protected String responseXml;

	/** 0 成功, -101 网络失败, -102 XML 解析失败, 其它为服务器返回的 error */
	protected int resultCode;
	protected String resultMessage;

	/** 0 GET, 1 POST 表单, 2 POST 文件(参数在地址里) */
	protected int requestMode;
	protected File file;
	/** 上传文件的 Content-Type */
	protected String fileName;

	protected int maxRetries;
	protected int retryDelayMs;
	protected int timeoutMs;

	public BaseRequest() {
		resultCode = InterfaceConst.INTERFACE_RESULT_HTTP_FAILED;
		maxRetries = 1;
		retryDelayMs = 500;
		timeoutMs = 20 * 1000;
	}

	/**
	 * 程序启动时调用一次
	 */
	public static void init(Context appContext) {
		context = appContext;
	}

	protected void initUrls() {
	}

	protected void buildRequestBody() {
	}

	protected void parseResponse() {
	}

	/**
	 * 组包、发送、解析，然后通知 handler
	 */
	protected void execute() {
		buildRequestBody();
		String host = primaryHost;
		boolean ok = send(host);
		for (int retry = 0; !ok && retry < maxRetries; retry++) {
			try {
				Thread.sleep(retryDelayMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 主备服务器轮流重试
			if (backupHost != null && backupHost.length() > 0)
				host = host == primaryHost ? backupHost : primaryHost;
			ok = send(host);
		}
		if (ok) {
			resultCode = InterfaceConst.INTERFACE_RESULT_SUCC;
			try {
				parseResponse();
			} catch (Exception e) {
				resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
				e.printStackTrace();
			}
		} else {
			resultCode = InterfaceConst.INTERFACE_RESULT_HTTP_FAILED;
		}
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = requestCode;
			msg.arg1 = resultCode;
			msg.obj = this;
			handler.sendMessage(msg);
		}
	}

	private boolean send(String host) {
		String address = url != null ? url : String.valueOf(host) + requestUrl;
		HttpClient httpClient = null;
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
			HttpConnectionParams.setSoTimeout(params, timeoutMs);
			httpClient = new DefaultHttpClient(params);
			HttpHost proxy = getWapProxy();
			if (proxy != null)
				httpClient.getParams().setParameter("http.route.default-proxy", proxy);
			Log.d("BaseRequest", InterfaceConst.getCmdType(Integer.valueOf(requestCode)) + " --> " + address
					+ requestBody);
			HttpUriRequest request;
			if (requestMode == 1) {
				HttpPost post = new HttpPost(address);
				StringEntity entity = new StringEntity(requestBody, "UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
				post.setEntity(entity);
				request = post;
			} else if (requestMode == 2) {
				HttpPost post = new HttpPost(address + requestBody);
				post.setEntity(new FileEntity(file, fileName));
				request = post;
			} else {
				request = new HttpGet(address + requestBody);
			}
			HttpResponse response = httpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();
			responseXml = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.d("BaseRequest", "<-- " + status + " " + responseXml);
			return status == 200;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return false;
	}

	/**
	 * cmwap/uniwap 接入点需要经运营商代理
	 */
	private HttpHost getWapProxy() {
		if (context == null)
			return null;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		if (ni == null || !("cmwap".equalsIgnoreCase(ni.getExtraInfo()) || "uniwap".equalsIgnoreCase(ni.getExtraInfo())))
			return null;
		String proxyHost = null;
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null,
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToNext())
				proxyHost = cursor.getString(cursor.getColumnIndex("proxy"));
			cursor.close();
		}
		return proxyHost != null && proxyHost.trim().length() > 0 ? new HttpHost(proxyHost, 80) : null;
	}

	/**
	 * 解析只有 &lt;response error="" description=""/&gt; 的返回
	 */
	protected void parseDefaultResponse() {
		try {
			org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
			parser.setInput(new java.io.StringReader(responseXml));
			for (int event = parser.getEventType(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = parser
					.next()) {
				if (event == org.xmlpull.v1.XmlPullParser.START_TAG && "response".equalsIgnoreCase(parser.getName()))
					readResponse(parser);
			}
		} catch (Exception e) {
			resultCode = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		}
	}

	/** Takes resultCode (error) and resultMessage (description) from the &lt;response&gt; tag the parser is on. */
	protected final void readResponse(org.xmlpull.v1.XmlPullParser parser) {
		String error = parser.getAttributeValue("", "error");
		if (error != null && error.length() > 0)
			resultCode = Integer.parseInt(error);
		resultMessage = parser.getAttributeValue("", "description");
	}

	public boolean isSuccess() {
		return resultCode == InterfaceConst.INTERFACE_RESULT_SUCC;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getMessage() {
		return resultMessage;
	}

	/**
	 * 服务器的描述；没有时按结果码给出提示
	 */
	public String getErrorMessage() {
		if (resultMessage != null && resultMessage.length() > 0)
			return resultMessage;
		if (resultCode == InterfaceConst.INTERFACE_RESULT_HTTP_FAILED)
			return "亲，您的网络不太给力喔，请稍后重试";
		if (resultCode == InterfaceConst.INTERFACE_RESULT_XML_FAILED)
			return "数据解析失败，请稍后重试";
		return "";
	}

}
