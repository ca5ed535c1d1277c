/*
 * Closes the make-money screen on tap by calling finish() on the activity passed in at
 * construction.
 */
package com.pelmevex.app.ui;

import android.view.View;

final class MakeMoneyCloseListener implements View.OnClickListener
{
    final MakeMoneyAPP activity;
    
    MakeMoneyCloseListener(MakeMoneyAPP activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View v)
    {
        activity.finish();
    }
}
