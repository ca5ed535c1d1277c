/*
 * Forwards the first app list of a finished ad request to the make-money screen. The list is
 * posted as a 4353 message to the activity's pushHandler, which is the code MakeMoneyHandler reads
 * for the apps grid.
 */
package com.pelmevex.app.ui;

import android.os.Message;

import com.norvarel.jifenqiang.ad.AdGroupRequest;
import com.norvarel.jifenqiang.ad.HttpRequest;
import com.norvarel.jifenqiang.ad.RequestListener;

import java.util.List;

final class MakeMoneyResultCallback implements RequestListener
{
    
    final MakeMoneyAPP activity;
    
    MakeMoneyResultCallback(MakeMoneyAPP activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onRequestFinished(HttpRequest request)
    {
        if(((AdGroupRequest)request).getApp()!=null && ((AdGroupRequest)request).getApp().size() > 0){
        	// Element 0 of getApp() is cast to a List. An empty getApp() list is skipped above.
        	List pm = (List) ((AdGroupRequest)request).getApp().get(0);
        // A null or empty list posts nothing, so the apps grid is left as it was.
        if (pm != null && pm.size() > 0) {
			Message msg = new Message();
			msg.obj = pm;
		    msg.what = 4353;
		    activity.pushHandler.sendMessage(msg);
		}
        }
    }
}
