/*
 * Forwards clicks on bank radio buttons to HBSendTransMessageApp.selectBank along with the clicked
 * view, which updates the activity's selected bank.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;
import android.widget.RadioButton;

final class SendTransRadioClickListener
  implements View.OnClickListener
{
  final HBSendTransMessageApp app;

  SendTransRadioClickListener(HBSendTransMessageApp app1)
  {
    this.app = app1;
  }

  public final void onClick(View v)
  {
    RadioButton radio = this.app.selectedRadio;
    this.app.selectBank(v);
  }
}
