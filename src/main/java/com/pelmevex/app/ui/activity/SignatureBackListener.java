/*
 * Closes the signature screen on any click, whatever view it is attached to.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class SignatureBackListener implements View.OnClickListener{
    SignatureBackListener(SignatureActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        this.activity.finish();
    }
    final SignatureActivity activity;
}
