package com.meltezo.game.controller.download;

import android.content.Context;
import android.database.Cursor;

import com.meltezo.game.controller.database.BaseDao;
import com.meltezo.game.util.SoxanLog;

import java.util.ArrayList;
import java.util.List;

/** The game centre's downloads, table t_download_info. */
public class DownloadDao extends BaseDao {

	public DownloadDao(Context context) {
		super(context);
	}

	private static PendingRecord read(Cursor cursor) {
		PendingRecord record = new PendingRecord();
		record.setId(cursor.getString(cursor.getColumnIndex("appCd")));
		record.setName(cursor.getString(cursor.getColumnIndex("name")));
		record.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		record.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
		record.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
		record.setSavePath(cursor.getString(cursor.getColumnIndex("savePath")));
		record.setState(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("state"))));
		record.setType(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
		return record;
	}

	private List query(String where, String[] args) {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = rawQuery("SELECT * FROM t_download_info" + where + " ORDER BY id DESC", args);
			while (cursor.moveToNext()) {
				list.add(read(cursor));
			}
		} catch (Exception e) {
			SoxanLog.logError(getClass(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public PendingRecord findByUrl(String url) {
		List list = query(" WHERE url=?", new String[] { url != null ? url : "" });
		return list.isEmpty() ? null : (PendingRecord) list.get(0);
	}

	public List findByState(Integer state) {
		return query(" WHERE state=?", new String[] { String.valueOf(state) });
	}

	public List findAll() {
		return query("", null);
	}

	/** The number of downloads not finished yet (running, paused or broken off). */
	public int countDownloads() {
		return query(" WHERE state IN (0,1,3)", null).size();
	}

	public void insert(PendingRecord record) {
		execSQL("INSERT INTO t_download_info(appCd,name,url,packageName,icon,savePath,state,type,createTime)"
				+ " values(?,?,?,?,?,?,?,?,?)", new Object[] { record.getId(), record.getName(), record.getUrl(),
				record.getPackageName(), record.getIcon(), record.getSavePath(), record.getState(), record.getType(),
				Long.valueOf(System.currentTimeMillis()) });
	}

	public void update(PendingRecord record) {
		execSQL("UPDATE t_download_info SET name=?,packageName=?,icon=?,savePath=?,state=?,type=? WHERE url=?",
				new Object[] { record.getName(), record.getPackageName(), record.getIcon(), record.getSavePath(),
						record.getState(), record.getType(), record.getUrl() });
	}

	public void delete(String url) {
		execSQL("DELETE FROM t_download_info WHERE url=?", new Object[] { url });
	}
}
