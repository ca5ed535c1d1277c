/*
 * Runs on the main thread and handles the reply of an InviteFriendRequest posted to
 * WXEntryActivity's handler. It closes the progress dialog and copies the returned title, summary,
 * target URL and image URL onto the activity. It fills the invite info list once, then starts the
 * share that the activity's shareType selects: QQ friend, QQ zone, WeChat chat or WeChat timeline.
 * A failed request shows an error notice whose dismissal finishes the activity.
 */
package com.pelmevex.app.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.Logger;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.InviteFriendRequest;

import java.util.ArrayList;

final class ShareHandler extends Handler {
    final WXEntryActivity activity;

    ShareHandler(WXEntryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message inMsg) {
        // Only messages with this what value are handled; any other message is ignored.
        if (inMsg.what ==  2 * 2352)
        {
        	// Dismissal is skipped when the activity is already finishing.
        	boolean shouldDismiss = true;
        	if (activity.isFinishing())
        	{
        		Logger.info("DEV", " isFinishing-->" + activity.isFinishing());
        		shouldDismiss = false;
        	}

            if (shouldDismiss) {
                DialogHelper.dismissDialog(activity.progressDialog);
            }
            
            InviteFriendRequest inviteRequest = (InviteFriendRequest)inMsg.obj;
            // This is set before the success check, so a failed reply also counts;
            // ProgressDismissListener reads this flag and will not finish the activity once it is
            // set.
            activity.responseReceived = true;
            boolean flag = inviteRequest.isSuccess();
            if (flag)
            {        	
            	//inviteType值为6，是邀请好友，为7是分享朋友圈，为8是QQ好友分享，为9是QQ空间分享
            	//label为需要弹出来的信息，shareUrl为分享时的目标页面，shareContent为分享的内容，shareTitle为分享的标题
				activity.summary = inviteRequest.shareContent;
				activity.targetUrl = inviteRequest.shareUrl;
				activity.imageUrl = inviteRequest.shareAvatar;
				activity.title = inviteRequest.shareTitle;
				
				// Because of listLoaded, only the first reply that carries a label fills the list;
				// its items come from splitting on ';', so "a;b" gives two rows.
				if (inviteRequest.label != null 
						&& !activity.listLoaded)
				{
					activity.listLoaded = true;
					String[] items = inviteRequest.label.split(";");
					activity.inviteInfoList.setItems(items);
					activity.inviteInfoList.refresh();
				}
				
				// The activity starts with shareType -1, which matches no case, so the reply to
				// the fetch made in onCreate only stores data and fills the list.
				switch (activity.shareType) {			
					case 0:
					case 1:
				        switch (activity.shareType) {
				            case 0:
				                Bundle params = new Bundle();
				                params.putString("title", activity.title);
				                params.putString("summary", activity.summary);
				                params.putString("targetUrl", activity.targetUrl);
				                params.putString("imageUrl", activity.imageUrl);
				                params.putString("appName", MaxApplication.getInstance().getAppName());
				                params.putInt("req_type", 1);
				                params.putInt("cflag", 0);
				                activity.qqShare.a(activity, params, new QQShareListener(activity));
				                return;
				            case 1:
				                Bundle bundle= new Bundle();
				                bundle.putString("title", activity.title);//标题
				                bundle.putString("summary", activity.summary);//摘要
				                bundle.putString("targetUrl", activity.targetUrl);//内容地址
				                // The zone share takes its image as a list, here holding the
				                // single image URL.
				                ArrayList<String> imageUrls = new ArrayList<String>();
				                imageUrls.add(activity.imageUrl);
				                bundle.putStringArrayList("imageUrl", imageUrls);
				                bundle.putString("appName",MaxApplication.getInstance().getAppName());
				                bundle.putInt("req_type", 1);
				                activity.tencentAuth.a(activity, bundle, new QQZoneShareListener(activity));
				                return;
				            default:
				                return;
				        }
					case 2:
					case 3: //朋友圈
						int scene;
				        scene = activity.shareType;

				        // Each check below shows a notice and breaks out without sending anything.
				        if (!activity.wxApi.a()) {
				            Toast.makeText(activity, "您还未安装微信，请先安装", 1).show();
				            Logger.debug("weixin",
				                    "您还未安装微信，请先安装");
				            break;
				        }

				        int wxSdkVersion = activity.wxApi.b();
				        // The version threshold applies only to scene 3, the timeline share; chat
				        // shares (scene 2) skip it.
				        if (scene == 3 && (wxSdkVersion < 553779201)) {
				            Toast.makeText(activity, "微信版本过低，不支持分享到朋友圈", 1).show();
				            Logger.debug("weixin",
				                    "微信版本过低，不支持分享到朋友圈");
				            break;
				        }

				        // A null or empty summary means no usable invite data was received, so the
				        // share is refused with the network notice.
				        boolean network = (activity.summary == null || activity.summary.equals("")) ? false : true;
				        if (!network) {
				            Toast.makeText(activity, "由于网络原因，暂时不能分享，请稍后再尝试", 1).show();
				            Logger.debug("weixin",
				                    "由于网络原因，暂时不能分享，请稍后再尝试");
				            break;
				        }

				        try {
				        	Logger.debug("weixin","微信");
				            WXWebpageObject webpage = new WXWebpageObject();
				            webpage.webpageUrl = activity.targetUrl;
				            WXMediaMessage msg = new WXMediaMessage(webpage);
				            msg.title = activity.title;
				            msg.description = activity.summary;
				            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.weixin_share_icon);
				            // compressBitmap recycles bmp, so bmp must not be used after this
				            // line.
				            msg.thumbData = WXEntryActivity.compressBitmap(bmp);

				            com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
				            // The transaction id is "webpage" plus the current time in
				            // milliseconds, for example webpage12345, so each send gets a
				            // different id.
				            req.a = (new StringBuilder(String.valueOf("webpage"))).append(System.currentTimeMillis()).toString();
				            req.b = msg;
				            if(scene == 2) {
				                req.c_3 = 0;//会话 (WXSceneSession)
				            } else {
				                req.c_3 = 1;//朋友圈 (WXSceneTimeline)
				            }
				            activity.wxApi.a(req);
				        } catch (Exception ex) {
				        	// Any exception while building or sending the request is reduced to
				        	// this toast; the activity stays open.
				        	Toast.makeText(activity, "启动微信失败", 1).show();
				        }        
				default:
					break;
				}	

            } else if (!activity.isFinishing()) {
                // On failure, unless the activity is finishing, the error notice is shown, and
                // closing it ends the activity through ErrorDismissListener.
                activity.errorDialog= DialogHelper.showNotice(activity,
                        inviteRequest.getErrorMessage());
                activity.errorDialog.setOnDismissListener(new ErrorDismissListener(this));
            }
        }
    }
}
