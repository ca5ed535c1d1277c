/*
 * Applies finished web requests to PersonalScreen on this handler's looper, choosing the branch by
 * msg.what and casting msg.obj to the matching request type. Version checks update MaxApplication
 * and the alert icon. User info fills the screen's fields and labels. Avatar uploads update the
 * image cache and show the server's message.
 */
package com.pelmevex.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.AvatarQuery;
import pelmevex.max.webinterface.UpdateCheck;
import pelmevex.max.webinterface.UserInfoRequest;

final class PersonalScreenHandler extends Handler {
    final PersonalScreen screen;

    PersonalScreenHandler(PersonalScreen personalActivity) {
        this.screen = personalActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 4352: // 版本检查结果
            UpdateCheck updateCheck = (UpdateCheck) msg.obj;
            // Only a successful check is stored in MaxApplication, so after a failure
            // PersonalScreen.onCreate starts a new one next time.
            if (updateCheck.isSuccess()) {
                MaxApplication.getInstance().updateCheck = updateCheck;
                if (MaxApplication.getInstance().updateCheck.isHasUpdate()) {
                    screen.versionAlertImage.setVisibility(View.VISIBLE);
                }
            }
            break;
        case 4640: // 用户信息结果
            UserInfoRequest query = (UserInfoRequest) msg.obj;
            if (query.isSuccess()) {
                screen.level = query.getUserLevel();
                screen.rank = query.getPayMode();
                screen.title = query.getSumZb();
                screen.remainingMinutes = query.getZqMinute();
                screen.experience = query.getExperience();
                screen.needExperience = query.getNeedExperience();
                screen.leaveMoney = query.getLeaveMoney();
                screen.remark = query.getTotalEarn();
                screen.usedTime = query.getUseTime();
                // A level above 0 shows 达人, and 0 or below shows 新人. The level is also saved to
                // AppSettings as a string.
                screen.levelText.setText(screen.level > 0 ? "达人" : "新人");
                screen.moneyText.setText(screen.leaveMoney + "元");
                screen.experienceText.setText(screen.experience);
                screen.presentText.setText(screen.remainingMinutes + "分钟");
                AppSettings.setUserLevel(screen.level + "");
                String signature = query.getSignature();
                // A blank or null signature leaves the earlier signature text in place.
                if (signature != null && signature.trim().length() > 0) {
                    screen.signatureView.setText(signature.trim());
                }
                // infoLoaded is set before the plan-day text is worked out.
                screen.infoLoaded = true;
                screen.remainingDays = query.getDays();
                if (screen.remainingDays != null && !screen.remainingDays.equals("")) {
                    // Day counts longer than three characters are capped for display: "1200" shows
                    // 可用999+天, while "45" shows 可用45天. A null or empty count shows 未开通 and clears
                    // hasMeal.
                    if (screen.remainingDays.length() > 3) {
                        screen.mealText = "可用999+天";
                    } else {
                        screen.mealText = "可用" + screen.remainingDays + "天";
                    }
                    screen.mealView.setText(screen.mealText);
                    screen.hasMeal = true;
                } else {
                    screen.mealView.setText("未开通");
                    screen.hasMeal = false;
                }
            } else {
                // On failure no screen field changes; only a toast is shown.
                Toast.makeText(screen, "亲，网络不给力，请稍后再试...", Toast.LENGTH_LONG).show();
            }
            break;
        case 4752: // 头像上传结果
            AvatarQuery avatarQuery = (AvatarQuery) msg.obj;
            if (avatarQuery.isSuccess()) {
                Logger.debug("CMD_UPDATE_HEAD_IMAGE", "succ");
                String fileName = avatarQuery.getAvatarFileName();
                // The uploaded file is copied into the image cache only when the server returned a
                // non-empty file name.
                if (fileName != null && !"".equals(fileName)) {
                    Logger.debug("fileName", fileName);
                    ImageCache.getInstance().copyFileAsync(avatarQuery.getFile(), fileName);
                }
            }
            // The server's message is shown in a dialog whether the upload succeeded or not.
            new MessageDialog(screen.context, avatarQuery.getMessage());
            break;
        }
    }
}
