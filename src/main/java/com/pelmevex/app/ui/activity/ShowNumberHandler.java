/*
 * Runs on the UI thread as the show-number screen's resultHandler. It fills the screen from the
 * form options reply and turns the balance query reply into either a confirm dialog or the result
 * screen. It also handles the dialog codes that dismiss dialogs, open the self-charge list or
 * close the screen. Each case that leaves the screen calls finish after starting or dismissing
 * what it needs.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.pelmevex.app.ui.fill.HBFillListApp;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.BalanceQueryTask;
import pelmevex.max.webinterface.FormOptionsRequest;

final class ShowNumberHandler extends Handler{
    ShowNumberHandler(ShowNumberActivity activity){
         this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            // Both branches of this case return, so control never reaches the next case.
            case 4672:
                ShowNumberActivity.markPaid(this.activity);
                DialogHelper.dismissDialog(this.activity.progressDialog);
                FormOptionsRequest _broadcastRequest = (FormOptionsRequest)message.obj;
                if (_broadcastRequest.isSuccess()){
                    this.activity.autoPayLayout.setVisibility(View.VISIBLE);
                    this.activity.mealLayout.setVisibility(View.VISIBLE);
                    // These lists are used by index together; ShowNumberTagClickListener takes
                    // details at the position of the matching ids entry.
                    this.activity.levels = ((FormOptionsRequest)message.obj).selections;
                    this.activity.details = ((FormOptionsRequest)message.obj).values;
                    this.activity.extras = ((FormOptionsRequest)message.obj).prices;
                    this.activity.labels = ((FormOptionsRequest)message.obj).labels;
                    // count and options mirror labels, so three labels give count 3 and a
                    // three-entry array shown as three lines.
                    if (this.activity.labels != null){
                        this.activity.count=this.activity.labels.size();
                        this.activity.options = new String[this.activity.count];
                        for (int i=0; i<this.activity.labels.size(); i++){
                            this.activity.options[i] = (String)this.activity.labels.get(i);
                        }
                        this.activity.infoList.clearLines();
                        this.activity.infoList.setItems(this.activity.options);
                        this.activity.infoList.setItemTextColor(Color.parseColor("#6d8664"));
                        this.activity.infoList.refresh();
                    }
                    //meal
                    this.activity.ids = ((FormOptionsRequest)message.obj).texts;
                    if (this.activity.ids != null)
                    {
                        ShowNumberActivity.addPayModeItems(this.activity, this.activity.ids, this.activity.mealLayout);
                    }

                    // Decides, in ShowNumberClickListener, whether the exchange row opens the
                    // exchange screen.
                    this.activity.busy = _broadcastRequest.hasUserLevel();
                    return;
                }else{
                    // Code 103 lets case 103 below dismiss this popup and close the screen.
                    this.activity.popup = DialogHelper.showDialog(this.activity, this.activity.resultHandler, _broadcastRequest.getErrorMessage(), 103);
                    return;
                }


            case 4688:
                final BalanceQueryTask response = (BalanceQueryTask) message.obj;
                // Assumes progressDialog was created by the pay click, and dismisses it only if it
                // is still showing.
                if (this.activity.progressDialog.isShowing()) {
                   this.activity.progressDialog.dismiss();
                }
                int rsCode = response.getResultCode();
                // -11 still goes on to show the result
                if (!response.isSuccess()) {
                    if(rsCode !=-11){
                        new MessageDialog(this.activity, response.getErrorMessage());
                        return;
                    }
                }

                String subDetail = response.getSubDetail();
                String balance = response.getBalance();
                String title = response.getTitle();
                String description = response.getDescription();
                // rsCode now comes from getRsCode, a getter separate from the getResultCode used
                // above, and decides the branch below.
                rsCode = response.getRsCode();

                // -1 shows the detail text, stripped of HTML, in a confirm dialog whose dismissal
                // closes the screen through ShowNumberDismissListener.
                if(rsCode ==-1){
                    this.activity.confirmDialog=DialogHelper.showConfirmDialog(this.activity, this.activity.resultHandler,"提示",Html.fromHtml(subDetail).toString());
                    this.activity.confirmDialog.setOnDismissListener(new ShowNumberDismissListener(this));
                }else {
                    // Any other code passes the reply to OpenningBussineeResult under these keys,
                    // spelled exactly as here, and closes this screen.
                    Bundle _bundle = new Bundle();
                    _bundle.putString("TITLE", title);
                    _bundle.putString("BANLANCE", balance);
                    _bundle.putString("DETAIL", subDetail);
                    _bundle.putString("DES",description);
                    _bundle.putInt("RSCODE",rsCode);
                    ActivityLauncher.launchActivity(this.activity, OpenningBussineeResult.class,_bundle);
                    this.activity.finish();
                }
                break;
            case 102:
                DialogHelper.dismissDialog(this.activity.confirmDialog);
                break;

            // Opens the fill list with CHARGE_SELF set and closes this screen.
            case 101:
                Bundle _bundle2 = new Bundle();
                _bundle2.putBoolean("CHARGE_SELF", true);
                ActivityLauncher.launchActivity(this.activity, HBFillListApp.class, _bundle2);

                this.activity.finish();
                break;

            // Assumes popup was set in the failure branch of the options reply.
            case 103:
                this.activity.popup.dismiss();
                this.activity.finish();
                break;
        }

    }
    final ShowNumberActivity activity;
}
