/*
 * Applies two kinds of results to the make-money screen on the handler's thread. A 6661 message
 * carries an AccountListRequest; on success its accounts go to MakeMoneyAPP.showEarnedMinutes, and
 * on failure its message is shown in a MessageDialog. A 4353 message carries a list that fills the
 * apps grid with at most four entries through GameGridAdapter2.
 */
package com.pelmevex.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelmevex.app.ui.adapter.GameGridAdapter2;
import com.pelmevex.app.util.MessageDialog;

import java.util.List;

import pelmevex.max.webinterface.AccountListRequest;

final class MakeMoneyHandler extends Handler
{
    final MakeMoneyAPP activity;
    
    MakeMoneyHandler(MakeMoneyAPP activity)
    {
        this.activity = activity;
    }
    
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 6661:
            {
                // For this code msg.obj must be an AccountListRequest, or the cast fails.
                AccountListRequest result = (AccountListRequest) msg.obj;
                if (result.isSuccess())
                {
                    MakeMoneyAPP.showEarnedMinutes(activity, result.getAccounts());
                    return;
                }
                else
                {
                    new MessageDialog(this.activity, result.getMessage());
                    return;
                }
            }
        case 4353:
            List pm = (List) msg.obj;
            activity.appsGrid.setVisibility(View.VISIBLE);
            activity.appsGrid.setNumColumns(4);
            if (pm.size() > 4)
                pm = pm.subList(0, 4);
            GameGridAdapter2 adapter = new GameGridAdapter2(activity, pm, activity.appsGrid);
            activity.appsGrid.setAdapter(adapter);
            activity.underAppLine.setVisibility(View.VISIBLE);
        }
    }
}
