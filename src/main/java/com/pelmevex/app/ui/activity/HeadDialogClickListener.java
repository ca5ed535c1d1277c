package com.pelmevex.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelmevex.app.util.MessageDialog;

/**
 * Buttons of the avatar dialog (user_head): camera (request 104, the photo is written to
 * photoUri), gallery (105) or close. The results are cropped in AccountApp.onActivityResult.
 */
final class HeadDialogClickListener implements View.OnClickListener {
    final AccountApp app;

    HeadDialogClickListener(AccountApp app) {
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case com.pelmevex.app.R.id.exit_img:
                AccountApp.dismissDialog(app);
                break;
            case com.pelmevex.app.R.id.taking_pictures:
                AccountApp.dismissDialog(app);
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                app.photoUri = Uri.fromFile(AccountApp.createImageFile());
                intent.putExtra("output", app.photoUri);
                app.startActivityForResult(intent, 104);
                break;
            case com.pelmevex.app.R.id.taking_img:
                AccountApp.dismissDialog(app);
                try {
                    intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    app.startActivityForResult(intent, 105);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    new MessageDialog(app.context, "\u6CA1\u6709\u627E\u5230\u7167\u7247");
                }
                break;
            default:
                break;
        }
    }
}
