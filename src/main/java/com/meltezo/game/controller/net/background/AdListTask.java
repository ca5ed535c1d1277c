/*
 * Downloads the ad list on a background thread, replaces the ads stored in the t_ad table with the
 * received ones, and reports the outcome to a Handler. fetchAds runs inside doInBackground. It
 * fills adList and sets resultMessage.what. onPostExecute then runs on the UI thread and picks
 * what goes into the message: the list when what is 0, otherwise the returned error text.
 */
package com.meltezo.game.controller.net.background;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.meltezo.game.controller.database.AdDatabase;
import com.meltezo.game.controller.net.ApiPath;
import com.meltezo.game.controller.net.HttpClient;
import com.meltezo.game.controller.net.HttpClientFactory;
import com.meltezo.game.controller.net.HttpResponse;
import com.meltezo.game.model.AdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdListTask extends AsyncTask {

	private Context context;
	private Handler handler;
	/**
	 * Filled on the worker thread and sent on the UI thread; what carries the outcome code, 0 for
	 * success and -1 for failure.
	 */
	private Message resultMessage = new Message();
	/**
	 * Collects each parsed AdItem; it is sent only when what ends up 0.
	 */
	private List adList = new ArrayList();
	
	public AdListTask(Context context, Handler handler) {
		
		this.context = context;
		this.handler = handler;
		
	}
	
	protected final void onPostExecute(Object result) {
		
		if (resultMessage.what == 0) {
			resultMessage.obj = adList;
		} else {
			resultMessage.obj = result;
		}
		
		// A null handler lets the task run and store ads without reporting anything.
		if (handler != null) {
			handler.sendMessage(resultMessage);
		}
		
	}
	
	protected final Object doInBackground(Object... params) {
		
		return fetchAds();
		
	}
	
	private Object fetchAds() {
		
		// Stays "OK" on success. Otherwise it becomes the HTTP error text, the server's msg, or a
		// fixed parse-failure text, and it is the doInBackground result.
		String errorMessage = "OK";
		
		HttpClient httpClient = HttpClientFactory.create(context, 15000, 15000);
		// Set to failure first so every path that does not reach ret == 0 reports -1.
		resultMessage.what = -1;
		
		try {
			
			// This request carries no parameters.
			HttpResponse response = httpClient.post(null, ApiPath.AD_LIST);
			if (response != null) {
				if (response.getStatusCode() != 200) {
					errorMessage = response.getErrorMessage();
				} else {
					JSONObject jsonObject = response.getJSONObject();
					// ret 0 means success; any other value takes the server's msg field as the
					// error text.
					int ret = jsonObject.getInt("ret");
					//成功
					if (ret == 0) {
						resultMessage.what = 0;
						if (jsonObject != null) {
							try {
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								int size = jsonArray.length();
								AdDatabase adDatabase = new AdDatabase(context);
								//清除原有广告数据
								if (size > 0) {
									// The table is cleared only when the response holds at least
									// one ad, so an empty data array keeps the ads already stored.
									adDatabase.clearTable("t_ad");
								}
								for (int i = 0; i < size; i++) {
									AdItem adItem = new AdItem();
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									// An absent key leaves the matching AdItem field at its
									// default, and that default is bound as it stands in the
									// insert below.
									if (jsonObject2.has("img")) {
										adItem.setImg(jsonObject2.getString("img"));
									}
									if (jsonObject2.has("url")) {
										adItem.setUrl(jsonObject2.getString("url"));
									}
									if (jsonObject2.has("objcd")) {
										adItem.setObjcd(jsonObject2.getString("objcd"));
									}
									if (jsonObject2.has("desc")) {
										adItem.setDesc(jsonObject2.getString("desc"));
									}
									if (jsonObject2.has("type")) {
										adItem.setType(jsonObject2.getInt("type"));
									}
									if (jsonObject2.has("unit")) {
										adItem.setUnit(jsonObject2.getString("unit"));
									}
									if (jsonObject2.has("give")) {
										adItem.setGive(jsonObject2.getString("give"));
									}
									/**
									 * 保存
									 */
									StringBuffer sql = new StringBuffer();
									// The column order here matches the params array below: desc,
									// give, img, objcd, type, unit, url.
									sql.append("INSERT INTO t_ad(")
									.append("desc,")
									.append("give,")
									.append("img,")
									.append("objcd,")
									.append("type,")
									.append("unit,")
									.append("url) values(?,?,?,?,?,?,?)");
									
									Object[] params = new Object[]{
											adItem.getDesc(),
											adItem.getGive(),
											adItem.getImg(),
											adItem.getObjcd(),
											adItem.getType(),
											adItem.getUnit(),
											adItem.getUrl()
									};
									
									adDatabase.execSQL(sql.toString(), params);
									
									// An item joins adList only after its row has been inserted.
									adList.add(adItem);
									
								}
							} catch (Exception ex) {
								// A failure here stops the loop, but what stays 0, so the ads
								// parsed so far are still sent as the result.
								ex.printStackTrace();
							}
						}
					} else {
						errorMessage = jsonObject.getString("msg");
					}
				}
			}
			
		} catch (Exception ex) {
			// Any exception in the request or in reading ret and msg replaces the error text with
			// this fixed message.
			errorMessage = "\u6570\u636e\u89e3\u6790\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
			ex.printStackTrace();
		}
		
		return errorMessage;
	}
}
