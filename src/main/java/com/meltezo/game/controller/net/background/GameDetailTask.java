/*
 * Fetches one game's detail from the server on a background thread and reports it to a Handler,
 * showing a WaitingView while the request runs. doInBackground takes the game code as its first
 * String argument and posts it together with app and device identifiers read from SoxanConfig.
 * parseGameDetail then turns the data object into a GameDetail. On success the GameDetail is
 * placed in resultMessage.obj during the background step; otherwise onPostExecute places the
 * returned error text there. resultMessage.what is 0 for success and -1 for failure.
 */
package com.meltezo.game.controller.net.background;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.meltezo.game.base.SoxanConfig;
import com.meltezo.game.controller.net.ApiPath;
import com.meltezo.game.controller.net.HttpClient;
import com.meltezo.game.controller.net.HttpClientFactory;
import com.meltezo.game.controller.net.HttpResponse;
import com.meltezo.game.model.GameDetail;
import com.meltezo.game.ui.view.WaitingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class GameDetailTask extends AsyncTask {

	private Context context;
	private Handler handler;
	private WaitingView waitingView;
	private Message resultMessage = new Message();
	
	public GameDetailTask(Context context, Handler handler, WaitingView waitingView) {
		
		this.context = context;
		this.handler = handler;
		this.waitingView = waitingView;
		
	}
	
	protected final void onPostExecute(Object result) {
		
		// When what is 0, obj was already set to the parsed GameDetail (which may be null) in
		// requestGameDetail, so only failures need the error text.
		if (resultMessage.what != 0) {
			resultMessage.obj = result;
		}
		
		if (handler != null) {
			handler.sendMessage(resultMessage);
		}
		
	}
	
	protected final void onPreExecute() {
		
        super.onPreExecute();
        
        if (waitingView != null) {
        	waitingView.showWaitingView();
        }        
        
    }

	protected final Object doInBackground(Object... params) {
		
		// The first element of params is taken as the game code.
		return requestGameDetail(((String[])params));
		
	}
	
	private Object requestGameDetail(String... cds) {
		
		String errorMessage = "OK";
		
		HttpClient httpClient = HttpClientFactory.create(context, 
				15000, 15000);
		// Failure is the default until the server answers with ret 0.
		resultMessage.what = -1;
		
		try {
			
			// An HttpResponse instance serves as the request holder; the name-value pairs set on
			// it become the POST fields.
			com.meltezo.game.controller.net.HttpResponse request = new com.meltezo.game.controller.net.HttpResponse();
			List nameValuePairs = new ArrayList();
			// A call with no arguments throws here and is reported with the fixed error text.
			nameValuePairs.add(new BasicNameValuePair("gameCd", cds[0]));
			nameValuePairs.add(new BasicNameValuePair("appId", 
					SoxanConfig.getAppId()));
			nameValuePairs.add(new BasicNameValuePair("appKey", 
					SoxanConfig.getAppKey()));
			nameValuePairs.add(new BasicNameValuePair("imei", 
					SoxanConfig.getImei()));
			nameValuePairs.add(new BasicNameValuePair("channelid", 
					SoxanConfig.getChannelId()));
			nameValuePairs.add(new BasicNameValuePair("userId", 
					SoxanConfig.getUserId()));
			request.setParams(nameValuePairs);
			
			HttpResponse response = httpClient.post(request, 
					ApiPath.GAME_DETAIL);
			if (response != null) {
				
				if (response.getStatusCode() != 200) {
					errorMessage = response.getErrorMessage();
				} else {
					JSONObject jsonObject = response.getJSONObject();
					int ret = jsonObject.getInt("ret");
					//成功
					if (ret == 0) {
						resultMessage.what = 0;
						// The detail goes into the message now, so onPostExecute leaves obj
						// untouched on success.
						resultMessage.obj = parseGameDetail(jsonObject);
					} else {
						errorMessage = jsonObject.getString("msg");
					}
				}
				
			}
			
		} catch (Exception ex) {
			// Network, JSON and indexing failures all end here with the fixed message, and what
			// stays -1.
			errorMessage = "\u6570\u636e\u89e3\u6790\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
			ex.printStackTrace();
		}
		
		return errorMessage;
	}

	/**
	 * Returns null when data is missing or not an object. Otherwise it returns a GameDetail with
	 * each present key copied and score defaulting to "0". If a value has the wrong type, the
	 * exception is printed and the partly filled GameDetail is still returned.
	 */
	private static GameDetail parseGameDetail(JSONObject jsonObject) {
		GameDetail gameDetail = null;
		try {
			JSONObject jsonObj = jsonObject.optJSONObject("data");
			if (jsonObj != null) {
				gameDetail = new GameDetail();
				if (jsonObj.has("cd")) {
					gameDetail.setCd(jsonObj.getString("cd"));
				}
				if (jsonObj.has("name")) {
					gameDetail.setName(jsonObj.getString("name"));
				}
				if (jsonObj.has("icon")) {
					gameDetail.setIcon(jsonObj.getString("icon"));
				}
				if (jsonObj.has("size")) {
					gameDetail.setSize(jsonObj.getString("size"));
				}
				if (jsonObj.has("score")) {
					gameDetail.setScore(jsonObj.getString("score"));
				} else {
					gameDetail.setScore("0");
				}
				if (jsonObj.has("packageName")) {
					gameDetail.setPackageName(jsonObj.getString("packageName"));
				}
				if (jsonObj.has("give")) {
					gameDetail.setGive(jsonObj.getString("give"));
				}
				if (jsonObj.has("unit")) {
					gameDetail.setUnit(jsonObj.getString("unit"));
				}
				if (jsonObj.has("type")) {
					gameDetail.setType(jsonObj.getString("type"));
				}
				if (jsonObj.has("language")) {
					gameDetail.setLanguage(jsonObj.getString("language"));
				}
				if (jsonObj.has("recommend")) {
					gameDetail.setRecommend(jsonObj.getString("recommend"));
				}
				if (jsonObj.has("version")) {
					gameDetail.setVersion(jsonObj.getString("version"));
				}
				if (jsonObj.has("updatetime")) {
					// updatetime is read as milliseconds since the epoch and formatted as
					// yyyy-MM-dd in the default time zone; for example, 0 gives 1970-01-01 when
					// that zone is UTC.
					Long createTime = jsonObj.getLong("updatetime");
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			        java.util.Date d = new java.util.Date(createTime);
					gameDetail.setUpdateTime(dateFormat.format(d));
				}
				if (jsonObj.has("imgs")) {
					gameDetail.setImgs(jsonObj.getString("imgs"));
				}
				if (jsonObj.has("intro")) {
					gameDetail.setIntro(jsonObj.getString("intro"));
				}
				// The is* flags are stored as the ints received.
				if (jsonObj.has("isVertical")) {
					gameDetail.setVertical(jsonObj.getInt("isVertical"));
				}
				if (jsonObj.has("isVirus")) {
					gameDetail.setVirus(jsonObj.getInt("isVirus"));
				}
				if (jsonObj.has("isAd")) {
					gameDetail.setAd(jsonObj.getInt("isAd"));
				}
				if (jsonObj.has("isPrivate")) {
					gameDetail.setPrivate(jsonObj.getInt("isPrivate"));
				}
				if (jsonObj.has("isOfficial")) {
					gameDetail.setOfficial(jsonObj.getInt("isOfficial"));
				}
				if (jsonObj.has("url")) {
					gameDetail.setUrl(jsonObj.getString("url"));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return gameDetail;
	}
	
}
