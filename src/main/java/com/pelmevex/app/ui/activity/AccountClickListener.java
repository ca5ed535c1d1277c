package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.util.ActivityLauncher;

/**
 * Rows of the account settings screen: each opens its settings page, the head row opens the
 * avatar dialog and the switch row flips the balance switch ("banlance_switch").
 */
final class AccountClickListener implements View.OnClickListener {
    final AccountApp app;

    AccountClickListener(AccountApp app) {
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case com.pelmevex.app.R.id.title_bar_left_layout:
                app.finish();
                break;
            case com.pelmevex.app.R.id.layout_updatepwd:
                bundle.putString("title", app.updatePwdText);
                ActivityLauncher.launchActivity(app, HBAccUpdatePwdApp.class, bundle);
                break;
            case com.pelmevex.app.R.id.layout_findpwd:
                ActivityLauncher.launchActivity(app, BindPhoneNumber.class, bundle);
                break;
            case com.pelmevex.app.R.id.layout_updatenick:
                bundle.putString("title", app.updateNickText);
                Intent intent = new Intent(app, HBEditNameApp.class);
                intent.putExtras(bundle);
                // 107 closes this screen with RESULT_OK, so the profile screen reloads the name.
                app.startActivityForResult(intent, 107);
                break;
            case com.pelmevex.app.R.id.layout_updatehead:
                AccountApp.getHeadDialog(app).show();
                break;
            case com.pelmevex.app.R.id.layout_callstyle:
                ActivityLauncher.launchActivity(app, CallMethodActivity.class, bundle);
                break;
            case com.pelmevex.app.R.id.layout_setsave:
                ActivityLauncher.launchActivity(app, SetSaveFlowActivity.class, bundle);
                break;
            case com.pelmevex.app.R.id.shownumber_layout:
                ActivityLauncher.launchActivity(app, ShowNumberActivity.class, bundle);
                break;
            case com.pelmevex.app.R.id.numberswitch_layout:
                boolean on = !(Boolean) HBCommonApp.loadSetting(app, AccountApp.balanceSwitchKey, false);
                HBCommonApp.saveSetting(app, AccountApp.balanceSwitchKey, on);
                AccountApp.setSwitchImage(app.showNumberSwitch, on);
                break;
            default:
                break;
        }
    }
}
