/*
 * Resumes pending downloads when the device has a mobile or Wi-Fi connection, and clears the
 * download notification when it has neither. On each broadcast it asks ConnectivityManager for
 * both network types, loads the records in state 1 from DownloadDao, and starts up to five of them
 * through ActiveWebBridge.
 */
package com.meltezo.game.controller.net.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltezo.game.controller.download.ActiveWebBridge;
import com.meltezo.game.controller.download.DownloadDao;
import com.meltezo.game.controller.download.PendingRecord;
import com.meltezo.game.util.DownloadNotificationManager;

import java.util.List;

public class NetstateReceiver extends BroadcastReceiver {
	
	/**
	 * Holds the context of the latest broadcast for the DAO and the bridge created below.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		this.context = context;
		
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// getNetworkInfo returns null for network types the device does not have
		NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    	NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	
    	if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
    		DownloadDao downloadDao = new DownloadDao(this.context);
    		
    		List list = downloadDao.findByState(Integer.valueOf(1));
    		
    		if (list != null && list.size() > 0) {
    			int count = 0;
    			ActiveWebBridge webBridge = new ActiveWebBridge(this.context);
    			// count grows only for non-null records, so at most five downloads start per
    			// broadcast; the rest wait for a later broadcast.
    			for (int i = 0, size = list.size(); i < size; i++) {
    				PendingRecord record = (PendingRecord)list.get(i);
    				if (record != null) {
    					record.setState(Integer.valueOf(1));
    					// Each record is written back before its download is started.
    					downloadDao.update(record);
    					webBridge.startDownload(record.getUrl(), record.getName());
    					count++;
    					if (count == 5) {
    						break;
    					}
    				}
    			}
    		}
    		
    	} else {
    		// Cancelling is skipped when the notification manager has no instance.
    		if (DownloadNotificationManager.getInstance() != null) {
    			DownloadNotificationManager.cancelNotification();
    		}
    	}
		
	}

}
