/*
 * Closes the sign-in screen when the attached dialog is dismissed, unless signedToday is set,
 * which keeps the screen open.
 */
package com.pelmevex.app.ui.activity;

import android.content.DialogInterface;

final class SignInDismissListener implements DialogInterface.OnDismissListener{
    SignInDismissListener(SignInEveryDayNowActivity activity){
         this.activity = activity;
     }

     @Override
     public final void onDismiss(DialogInterface dialog)
     {
         if (!this.activity.signedToday) {
             this.activity.finish();
         }
     }
     final SignInEveryDayNowActivity activity;
}
