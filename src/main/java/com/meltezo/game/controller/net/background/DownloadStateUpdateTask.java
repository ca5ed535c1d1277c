/*
 * Reports a game's download state to the server in the background and, once the server accepts it,
 * records the new local state in the t_download_info table. doInBackground expects two string
 * arguments, the game code and the state to report. updateStateWithRetry posts them together with
 * member, device and app identifiers, and on ret 0 or 14 writes the local state and the report
 * state, plus the isDouble flag when the local state is 5. onPostExecute then runs on the UI
 * thread with the last response and, when ret is 0 and the local state is 5, broadcasts the
 * server's msg under a fixed update action.
 */
package com.meltezo.game.controller.net.background;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.meltezo.game.base.SoxanConfig;
import com.meltezo.game.controller.download.DownloadDao;
import com.meltezo.game.controller.net.ApiPath;
import com.meltezo.game.controller.net.HttpClientFactory;
import com.meltezo.game.controller.net.HttpClient;
import com.meltezo.game.controller.net.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 上报下载状态到服务器
 *
 */
public final class DownloadStateUpdateTask extends AsyncTask {

	/**
	 * 未下载：0
	 */
	public final static Integer STATE_PENDING = 0;

	/**
	 * 下载中：1
	 */
	public final static Integer STATE_DOWNLOADING = 1;

	/**
	 * 已下载完成：2
	 */
	public final static Integer STATE_FINISHED = 2;

	/**
	 * 全局上下文
	 */
	private Context context;

	/**
	 * 本地更新游戏状态
	 */
	private Integer updateState;

	public DownloadStateUpdateTask(Context context, Integer updateState) {
		this.context = context;
		this.updateState = updateState;
	}

	/**
	 * Tries up to 10 posts, 10 seconds apart, and returns the first accepted response; after 10
	 * failed tries it returns the last response, and if an exception ends the loop early it
	 * returns whatever response was received before it.
	 */
	private HttpResponse updateStateWithRetry(String... args) {
		HttpResponse response = null;
		int i = 0;
		while(i < 10){
		try {
			HttpClient executor = HttpClientFactory.create(
					context, 15000, 15000);
			// args[0] is the game code matched against appCd and args[1] is the state sent to the
			// server and stored in reportstate; with fewer than two arguments this throws and the
			// retries end.
			final String uniquecode = args[0];
			final String reportState = args[1];
			HttpResponse request = new HttpResponse();
			List list = new ArrayList();
			list.add(new BasicNameValuePair("gameCd",uniquecode));
			list.add(new BasicNameValuePair("state",reportState));
			list.add(new BasicNameValuePair("memberCd",SoxanConfig.getMemberCd()));
			list.add(new BasicNameValuePair("imei",SoxanConfig.getImei()));
			list.add(new BasicNameValuePair("channelid", SoxanConfig.getChannelId()));
			list.add(new BasicNameValuePair("appid",SoxanConfig.getAppId()));
			list.add(new BasicNameValuePair("appkey",SoxanConfig.getAppKey()));
			request.setParams(list);
			response = executor.post(request, ApiPath.UPDATE_DOWNLOAD_STATE);
			// 验证返回结果
			if (response != null) {
				if (response.getStatusCode() == HttpStatus.SC_OK) {
					final Object obj = response.getJSONObject();
					if (obj instanceof JSONObject) {
						JSONObject jsonObject = (JSONObject) obj;
						int retValue = jsonObject
								.optInt("ret");
						switch (retValue) {
						case 0:
						// Both 0 and 14 count as success; any other ret, a non-OK status or a null
						// response falls through to the wait and the next try.
						case 14:
							// 跟新数据库
							if (updateState.intValue() == 5) {
								DownloadDao downloadDao = new DownloadDao(context);
								Integer isDouble = 1;
								StringBuffer doubleSql = new StringBuffer().append("UPDATE t_download_info")
										.append(" SET isDouble").append("=?  WHERE appCd").append("=?");
								downloadDao.execSQL(doubleSql.toString(), new Object[] { isDouble, uniquecode });
							}

							DownloadDao daoUpdateState = new DownloadDao(context);
							StringBuffer stateSql = new StringBuffer().append("UPDATE t_download_info")
									.append(" SET state").append("=?  WHERE appCd").append("=?");
							daoUpdateState.execSQL(stateSql.toString(), new Object[] { updateState, uniquecode });
							
							DownloadDao daoUpdateReportState = new DownloadDao(context);
							StringBuffer reportStateSql = new StringBuffer().append("UPDATE t_download_info")
									.append(" SET reportstate").append("=?  WHERE appCd").append("=?");
							daoUpdateReportState.execSQL(reportStateSql.toString(), new Object[] { reportState, uniquecode });
							
							return response;
						}
					}
				}
			}
			// The sleep runs on the background thread; an interrupt lands in the catch and stops
			// the retries.
			Thread.sleep(10000);
			i++;
		} catch (Exception e) {
			e.printStackTrace();
			break;
		}
		}
		return response;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		// The cast needs the argument array itself to be a String[], such as an array passed
		// directly to execute.
		return updateStateWithRetry((String[])args);
	}

	@Override
	protected final void onPostExecute(Object result) {
		final HttpResponse response = (HttpResponse) result;
		super.onPostExecute(response);
		if (response == null) {
			return;
		}
		try {
			if (response.getStatusCode() == HttpStatus.SC_OK) {
				final Object obj = response.getJSONObject();
				if (obj instanceof JSONObject) {
					JSONObject jsonObject = (JSONObject) obj;
					if ((jsonObject.optInt("ret") == 0) && (updateState == 5)) {
						String msg = jsonObject.getString("msg");
						// 发送广播
						Intent intent = new Intent();
						intent.putExtra("msg", msg);
						intent.setAction("android.intent.action.BDT_APP_UPDATE");
						context.sendBroadcast(intent);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
