/*
 * Handles the give-month screen's title-bar buttons: the right button sends a give request on a
 * new thread for the selected option, and the left one closes the screen.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.model.ItemDetail;

import pelmevex.max.webinterface.GiveMonthResponse;

final class PresentGiveMonthClickListener implements View.OnClickListener{
    PresentGiveMonthClickListener(PresentGiveMonthActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            default:
                return;
            case R.id.btn_right_txt:
                // requesting works as a gate: it is cleared before the thread starts, so further
                // taps do nothing until PresentGiveMonthHandler sets it back after a reply.
                if (this.activity.requesting == true){
                    this.activity.requesting = false;
                    ItemDetail _ItemDetail = this.activity.giveAdapter.getSelectedItem();
                    Thread _thread = new Thread(new GiveMonthResponse(this.activity.responseHandler, this.activity.phone, _ItemDetail.getName()));
                    _thread.start();
                }
                return;
            case R.id.title_bar_left_layout:
                this.activity.finish();
        }
    }

    final PresentGiveMonthActivity activity;
}
