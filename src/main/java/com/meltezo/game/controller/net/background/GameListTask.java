/*
 * Posts a prepared game-list request on a background thread, turns the data array into GameInfo
 * items, and reports them to a Handler. When cacheFlag is 1, the existing GameListCache is marked
 * invalid and every parsed item is added to it. For each game whose package is installed, a
 * DownloadRecord is added through GameDao if none exists for its code. onPostExecute sends the
 * list when resultMessage.what is 0 and the error text otherwise.
 */
package com.meltezo.game.controller.net.background;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.meltezo.game.controller.database.DownloadRecord;
import com.meltezo.game.controller.database.GameDao;
import com.meltezo.game.controller.database.GameListCache;
import com.meltezo.game.controller.net.ApiPath;
import com.meltezo.game.controller.net.HttpClient;
import com.meltezo.game.controller.net.HttpClientFactory;
import com.meltezo.game.controller.net.HttpResponse;
import com.meltezo.game.model.GameInfo;
import com.meltezo.game.ui.common.InstallChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameListTask extends AsyncTask {

	private Context context;
	/**
	 * Only the value 1 enables caching; it must be non-null because it is unboxed while parsing.
	 */
	private Integer cacheFlag;
	private Handler handler;
	private Message resultMessage = new Message();
	private List gameList = new ArrayList();

	public GameListTask(Context context, Handler handler, Integer cacheFlag) {

		this.context = context;
		this.handler = handler;
		this.cacheFlag = cacheFlag;
	}

	protected final Object doInBackground(Object... params) {

		// The first argument is the request object handed to post, carrying the query parameters.
		return requestGames((HttpResponse[]) params);

	}

	protected final void onPostExecute(Object result) {

		if (resultMessage.what == 0) {
			resultMessage.obj = gameList;
		} else {
			resultMessage.obj = result;
		}

		if (handler != null) {
			handler.sendMessage(resultMessage);
		}

	}

	private Object requestGames(HttpResponse... params) {

		String errorMessage = "OK";

		HttpClient httpClient = HttpClientFactory.create(context, 15000, 15000);
		resultMessage.what = -1;

		try {

			HttpResponse response = httpClient.post(params[0], ApiPath.GAME_LIST);
			if (response != null) {
				if (response.getStatusCode() != 200) {
					errorMessage = response.getErrorMessage();
				} else {
					JSONObject jsonObject = response.getJSONObject();
					int ret = jsonObject.getInt("ret");
					// 成功
					if (ret == 0) {
						errorMessage = "OK";
						resultMessage.what = 0;
						if (jsonObject != null) {
							try {
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								int size = jsonArray.length();
								GameDao gameDao = new GameDao(context);
								GameListCache cache = null;
								// Invalidation happens before any item is parsed, so a failure
								// partway through leaves the cache holding only the items added so
								// far.
								if (cacheFlag.intValue() == 1) {
									cache = new GameListCache(context);
									// 让原来的缓存失效
									cache.setValid(Integer.valueOf(0));
								}
								for (int i = 0; i < size; i++) {

									GameInfo item = new GameInfo();
									JSONObject json = jsonArray.getJSONObject(i);
									if (json.has("cd")) {
										item.setCd(json.getString("cd"));
									}
									if (json.has("icon")) {
										item.setIcon(json.getString("icon"));
									}
									if (json.has("name")) {
										item.setName(json.getString("name"));
									}
									if (json.has("score")) {
										item.setScore(String.valueOf(json.getString("score")));
									}
									if (json.has("size")) {
										// The size gains a unit suffix, so "35" becomes "35M".
										item.setSize(json.getString("size") + "M");
									}
									if (json.has("give")) {
										item.setGive(json.getString("give"));
									}
									if (json.has("unit")) {
										item.setUnit(json.getString("unit"));
									}
									// recommend and type default to an empty string when missing;
									// other absent keys leave their field unset.
									if (json.has("recommend")) {
										item.setRecommend(json.getString("recommend"));
									} else {
										item.setRecommend("");
									}
									if (json.has("type")) {
										item.setType(json.getString("type"));
									} else {
										item.setType("");
									}
									if (json.has("onliners")) {
										item.setOnliners(json.getInt("onliners"));
									}
									if (json.has("url")) {
										item.setUrl(json.getString("url"));
									}
									if (json.has("packageName")) {
										item.setPackageName(json.getString("packageName"));
									}
									if (json.has("label")) {
										item.setLabel(json.getInt("label"));
									}
									if (json.has("logo")) {
										item.setLogo(json.getString("logo"));
									}
									// Server codes 2, 10 and 11 map to 1, 2 and 3, and any other
									// value is kept, so 10 becomes 2 and 5 stays 5.
									if (json.has("recommendType")) {
										int _recommendType = json.getInt("recommendType");
										if (_recommendType == 2) {
											_recommendType = 1;
										} else if (_recommendType == 10) {
											_recommendType = 2;
										} else if (_recommendType == 11) {
											_recommendType = 3;
										}
										item.setRecommendType(_recommendType);
									}
									
									//判断游戏是否已安装
									if (InstallChecker.isInstalled(item.getPackageName())) {
										item.setInstalled(1);
										// A record is inserted once per game code; a game already
										// known to GameDao is left as it is.
										if (gameDao.findByCd(item.getCd()) == null) {
											gameDao.insert(new DownloadRecord(item.getCd(), item.getName(), item.getPackageName(), 
													item.getUrl(), item.getIcon(), ""));
										}
									} else {
										item.setInstalled(0);
									}

									// Every parsed item starts in state 0.
									item.setState(0);
									if (cache != null) {
										cache.add(item);
									}
									gameList.add(item);
								}
							} catch (Exception ex) {
								// Parsing stops at the failing entry, but what remains 0, so the
								// items parsed so far are still delivered.
								ex.printStackTrace();
							}
						}
					} else {
						errorMessage = jsonObject.getString("msg");
					}
				}
			}

		} catch (Exception ex) {
			// Request failures and a missing ret or msg end here with the fixed message, and what
			// stays -1.
			errorMessage = "\u6570\u636e\u89e3\u6790\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
			ex.printStackTrace();
		}

		return errorMessage;
	}
}
