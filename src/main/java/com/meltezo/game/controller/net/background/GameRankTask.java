/*
 * Fetches the top-50 game ranking for place 1 in the background, turns each entry into a GameInfo,
 * and passes the outcome to a Handler on the UI thread. fetchTopList records the outcome in the
 * shared message's what field, 0 on success and -1 otherwise, and returns a text message.
 * parseGameList fills results, adds each entry to the cache, and inserts a download record for
 * each installed game that has none. onPostExecute sends results on success and the returned text
 * otherwise.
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
import com.meltezo.game.controller.net.HttpClientFactory;
import com.meltezo.game.controller.net.HttpClient;
import com.meltezo.game.controller.net.HttpResponse;
import com.meltezo.game.model.GameInfo;
import com.meltezo.game.ui.common.InstallChecker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行榜显示任务
 *
 */
public final class GameRankTask extends AsyncTask {
	
	// 全局上下文
	private Context context;
	private Handler handler;
	/**
	 * Shared between fetchTopList and onPostExecute: what is written on the background thread and
	 * read afterwards, and obj is set just before sending.
	 */
	private Message message = new Message();
	
	// 游戏列表
	private List results = new ArrayList();
	
	public GameRankTask(Context context,Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	private Object fetchTopList() {
		HttpClient executor = HttpClientFactory.create(context, 15000, 15000);
		HttpResponse response = null;
		// Stays "OK" on success, but a null response also leaves it "OK" while what stays -1, so
		// the handler then receives "OK" as the failure text.
		String msg = "OK";
		message.what = -1;
		try {
			HttpResponse request = new HttpResponse();
			List list = new ArrayList();
			list.add(new BasicNameValuePair("topNum",String.valueOf(50)));
			list.add(new BasicNameValuePair("place",String.valueOf(1)));
			request.setParams(list);
			response = executor.post(request, ApiPath.GAME_TOP_LIST);
			if (response != null) {
				if (response.getStatusCode() == HttpStatus.SC_OK) {
					final JSONObject jsonObject = response.getJSONObject();
					// getInt throws if ret is missing, which lands in the catch below with the
					// generic parse-error text.
					int state = jsonObject.getInt("ret");
					if (state == 0) {
						message.what = 0;
						// parseGameList catches its own exceptions, so what stays 0 and results
						// holds only the entries parsed before any failure.
						parseGameList(jsonObject);
					} else {
						msg = jsonObject.getString("msg");
					}
				} else {
					msg = response.getErrorMessage();
				}
			}
		} catch (Exception e) {
			msg = "数据解析异常，请稍候重试";
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 解析游戏列表
	 * @param jsonObject
	 */
	private void parseGameList(JSONObject jsonObject) {
		GameInfo info = null;
		if (jsonObject != null) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				JSONObject gameJchJSONObject;
				int total = jsonArray.length();
				GameListCache gameListCache = null;
				// No GameListCache is created for an empty ranking.
				if(total > 0){
					gameListCache = new GameListCache(context);
					gameListCache.setPlace(Integer.valueOf(1));
				}
				GameDao gameDao = new GameDao(context);
				for (int i = 0; i < total; i++) {
					info = new GameInfo();
					gameJchJSONObject = jsonArray.getJSONObject(i);
					// Each field is copied only when its key is present; an absent key leaves the
					// GameInfo default.
					if (gameJchJSONObject.has("cd")) {
						info.setCd(gameJchJSONObject.getString("cd"));
					}
					if (gameJchJSONObject.has("give")) {
						info.setGive(gameJchJSONObject.getString("give"));
					}
					if (gameJchJSONObject.has("icon")) {
						info.setIcon(gameJchJSONObject.getString("icon"));
					}
					if (gameJchJSONObject.has("name")) {
						info.setName(gameJchJSONObject.getString("name"));
					}
					if (gameJchJSONObject.has("packagename")) {
						info.setPackageName(gameJchJSONObject.getString("packagename"));
					}
					if (gameJchJSONObject.has("recommand")) {
						info.setRecommand(gameJchJSONObject.getString("recommand"));
					}
					if (gameJchJSONObject.has("score")) {
						info.setScore(gameJchJSONObject.getString("score"));
					}
					if (gameJchJSONObject.has("unit")) {
						info.setUnit(gameJchJSONObject.getString("unit"));
					}
					if (gameJchJSONObject.has("url")) {
						info.setUrl(gameJchJSONObject.getString("url"));
					}
					if (gameJchJSONObject.has("logo")) {
						info.setLogo(gameJchJSONObject.getString("logo"));
					}
					
					info.setSource(1);
					// 判断下载游戏是否安装
					boolean isInstall = InstallChecker.isInstalled(info.getPackageName());
					if(isInstall){
						info.setInstalled(1);
						DownloadRecord downReocrd = gameDao.findByCd(info.getCd());
						if(downReocrd == null){
							downReocrd = new DownloadRecord(info.getCd(), info.getName(), info.getPackageName(), info.getUrl(), info.getIcon(), "");
							gameDao.insert(downReocrd);
						}
					}else{
						info.setInstalled(0);
					}
					
					if(gameListCache != null){
						gameListCache.add(info);
					}
					// 添加到列表结果
					results.add(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected final Object doInBackground(Object... args) {
		return fetchTopList();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// 判断初始化结果
        if(message.what == 0) {
        	// results is read here on the UI thread, after doInBackground has finished filling it.
        	message.obj = results;
        } else{
        	// 初始化失败
	        message.obj = result;
        }
        if(handler != null){
        	handler.sendMessage(message);
        }
	}

}
