/*
 * Handles clicks on the show-number screen. Back closes it, pay starts a balance query on a worker
 * thread, the exchange row opens the exchange screen or shows a hint, and the auto-pay row
 * switches pay mode.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.BalanceQueryTask;

final class ShowNumberClickListener implements View.OnClickListener{
    ShowNumberClickListener(ShowNumberActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            default:
                return;

            case R.id.title_bar_left_layout:
                this.activity.finish();
                break;

            case R.id.btn_pay:
                // ShowNumberHandler dismisses this dialog when the BalanceQueryTask reply arrives.
                this.activity.progressDialog = DialogHelper.showPersistentDialog(this.activity, this.activity.getResources().getString(R.string.prog_msg));
                // The task takes the current modeIndex and selectedDetail at the moment of the
                // tap.
                Thread _thread = new Thread(new BalanceQueryTask(this.activity.resultHandler, this.activity.modeIndex, this.activity.selectedDetail));
                _thread.start();
                break;

            case R.id.exchangeShowNumLayout:
                // busy is set from hasUserLevel in ShowNumberHandler; when it is false only the
                // hint is shown.
                if (this.activity.busy){
                    Intent intent = new Intent(this.activity,ExchangeShowNumberActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                }else{
                    // Show the hint at most once every 3.5 seconds
                    if ((System.currentTimeMillis() - this.activity.timestamp) > 3500){
                        this.activity.timestamp = System.currentTimeMillis();
                        String msg = "亲，您还不是达人用户，只有达人用户才能使用赠送时长兑换去电显号";
                        new MessageDialog(this.activity, msg);
                    }

                }

                break;

            case R.id.autopay_layout:
                this.activity.autoPayChecked = !(this.activity.autoPayChecked);
                // Any modeIndex other than 1 becomes 1, so 0 and 1 alternate on each tap.
                if(this.activity.modeIndex==1)this.activity.modeIndex=0;
                else this.activity.modeIndex=1;
                this.activity.updateAutoPayIcon();
                break;
        }
    }


    final ShowNumberActivity activity;

}
