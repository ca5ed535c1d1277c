/*
 * Routes taps on the invite screen's buttons. The four QQ and WeChat buttons each record a share
 * type on WXEntryActivity, show a persistent progress dialog and fetch invite data on a new
 * thread. ShareHandler then receives the result on the activity's handler and performs the share
 * for that type. The Sina button opens a web page with a built share URL, the SMS button opens the
 * invite message screen, and the back area finishes the activity.
 */
package com.pelmevex.app.wxapi;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.activity.HBInnerWebView;
import com.pelmevex.app.ui.activity.InviteMsgActivity;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.AppUtil;
import com.pelmevex.app.util.DesCipher;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.Logger;
import pelmevex.max.webinterface.InviteFriendRequest;

final class ShareClickListener implements View.OnClickListener {
    final WXEntryActivity activity;

    ShareClickListener(WXEntryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                this.activity.finish();
                return;
            case R.id.wxinvite2_lyout:
                // ShareHandler reads shareType when the response arrives, so it decides which
                // share the fetched title, summary and URL feed into.
                this.activity.shareType = 3;
                this.activity.progressDialog = DialogHelper.showPersistentDialog(this.activity,
                        this.activity.getString(R.string.prog_msg));
                new Thread(new InviteFriendRequest(this.activity.handler, "7")).start();
                return;
            case R.id.wxinvite_lyout:
                this.activity.progressDialog = DialogHelper.showPersistentDialog(this.activity,
                        this.activity.getString(R.string.prog_msg));
                new Thread(new InviteFriendRequest(this.activity.handler, "6")).start();
                this.activity.shareType = 2;
                return;
            case R.id.qq_share_lyout:
                this.activity.shareType = 0;
                this.activity.progressDialog = DialogHelper.showPersistentDialog(this.activity,
                        this.activity.getString(R.string.prog_msg));
                new Thread(new InviteFriendRequest(this.activity.handler, "8")).start();
                return;
            case R.id.qq_zone_share_lyout:
                this.activity.shareType = 1;
                this.activity.progressDialog = DialogHelper.showPersistentDialog(this.activity,
                        this.activity.getString(R.string.prog_msg));
                new Thread(new InviteFriendRequest(this.activity.handler, "9")).start();
                return;
            case R.id.sina_lyout:
                // The URL is shareUrlBase, which already ends in '?', followed by &ap= with the
                // app key encrypted and then encoded, and then &type=1, giving for example
                // .../share.do?&ap=<encoded>&type=1.
                StringBuilder sb = new StringBuilder();
                sb.append(WXEntryActivity.shareUrlBase).append("&ap=")
                        .append(AppUtil.encode(DesCipher.getInstance().encrypt(ActivityLauncher.getAppKey()))).append("&type=")
                        .append("1");
                String url = sb.toString();
                Logger.debug("新浪分享url", url);
                Intent it = new Intent(this.activity, HBInnerWebView.class);
                it.putExtra("title", "分享到新浪微博");
                it.putExtra("url", url);
                this.activity.startActivity(it);
                return;
            case R.id.smsinvite_lyout:
                Intent invitePushIntent = new Intent(this.activity, InviteMsgActivity.class);
                this.activity.startActivity(invitePushIntent);
                return;
            default:
                return;
        }
    }
}
