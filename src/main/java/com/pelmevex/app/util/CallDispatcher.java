/*
 * Routes a dial request to either a callback call screen or a VoIP free call, based on network
 * type and app flags. Both paths require a login and a working network and refuse the user's own
 * number. They resolve the dialed string to a contact: a 10-character string not starting with "0"
 * goes to ItemLookup.findById, and anything else is formatted and goes to findByAlias. Each path
 * then starts its screen for result 273 from the context, which must be an Activity.
 */
package com.pelmevex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.ui.activity.HBCallBackView;
import com.pelmevex.app.ui.activity.HBInCallActivity;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;

public final class CallDispatcher {
    /**
     * The context that last passed the checks; it is cast to Activity to start the call screens.
     */
    private static Context lastContext;

    public static void dispatchCall(Context ctx, String number) {
        // Type 2 always uses the callback screen, types 1 and 3 use it only when their app flag is
        // set, and every other type uses a free call.
        switch (NetworkUtil.getNetworkType(ctx)) {
            case 1:
                if (MaxApplication.getInstance().isCallbackForTypeOne()) {
                    makeCall(ctx, number);
                    break;
                }
                startFreeCall(ctx, number);
                break;
            case 3:
                if (MaxApplication.getInstance().isCallbackForTypeThree()) {
                    makeCall(ctx, number);
                    break;
                }
                startFreeCall(ctx, number);
                break;
            case 2:
                makeCall(ctx, number);
                break;
            default:
                startFreeCall(ctx, number);
                break;
        }
    }

    public static void makeCall(Context ctx, String number) {
        // checkNetwork returns true and shows its own dialog when there is no network, so the
        // negation means the network is usable.
        if ((MaxApplication.getInstance().checkLogin(ctx))
                && (!NetworkChecker
                .getInstance(ctx).checkNetwork())) {

            if (number.equals(AppSettings.getPhoneNumber())) {
                new MessageDialog(ctx, "不能呼叫自己的手机号!");
                return;
            }
            lastContext = ctx;
            Logger.log("--------回拨------------number=" + number);
            if ((number != null) && (!"".equals(number))) {
                String cut = NumberFormatter.format(number);

                ContactEntry contactEntry = null;
                // For example, "1234567890" is looked up by ID, and the contact's first stored
                // number replaces the formatted input; "0123456789" goes through the alias lookup
                // instead.
                if (!number.startsWith("0") && number.length() == 10) {
                    contactEntry = ItemLookup.findById(number);
                    if (contactEntry != null) {
                        cut = NumberFormatter.format((String) contactEntry.phoneNumbers
                                .get(0));
                    }
                } else {
                    contactEntry = ItemLookup.findByAlias(cut, lastContext);
                }

                String name = null;
                if (contactEntry != null) {
                    name = contactEntry.displayName;
                }

                Bundle data = new Bundle();
                data.putString("phone", cut);
                data.putString("name", name);

                // The cast below fails unless the context is an Activity.
                Intent intent = new Intent(lastContext,
                        HBCallBackView.class);
                intent.putExtras(data);
                ((Activity) lastContext).startActivityForResult(intent,
                        273);
            }
        }
    }

    private static void startFreeCall(Context ctx, String number) {
        if ((MaxApplication.getInstance().checkLogin(ctx))
                && (!NetworkChecker
                .getInstance(ctx).checkNetwork())) {

            if (number.equals(AppSettings.getPhoneNumber())) {
                new MessageDialog(ctx, "不能呼叫自己的手机号!");
                return;
            }

            lastContext = ctx;
            Logger.log("------------freeCall--------number=" + number);
            // All three start as empty strings, and a contact that is found overrides the account
            // and the name.
            String account = "";
            String name = "";
            String phone = "";
            if ((number != null) && (!"".equals(number))) {
                ContactEntry contactEntry;
                if ((number.startsWith("0")) || (number.length() != 10)) {
                    phone = NumberFormatter.format(number);
                    contactEntry = ItemLookup.findByAlias(phone, lastContext);
                } else {
                    // An ID that no contact matches is used as both the account and the phone.
                    account = number;
                    phone = number;
                    contactEntry = ItemLookup.findById(number);
                    if (contactEntry != null) {
                        phone = NumberFormatter
                                .format((String) contactEntry.phoneNumbers
                                        .get(0));
                    }
                }
                if (contactEntry != null) {
                    account = contactEntry.account;
                    name = contactEntry.displayName;
                }

                Bundle data = new Bundle();
                data.putString("CALL_ACCOUNT", account);
                data.putString("CALL_PHONE", phone);
                data.putString("CALL_NAME", name);
                data.putString("CALL_FLAG", "outgoing");

                // The in-call screen opens only when voipManager is both ready and registered; off
                // Wi-Fi a data-usage notice is shown first, but the call still proceeds.
                if (HBMainScreen.voipManager.isReady()) {
                    if (HBMainScreen.voipManager.isRegistered()) {
                        if (!NetworkUtil.isWifi())
                            new MessageDialog(
                                    lastContext,
                                    "目前正通过移动网络免费通话，每分钟将使用约0.2兆流量，建议后续通过WiFi或VIP呼叫方式体验我们的服务。");

                        Intent intent1 = new Intent(lastContext,
                                HBInCallActivity.class);
                        intent1.putExtras(data);
                        ((Activity) lastContext).startActivityForResult(
                                intent1, 273);
                    } else {
                        new MessageDialog(lastContext,
                                "对方正在通话中，请稍后再拨。");

                        // When the manager is not registered, the user sees a busy message and
                        // hangupCall is invoked.
                        HBMainScreen.voipManager.hangupCall();
                    }
                } else {
                    new MessageDialog(lastContext, "sip库没加载");
                }
            } else {
                // An empty number ends with an unavailable message and no call screen.
                new MessageDialog(lastContext,
                        "亲，TA目前暂时不方便和您联络，请稍后再试");
            }
        }
    }
}
