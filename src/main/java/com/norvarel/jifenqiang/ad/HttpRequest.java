/*
 * Base class for HTTP calls that retry and then report back. executeWithRetry first calls the
 * subclass's onPrepare, then builds the URL from the primary domain and path. It repeats
 * performRequest until a 200 arrives, the retries run out, the request is cancelled or a 404 is
 * seen. Afterwards, unless cancelled, it calls onSuccess on a 200, posts a Message to the handler
 * and notifies the listener. Subclasses fill in method, endpoint and the body fields in onPrepare.
 */
package com.norvarel.jifenqiang.ad;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.norvarel.jifenqiang.util.Logger;

public abstract class HttpRequest implements Runnable {
	protected Handler handler;
	protected Context context;
	protected int requestCode;
	/**
	 * Selects the request form: 0 sends a GET, 1 posts requestBody as a form-urlencoded string, 2
	 * posts uploadFile with contentType, and 3 posts formEntity. Any other value sends nothing,
	 * and the attempt counts as failed.
	 */
	protected int method;
	protected String contentType;
	protected File uploadFile;
	protected UrlEncodedFormEntity formEntity;
	protected String primaryDomain;
	protected String backupDomain;
	protected String baseUrl;
	protected String endpoint;
	protected String requestBody;
	protected boolean cancelled;
	protected String responseBody;
	protected int statusCode;

	private String domain;
	protected int resultCode;
	protected String tipMessage;
	protected String path;
	protected int maxRetries;
	protected int retryDelay;
	protected int connectTimeout;
	protected RequestListener listener;
	protected ArrayList items;

	public HttpRequest() {
		method = 0;
		cancelled = false;
		// Starts at -101 and is overwritten with the HTTP status after each completed exchange; a
		// subclass may replace it with a server code in onSuccess.
		resultCode = -101;
		tipMessage = "亲，您的网络不太给力喔，请稍后重试";
		// With maxRetries 2, there are at most three attempts, 500 ms apart.
		maxRetries = 2;
		retryDelay = 500;
		connectTimeout = 3000;
		items = new ArrayList();
	}

	/**
	 * Sets baseUrl to domain followed by path. When domain is null, baseUrl keeps its old value
	 * and only a warning is logged.
	 */
	private final void buildUrl() {
		if (domain != null)
			baseUrl = (new StringBuilder(String.valueOf(domain)))
					.append(path).toString();
		else
			Logger.warnPair((new StringBuilder(String.valueOf(requestCode)))
					.toString(), "Server Domain has not set yet");
	}

	protected abstract void onPrepare();

