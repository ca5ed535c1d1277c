/*
 * Toggles the save-flow setting on each click, stores the new value under "isSave", then updates
 * the switch image and the application-wide flag to match.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;

import pelmevex.max.project.im.MaxApplication;

final class SaveFlowSwitchListener implements View.OnClickListener{
    SaveFlowSwitchListener(SetSaveFlowActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Flipped first, so the stored value, the image and the application flag all reflect the
        // new state.
        this.activity.saveEnabled = !this.activity.saveEnabled;

        this.activity.prefsEditor.putBoolean("isSave", this.activity.saveEnabled);
        // commit writes the change to storage before returning, unlike apply.
        this.activity.prefsEditor.commit();
        if (this.activity.saveEnabled){
            this.activity.switchImage.setBackgroundResource(R.drawable.btn_settings_switch_sel);
            MaxApplication.getInstance().setSaveFlow(true);
        }else{
            this.activity.switchImage.setBackgroundResource(R.drawable.btn_settings_switch);
            MaxApplication.getInstance().setSaveFlow(false);
        }


    }

    final SetSaveFlowActivity activity;
}
