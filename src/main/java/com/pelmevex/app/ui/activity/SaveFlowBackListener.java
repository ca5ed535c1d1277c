/*
 * Closes the save-flow settings screen on any click, whatever view it is attached to.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class SaveFlowBackListener implements View.OnClickListener{
    SaveFlowBackListener(SetSaveFlowActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.finish();
    }

    final SetSaveFlowActivity activity;
}
