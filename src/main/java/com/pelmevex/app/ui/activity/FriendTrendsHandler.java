/*
 * Main-thread handler for the friend trends screen. It loads trend pages (6657), dispatches action
 * messages (65553 and 65569), and closes the screen when code 257 comes back from the error
 * dialog. The activity's page field drives paging: page 1 builds a new adapter and header, and
 * later pages append through updateList. The page number advances only after a successful
 * response, so a failure leaves it unchanged.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norvarel.jifenqiang.util.AppWallManager;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.ui.adapter.PersonalEventAdapter;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.ItemLookup;
import com.pelmevex.app.util.MessageDialog;
import com.pelmevex.app.wxapi.WXEntryActivity;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.TrendListRequest;

final class FriendTrendsHandler extends Handler {
    final FriendTrendsActivity activity;

    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            case 65553: {
                int i = paramMessage.arg1;
                String str = String.valueOf(paramMessage.obj);
                // arg1 4 launches the game named by the string in obj. Any other value splits that
                // string on the letter n and parses the second piece as an app wall id, so "an7"
                // shows the detail for id 7.
                if (i == 4) {
                    MaxApplication.getInstance();
                    MaxApplication.launchGame(activity, str);
                    return;
                } else {
                    String[] arrayOfString = str.split("n");
                    AppWallManager.getInstance().showDetailById(activity.context,
                            Integer.parseInt(arrayOfString[1]));
                    return;
                }
            }
            case 6657:
                TrendListRequest localTrendListRequest = (TrendListRequest) paramMessage.obj;
                com.pelmevex.app.util.DialogHelper
                        .dismissDialog(activity.progressDialog);
                if (localTrendListRequest.isSuccess()) {
                    String str = localTrendListRequest.getAvatarUrl();
                    // The first page replaces eventList and creates a fresh adapter bound to this
                    // handler, which discards earlier results.
                    if (activity.page == 1) {
                        activity.eventList = localTrendListRequest.getTrends();
                        activity.adapter = new PersonalEventAdapter(activity,
                                activity.eventList, activity.handler,
                                activity.listView);
                        activity.listView.setAdapter(activity.adapter);
                        activity.headIcon.setVisibility(View.VISIBLE);
                        // For the user's own account, the avatar loads through ImageCache with
                        // AvatarLoadCallback, skipped when the avatar URL is empty. Any other
                        // account goes through loadHeadIcon with the response's phone and URL.
                        if (activity.account.equals(AppSettings.getAccountName())) {
                            if (!"".equals(str)) {
                                ImageCache.getInstance().loadImageAsync(str,
                                        str, new AvatarLoadCallback(this));
                            }
                        } else
                            FriendTrendsActivity.loadHeadIcon(activity,
                                    localTrendListRequest.getPhone(), str);
                        // The name shown is the contact's display name if non-empty, else the
                        // response nickname, else the phone number.
                        ContactEntry entry = ItemLookup.findById(localTrendListRequest.getAccount());
                        if (entry != null && !"".equals(entry.displayName)) {
                            activity.friendNameView.setText(entry.displayName);
                            com.pelmevex.app.util.Logger.debug("contact", "contact");
                        } else if (!"".equals(localTrendListRequest.getNickname())) {
                            com.pelmevex.app.util.Logger.debug("getNickName", "getNickName");
                            activity.friendNameView.setText(localTrendListRequest
                                    .getNickname());
                        } else {
                            com.pelmevex.app.util.Logger.debug("getPhone", "getPhone");
                            activity.friendNameView.setText(localTrendListRequest
                                    .getPhone());
                        }
                        activity.friendNameView.setVisibility(View.VISIBLE);
                    } else {
                        activity.newEvents = localTrendListRequest.getTrends();
                        activity.updateList();
                    }
                    // The response message is kept in extraValue. When it contains the fixed
                    // marker text, setLoaded marks the activity as fully loaded.
                    activity.extraValue = localTrendListRequest.getMessage();
                    if (activity.extraValue.contains("全部展示"))
                        FriendTrendsActivity.setLoaded(activity);
                    activity.page += 1;
                } else {
                    // On the first page the failure dialog is given code 257, which closes the
                    // screen when it comes back; later pages keep the screen open. A message
                    // dialog is shown in both cases, with a fixed network text when the server
                    // message is empty.
                    if ((activity.page == 1) && (activity.context != null))
                        activity.secondDialog = DialogHelper
                                .showDialogWithSubtitle(activity.context,
                                        activity.handler, "提示",
                                        localTrendListRequest.getMessage(), "确定", 257);
                    if ("".equals(localTrendListRequest.getMessage())){
                        new MessageDialog(activity, "您的网络不给力，请稍后再试");
                    }else {
                        new MessageDialog(activity,
                                localTrendListRequest.getMessage());
                    }
                }
                // thirdDialog is dismissed after both success and failure, if it is showing.
                if (activity.thirdDialog != null) {
                    if (activity.thirdDialog.isShowing())
                        com.pelmevex.app.util.DialogHelper
                                .dismissDialog(activity.thirdDialog);
                }
                return;
            case 65569:
                // arg1 selects the screen to open; codes other than the five listed do nothing.
                switch (paramMessage.arg1) {
                case 1:
                    ActivityLauncher.launchActivity(activity.context,
                            SignInEveryDayNowActivity.class, null);
                    break;
                case 7:
                    ActivityLauncher.launchActivity(activity.context,
                            WXEntryActivity.class, null);
                    break;
                case 5:
                    ActivityLauncher.launchActivity(activity.context, TurnTableApp.class,
                            null);
                    break;
                case 910:
                    ActivityLauncher.launchActivity(activity.context,
                            ShowNumberActivity.class, null);
                    break;
                case 919:
                    ActivityLauncher.launchActivity(activity.context,
                            OperationReserveActivity.class, null);
                }
                break;
            // Code 257 comes back from the first-page error dialog; it dismisses secondDialog and
            // finishes the activity.
            case 257:
                com.pelmevex.app.util.DialogHelper
                        .dismissDialog(activity.secondDialog);
                activity.finish();
            }

    }

    FriendTrendsHandler(FriendTrendsActivity paramFriendTrendsActivity) {
        activity = paramFriendTrendsActivity;
    }
}
