/*
 * Requests one page of games belonging to a special topic, along with the topic's own details, and
 * reports both to a Handler in a map. requestSpecialGames posts the page number, page size and
 * special code. parseSpecialGames then fills resultMap with the GameInfo list under "GAMELIST" and
 * a SpecialInfo under "SPECIAINFO". Installed games without a GameDao record get one added.
 * onPostExecute sends the map when resultMessage.what is 0 and the error text otherwise.
 */
package com.meltezo.game.controller.net.background;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.meltezo.game.controller.database.DownloadRecord;
import com.meltezo.game.controller.database.GameDao;
import com.meltezo.game.controller.net.ApiPath;
import com.meltezo.game.controller.net.HttpClient;
import com.meltezo.game.controller.net.HttpClientFactory;
import com.meltezo.game.controller.net.HttpResponse;
import com.meltezo.game.model.GameInfo;
import com.meltezo.game.model.SpecialInfo;
import com.meltezo.game.ui.common.InstallChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SpecialGameListTask extends AsyncTask {

	private Context context;
	private Handler handler;
	private Message resultMessage = new Message();
	/**
	 * Keyed by GAMELIST and SPECIAINFO; either entry is absent if its part fails to parse.
	 */
	private Map resultMap = new HashMap();
	
	public SpecialGameListTask(Context context, Handler handler) {
		
		this.context = context;
		this.handler = handler;
		
	}

	protected final Object doInBackground(Object... params) {
		
		// Expects three strings in order: current page, page size and special code.
		return requestSpecialGames((String[])params);
		
	}
	
	protected final void onPostExecute(Object result) {
		
		if (resultMessage.what == 0) {
			resultMessage.obj = resultMap;
		} else {
			resultMessage.obj = result;
		}
		
		if (handler != null) {
			handler.sendMessage(resultMessage);
		}
		
	}
	
	private Object requestSpecialGames(String... params) {
		
		String errorMessage = "OK";
		
		HttpClient httpClient = HttpClientFactory.create(context, 15000, 15000);
		resultMessage.what = -1;
		
		try {
			
			com.meltezo.game.controller.net.HttpResponse request = new com.meltezo.game.controller.net.HttpResponse();
			List nameValuePairs = new ArrayList();
			// Fewer than three arguments throw here and end with the fixed error text.
			nameValuePairs.add(new BasicNameValuePair("currPage", params[0]));
			nameValuePairs.add(new BasicNameValuePair("pageSize", params[1]));
			nameValuePairs.add(new BasicNameValuePair("specialCd", params[2]));
			request.setParams(nameValuePairs);
			
			HttpResponse response = httpClient.post(request, 
					ApiPath.SPECIAL_GAME_LIST);
			if (response != null) {
				if (response.getStatusCode() != 200) {
					errorMessage = response.getErrorMessage();
				} else {
					JSONObject jsonObject = response.getJSONObject();
					int ret = jsonObject.getInt("ret");
					//成功
					if (ret == 0) {
						errorMessage = "OK";
						resultMessage.what = 0;
						// Parsing failures are caught inside parseSpecialGames, so what stays 0
						// even when resultMap ends up empty.
						parseSpecialGames(jsonObject);
					} else {
						errorMessage = jsonObject.getString("msg");
					}
				}
			}
			
		} catch (Exception ex) {
			errorMessage = "\u6570\u636e\u89e3\u6790\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
			ex.printStackTrace();
		}
		
		return errorMessage;
		
	}
	
	/**
	 * The game list is built first and stored only after the whole array parses. The topic info is
	 * parsed in its own try, so a failure there never removes the list.
	 */
	private void parseSpecialGames(JSONObject jsonObject) {
		
		if (jsonObject != null) {
			try {
				GameDao gameDao = new GameDao(context);

				List list = new ArrayList();
				
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					
					GameInfo gameInfo = new GameInfo();
					
					JSONObject json = jsonArray.getJSONObject(i);
					
					if (json.has("cd")) {
						gameInfo.setCd(json.getString("cd"));
					}
					if (json.has("icon")) {
						gameInfo.setIcon(json.getString("icon"));
					}
					if (json.has("name")) {
						gameInfo.setName(json.getString("name"));
					}
					if (json.has("score")) {
						// score is read as a number and turned into text, so 8 becomes "8.0".
						gameInfo.setScore(String.valueOf(json.getDouble("score")));
					}
					if (json.has("size")) {
						// The size gets an M suffix here too, so "120" becomes "120M".
						gameInfo.setSize(json.getString("size") + "M");
					}
					if (json.has("give")) {
						gameInfo.setGive(json.getString("give"));
					}
					if (json.has("unit")) {
						gameInfo.setUnit(json.getString("unit"));
					}
					if (json.has("recommend")) {
						gameInfo.setRecommend(json.getString("recommend"));
					} else {
						gameInfo.setRecommend("");
					}
					if (json.has("type")) {
						gameInfo.setType(json.getString("type"));
					} else {
						gameInfo.setType("");
					}
					if (json.has("onliners")) {
						gameInfo.setOnliners(json.getInt("onliners"));
					}
					if (json.has("url")) {
						gameInfo.setUrl(json.getString("url"));
					}
					// This response uses the lowercase key packagename for the package.
					if (json.has("packagename")) {
						gameInfo.setPackageName(json.getString("packagename"));
					}
					if (json.has("label")) {
						gameInfo.setLabel(json.getInt("label"));
					}
					if (json.has("logo")) {
						gameInfo.setLogo(json.getString("logo"));
					}
					// 10 maps to 2 and 2 maps to 1; every other code, including 11, is kept as
					// received.
					if (json.has("recommendType")) {
						int _recommendType = json.getInt("recommendType");
						if (_recommendType == 10) {
							_recommendType = 2;
						} else if (_recommendType == 2) {
							_recommendType = 1;
						}
						gameInfo.setRecommendType(_recommendType);
					}
					
					//判断游戏是否已安装
					if (InstallChecker.isInstalled(gameInfo.getPackageName())) {
						gameInfo.setInstalled(1);
						// A record is inserted once per game code; existing ones are left as they
						// are.
						if (gameDao.findByCd(gameInfo.getCd()) == null) {
							gameDao.insert(new DownloadRecord(gameInfo.getCd(), gameInfo.getName(), gameInfo.getPackageName(), 
									gameInfo.getUrl(), gameInfo.getIcon(), ""));
						}
					} else {
						gameInfo.setInstalled(0);
					}
					
					list.add(gameInfo);

				}
				
				// Stored only after every entry has parsed; an exception in the loop leaves
				// GAMELIST out of the map.
				resultMap.put("GAMELIST", list);
				
				try {
					// getJSONObject throws when data2 is missing or not an object, which skips
					// SPECIAINFO but keeps GAMELIST.
					JSONObject json = jsonObject.getJSONObject("data2");
					if (json != null) {
						SpecialInfo specialInfo = new SpecialInfo();
						
						if (json.has("cd")) {
							specialInfo.setCd(json.getString("cd"));
						}
						if (json.has("id")) {
							specialInfo.setId(json.getInt("id"));
						}
						if (json.has("content")) {
							specialInfo.setContent(json.getString("content"));
						}
						if (json.has("createtime")) {
							// createtime and updatetime are kept as raw long values, without
							// formatting.
							specialInfo.setCreateTime(json.getLong("createtime"));
						}
						if (json.has("logo")) {
							specialInfo.setLogo(json.getString("logo"));
						}
						// The server key is spelled titile, and its value is stored as the title.
						if (json.has("titile")) {
							specialInfo.setTitle(json.getString("titile"));
						}
						if (json.has("type")) {
							specialInfo.setType(json.getInt("type"));
						}
						if (json.has("updatetime")) {
							specialInfo.setUpdateTime(json.getLong("updatetime"));
						}
						
						resultMap.put("SPECIAINFO", specialInfo);
						
					}
						
				} catch (Exception ex) {
					// A failure while reading data2 leaves SPECIAINFO out but keeps what at 0.
					ex.printStackTrace();
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
		
	}
}
