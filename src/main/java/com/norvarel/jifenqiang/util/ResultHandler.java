/*
 * Applies finished network requests to an AppWallManager on the handler's thread, first dismissing
 * any loading dialog. Message 257 carries an ad-list result. On success it appends the first app
 * list, stores apps with appId 0 under key 0 and refreshes; otherwise it resets the loaded state.
 * In both cases it builds the detail dialog and requests details. Message 265 checks one app.
 * Success with result code 1 stores the app and requests its detail, while failure opens
 * JiFenQiangActivity and shows a toast.
 */
package com.norvarel.jifenqiang.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvarel.jifenqiang.JiFenQiangActivity;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.ad.AdListRequest;
import com.norvarel.jifenqiang.ad.AppZoneRequest;

import java.util.List;

final class ResultHandler extends Handler {

	ResultHandler(AppWallManager owner) {
		this.owner = owner;
	}

	private AppWallManager owner;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 257: // 广告列表查询完成
			AdListRequest request = (AdListRequest) msg.obj;
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
			}
			if (request.isFlagged()) {
				owner.currId = request.currId;
				List<AppInfo> appList = (List<AppInfo>) request.getApp().get(0);
				owner.appList.addAll(appList);
				for (AppInfo info : appList) {
					if (info.appId == 0) {
						owner.itemMap.put(0, info);
					}
				}
				owner.refreshList();
			} else {
				AppWallManager.resetLoaded(owner);
			}
			owner.detailDialog = AppWallManager.createDetailDialog(owner);
			// Uses the first key itemMap yields; with an empty itemMap, next() throws
			// NoSuchElementException.
			AppWallManager.requestDetail(owner, (Integer) owner.itemMap.keySet().iterator().next(), 1);
			break;
		case 265: //判断应用是否下架
			// 应用下架时提示并进入积分墙首页
			AppZoneRequest appZoneRequest = (AppZoneRequest) msg.obj;
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
			}
			// A success whose result code is not 1 does nothing more.
			if (appZoneRequest.isSuccess() && appZoneRequest.getApp() != null) {
				if (appZoneRequest.getResultCode() == 1) {
					AppInfo app = appZoneRequest.getApp();
					owner.itemMap.put(app.appId, app);
					AppWallManager.requestDetail(owner, app.appId, 5);
				}
			} else {
				// 应用下架，进广告墙首页
				// 创建Intent开始下一个Activity 
				Intent intent = new Intent(owner.context, JiFenQiangActivity.class); 
				// FLAG_ACTIVITY_NEW_TASK lets the start succeed even when owner.context is not an
				// Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.context.startActivity(intent);
				Toast.makeText(owner.context, "该软件已下架，更多更好的软件，敬请选择", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
