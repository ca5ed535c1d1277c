/*
 * Handles request results posted back to the about screen: message 4352 carries an UpdateCheck and
 * message 6288 an AboutInfoRequest. Each result is stored on MaxApplication only when it reports
 * success. Failed results return without any UI change, and other codes are ignored.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app.R;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.AboutInfoRequest;
import pelmevex.max.webinterface.UpdateCheck;

final class AboutHandler extends Handler {
    final HBAboutActivity activity;

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 4352:
                UpdateCheck uCheck = (UpdateCheck) paramMessage.obj;
                if (uCheck.isSuccess()) {
                    MaxApplication.getInstance().updateCheck = uCheck;
                    // The text and the newVersion_img badge change only when an update exists. The
                    // text prefers the check's info string and falls back to the update version
                    // when that info is empty.
                    if (uCheck.isHasUpdate()) {
                        String str2;
                        boolean bool2 = TextUtils.isEmpty(MaxApplication.getInstance()
                                .updateCheck.getPInfo());
                        TextView localTextView = activity.freshTextView;
                        if (bool2) {
                            str2 = MaxApplication.getInstance().updateCheck.getUpdateVersion();
                        } else {
                            str2 = MaxApplication.getInstance().updateCheck.getPInfo();
                        }
                        localTextView.setText(str2);
                        activity.findViewById(R.id.newVersion_img)
                                .setVisibility(View.VISIBLE);
                    }
                    break;
                }
                return;
            case 6288:
                AboutInfoRequest aboutInfoRequest = (AboutInfoRequest) paramMessage.obj;
                if(aboutInfoRequest.isSuccess()){
                    MaxApplication.getInstance().setAboutInfo(aboutInfoRequest);
                    // Storing the info on MaxApplication first lets AboutClickListener's help
                    // button find the help URL later. webUrl is the update URL with the fixed
                    // query "?p=and" appended.
                    activity.webUrl =aboutInfoRequest.getUpUrl() + "?p=and";
                    activity.showAboutInfo(aboutInfoRequest);
                    break;
                }

                return;
        }
    }

    AboutHandler(HBAboutActivity paramHBAboutActivity) {
        this.activity = paramHBAboutActivity;
    }
}
