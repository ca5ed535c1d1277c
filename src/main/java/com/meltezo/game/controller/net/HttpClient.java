package com.meltezo.game.controller.net;

import com.meltezo.game.base.SoxanConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.utils.URLEncodedUtils;

/** Posts a request's form parameters to one of the game server's ApiPaths. */
public final class HttpClient {

	private final int connectTimeout;
	private final int soTimeout;

	HttpClient(int connectTimeout, int soTimeout) {
		this.connectTimeout = connectTimeout;
		this.soTimeout = soTimeout;
	}

	/**
	 * POSTs request's parameters (none for a null request) to host + path and returns the answer:
	 * its status code and body, or status 0 and an error text when the server can't be reached.
	 */
	public HttpResponse post(HttpResponse request, String path) {
		HttpResponse response = new HttpResponse();
		String host = SoxanConfig.getHost();
		if (host.length() == 0) {
			response.setError(0, "未设置游戏服务器地址");
			return response;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(host + path).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			String form = request != null && request.getParams() != null
					? URLEncodedUtils.format(request.getParams(), "UTF-8") : "";
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			response.setBody(status, new String(body.toByteArray(), "UTF-8"));
			if (status != 200) {
				response.setError(status, "服务器繁忙(" + status + ")，请稍候重试");
			}
		} catch (Exception e) {
			response.setError(0, "网络连接失败，请检查网络后重试");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}
}