	/**
	 * Returns true only for status 200. Any exception returns false and leaves statusCode as it
	 * was after the previous attempt.
	 */
	private boolean performRequest() {
		HttpClient httpClient = null;
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpConnectionParams
					.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, 6000);
			httpClient = new DefaultHttpClient(params);
			Logger.debugPair("APP WALL --> "
					+ TaskType.getName(Integer.valueOf(requestCode)),
					(new StringBuilder(String.valueOf(baseUrl)))
							.append(endpoint).toString());
			HttpResponse response = null;
			// On the cmwap or uniwap access points, traffic is routed through the proxy of the
			// preferred APN.
			boolean isCmwap = false;
			if (context != null) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService("connectivity");
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null) {
					String currentAPN = ni.getExtraInfo();
					if ("cmwap".equalsIgnoreCase(currentAPN)
							|| "uniwap".equalsIgnoreCase(currentAPN))
						isCmwap = true;
				}
			}
			// WAP access points need the carrier's proxy
			if (isCmwap) {
				String proxyHost = null;
				Uri uri = Uri
						.parse("content://telephony/carriers/preferapn");
				// Reads the proxy column of the first preferred-APN row; the port is fixed at 80,
				// and an empty proxy means no proxy is set.
				Cursor mCursor = context.getContentResolver().query(uri, null,
						null, null, null);
				if (mCursor != null)
					if (mCursor.moveToNext())
						proxyHost = mCursor.getString(mCursor
								.getColumnIndex("proxy"));
				if (mCursor != null)
					mCursor.close();
				if (proxyHost != null && proxyHost.trim().length() > 0) {
					HttpHost proxy = new HttpHost(proxyHost, 80);
					httpClient.getParams().setParameter(
							"http.route.default-proxy", proxy);
				}
			}
			switch (method) {
			case 0:
				HttpGet httpGet = new HttpGet((new StringBuilder(
						String.valueOf(baseUrl))).append(endpoint)
						.toString());
				response = httpClient.execute(httpGet);
				break;

			case 1:
				Logger.debugPair(
						(new StringBuilder("APP WALL --> ")).append(
								String.valueOf(requestCode)).toString(),
						requestBody);
				HttpPost httpPost = new HttpPost((new StringBuilder(
						String.valueOf(baseUrl))).append(endpoint)
						.toString());
				StringEntity entity = new StringEntity(requestBody,
						"UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
				httpPost.setEntity(entity);
				response = httpClient.execute(httpPost);
				break;

			case 2:
				Logger.debugPair(
						(new StringBuilder("APP WALL --> ")).append(
								String.valueOf(requestCode)).toString(),
						requestBody);
				HttpPost httpPost1 = new HttpPost((new StringBuilder(
						String.valueOf(baseUrl))).append(endpoint)
						.toString());
				FileEntity fileEntity = new FileEntity(uploadFile,
						contentType);
				httpPost1.setEntity(fileEntity);
				response = httpClient.execute(httpPost1);
				break;

			case 3:
				Logger.debugPair(
						(new StringBuilder("APP WALL --> ")).append(
								String.valueOf(requestCode)).toString(),
						requestBody);
				HttpPost httpPost2 = new HttpPost((new StringBuilder(
						String.valueOf(baseUrl))).append(endpoint)
						.toString());
				httpPost2.setEntity(formEntity);
				response = httpClient.execute(httpPost2);
				break;
			}
			// When Content-Encoding lists gzip, the entity is wrapped so that the body read below
			// is decompressed.
			HttpEntity resEntity = response.getEntity();
			Header header = resEntity.getContentEncoding();
			if (header != null) {
				HeaderElement elements[] = header.getElements();
				for (int i = 0; i < elements.length; i++) {
					String entityName = elements[i].getName();
					if (entityName.equalsIgnoreCase("gzip"))
						response.setEntity(new GzipEntity(resEntity));
				}

			}
			responseBody = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			statusCode = response.getStatusLine().getStatusCode();
			Logger.debugPair(
					"APP WALL <-- "
							+ TaskType.getName(Integer.valueOf(requestCode)),
					(new StringBuilder(String.valueOf(String
							.valueOf(statusCode)))).append(" ")
							.append(responseBody).toString());
			// resultCode mirrors the HTTP status here, so a subclass must parse its own server
			// code if it needs one.
			resultCode = statusCode;
			return isSuccess();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return false;
	}

	protected abstract void onSuccess();

	public final boolean isSuccess() {
		return statusCode == 200;
	}

	/**
	 * HTTP statuses never equal 1, so this is true only after a subclass has stored a server
	 * result code of 1.
	 */
	public final boolean isFlagged() {
		return resultCode == 1;
	}

	public final int getResultCode() {
		return resultCode;
	}

	/**
	 * Example with maxRetries 2: attempt 1 on the primary domain fails, so retries becomes 1 and
	 * the domain stays. Attempt 2 fails, retries becomes 2, and the domain switches to the backup.
	 * Attempt 3 then runs on the backup, and the loop ends whatever its outcome. A 404 ends the
	 * loop after one sleep, with no further attempt.
	 */
	protected final void executeWithRetry() {
		int retries = 0;
		onPrepare();
		domain = primaryDomain;
		buildUrl();
		while (!performRequest() && retries < maxRetries && !cancelled) {
			retries++;
			try {
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// every second retry switches between primary and backup domain
			if (retries % 2 == 0) {
				if (domain != null && domain.equals(primaryDomain))
					domain = backupDomain;
				else
					domain = primaryDomain;
				buildUrl();
			}
			Logger.warnPair(
					"HTTP Request failed",
					(new StringBuilder("---------> retry: "))
							.append(String.valueOf(retries))
							.append(" errCode: ")
							.append(String.valueOf(statusCode)).toString());
			if (statusCode == 404)
				break;
		}
		// A cancelled request produces no onSuccess, no handler message and no listener call.
		if (!cancelled) {
			if (isSuccess())
				onSuccess();
			if (handler != null) {
				// The receiver gets what = requestCode, arg1 = resultCode, arg2 = HTTP status and
				// obj = this request.
				Message msg = handler.obtainMessage();
				msg.what = requestCode;
				msg.arg1 = resultCode;
				msg.arg2 = statusCode;
				msg.obj = this;
				handler.sendMessage(msg);
			}
			if (listener != null)
				listener.onRequestFinished(this);
		}
	}

	public final String getTipMessage() {
		return tipMessage;
	}
}
