/*
 * Receives the result of the manual top-up request on the activity's handler and shows it to the
 * user. Message 4816 carries an OrderQueryTask. On success, a dialog is registered with this same
 * handler and the value 101, and case 101 here closes the activity with a result. Every path
 * dismisses the loading dialog that HBHandFillClickListener opened.
 */
package com.pelmevex.app.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.OrderQueryTask;

final class HBHandFillHandler extends Handler
{
  final HBHandFillApp app;

  HBHandFillHandler(HBHandFillApp app1)
  {
    this.app = app1;
  }

  public final void handleMessage(Message msg)
  {
    try {
      switch (msg.what) {
      case 4816:
    	  DialogHelper.dismissDialog(app.loadingDialog);
        OrderQueryTask pq = (OrderQueryTask)msg.obj;
        if (pq.isSuccess()) {
        	
          String result = pq.getMessage();

          // The server text may contain the escaped entity "&gt;", which is turned back into ">"
          // before display.
          if (result.contains("&gt;"))
            result = result.replace("&gt;", ">");
          // The handler and 101 passed here match the case 101 branch below, which ends the
          // screen.
          DialogHelper.showFullDialog(
              this.app.app,
              this.app.handler,
              this.app.getString(R.string.dialog_title),
              result,
              this.app.getString(R.string.dialog_ok),
              null, 101, 0);

          // The order id must be stored before reportBusiness runs, since that call receives only
          // the activity.
          app.userId = pq.orderId;

          HBHandFillApp.reportBusiness(this.app);
        } else {
          DialogHelper.showDialogWithTitleAndButton(
              this.app.app,
              this.app.getString(R.string.dialog_title),
              pq.getMessage(), "返回");
        }
        break;
      case 101:
    	  DialogHelper.dismissDialog(this.app.loadingDialog);
          // -1 is Activity.RESULT_OK, so the caller sees a successful finish.
          this.app.setResult(-1);
          this.app.finish();
          break;
      default:
    	  DialogHelper.dismissDialog(app.loadingDialog);
          break;
      }
    } catch (Exception e) {
    	// Any exception, including a failed cast of msg.obj, still closes the progress dialog so
    	// the screen does not stay blocked.
    	DialogHelper.dismissDialog(app.loadingDialog);
      e.printStackTrace();
    }
  }
}
