/*
 * Invite screen that also receives WeChat's callbacks. onCreate shows a progress dialog and wires
 * every button to a ShareClickListener. It loads the WeChat app id from an asset properties file
 * keyed by package name, sets up the WeChat and QQ objects, and starts an invite request with code
 * 6, which ShareHandler handles through the handler field. ShareClickListener and ShareHandler
 * then share the fields below: shareType picks the share, the four share fields hold the reply,
 * and the flags stop repeated list loading and early finishing. A WeChat response shows a result
 * toast and closes the screen.
 */
package com.pelmevex.app.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.jifenqiang.AppWallHolder;
import com.tencent.mm.sdk.openapi.n;
import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.ui.view.TextListView;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.Logger;
import pelmevex.max.format.DomainConfig;
import pelmevex.max.webinterface.InviteFriendRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 邀请页面
 *
 */
public class WXEntryActivity extends Activity implements com.tencent.mm.sdk.openapi.f {
	/**
	 * Base of the Sina share URL built in ShareClickListener; it ends in '?', so parameters are
	 * appended with '&'.
	 */
	static final String shareUrlBase = DomainConfig.vMasterDomain
			+ "/share.do?";
    com.tencent.mm.sdk.openapi.e wxApi;
    private static String appId;
    private String qqAppId = "YOUR_QQ_APP_ID";
    com.tencent.tauth.c tencentAuth;
    private com.tencent.connect.b.r qqApi;
    com.tencent.connect.c.a_2 qqShare = null;
    String summary;
    String targetUrl;
    String title;
    String imageUrl;
    TextListView inviteInfoList;
    private TextView inviteMsgView;
    private LinearLayout advertLayout;
    /**
     * ShareHandler sets this on the first reply; until then, dismissing the progress dialog
     * finishes the activity.
     */
    boolean responseReceived;
    CustomDialog progressDialog;//进度
    CustomDialog errorDialog;
    /**
     * Set once the invite list has been filled, so later replies do not refill it.
     */
    boolean listLoaded;
    /**
     * Stays -1 until a share button is tapped; 0 is QQ friend, 1 QQ zone, 2 WeChat chat and 3
     * WeChat timeline, matching ShareHandler's switch.
     */
    int shareType = -1;
    private View.OnClickListener clickListener;
    /**
     * Encodes the bitmap as PNG, for which Android ignores the quality value, then recycles it, so
     * the caller's bitmap is unusable afterwards; a failure while closing the stream is only
     * printed.
     */
    static byte[] compressBitmap(Bitmap bmp)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output );
        bmp.recycle();
        byte [] result = output.toByteArray();
        try {
        	output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
}
    public WXEntryActivity() {
        super();
        this.clickListener = new ShareClickListener(this);
	}

	// WeChat opening the app (a request of its own) just shows the invite screen.
	@Override
	public void a(com.tencent.mm.sdk.openapi.a_2 req) {
	}

	@Override
	public void a(com.tencent.mm.sdk.openapi.b_2 resp) {
		String result;

	    // Codes -4, -2 and 0 each get their own message, and any other code gets a generic failure
	    // message; every case ends with a toast and finish.
	    switch (resp.a)
	    {
	        case -4:
	            result = "拒绝认证";
	            break;
	        case -2:
	            result = "取消了分享";
	            break;
	        case 0:
	            result = "分享成功";
	            break;
	        default:
	            result = "分享未成功";
	            break;
	    }

	     Logger.debug("weixin", result);
	     Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	     finish();		
	}
	/**
	 * Field initializers run before the constructor body, so handler exists before onCreate starts
	 * any request.
	 */
	Handler handler = new ShareHandler(this);

    /**
     * 设置布局
     * **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invitefriends_layout);
        responseReceived = false;
        // 显示等待进度条
        progressDialog = DialogHelper.showPersistentDialog(this,
                this.getResources().getString(R.string.prog_msg));
        progressDialog.setOnDismissListener(new ProgressDismissListener(this));
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
			String message = b.getString("MSG_CONTENT");
			// Any MSG_CONTENT other than null or the empty string replaces the invite message text.
			if (message != null && !"".equals(message)) {// 如果消息内容不为空的话
				inviteMsgView = (TextView) findViewById(R.id.invitepushmsg);
				inviteMsgView.setText(message);
			}
		}
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("邀请");
        findViewById(R.id.title_bar_left_layout).setOnClickListener(
                clickListener);
        inviteInfoList = (TextListView) findViewById(R.id.tv_inviteinfo);
        inviteInfoList.initItems();
        inviteInfoList.setItemTextColor(Color.parseColor("#727272"));
        findViewById(R.id.smsinvite_lyout).setOnClickListener(clickListener);
        findViewById(R.id.wxinvite_lyout).setOnClickListener(clickListener);
        findViewById(R.id.wxinvite2_lyout).setOnClickListener(clickListener);
        findViewById(R.id.qq_share_lyout).setOnClickListener(clickListener);
        findViewById(R.id.qq_zone_share_lyout).setOnClickListener(clickListener);
        findViewById(R.id.sina_lyout).setOnClickListener(clickListener);
		try {
			Properties prop = new Properties();
			InputStream  in = getResources().getAssets().open("WXApp_id_key");
			prop.load(in);
			// appId is static: a missing key sets it to null with only a log line, and an
			// unreadable asset leaves it at its previous value, which is null on first use.
			appId = prop.getProperty(getPackageName());
			if (appId == null) {
				Logger.info("---获取WXApp_id","获取失败-请查看文件key值是否对应文件名");
			}
			in.close();  
			} catch (IOException e1) {
				Logger.info("---获取WXApp_id","获取失败-请查看 文件名");
				e1.printStackTrace();
			}
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = n.a(this, appId);
        // 将应用的appId注册到微信
        wxApi.a(appId);
        // 将获取到的intent数据交由回调接口
        wxApi.a(getIntent(), this);
        advertLayout = (LinearLayout)findViewById(R.id.advert_banner_invite_ly);
        AppWallHolder.getInstance();
        AppWallHolder.init(this, advertLayout);
        // 请求邀请信息
        new Thread(new InviteFriendRequest(handler, "6")).start();
        qqApi = com.tencent.connect.b.r.a(qqAppId, getApplicationContext());
        qqShare = new com.tencent.connect.c.a_2(this, qqApi.a());
        tencentAuth = com.tencent.tauth.c.a(qqAppId, this); // QQ空间分享
    }
}
