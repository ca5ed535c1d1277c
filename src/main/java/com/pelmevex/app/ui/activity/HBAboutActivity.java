package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.SessionManager;
import com.pelmevex.app.model.TaskRunner;
import com.pelmevex.app.util.FormatUtil;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.AppInfo;
import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.AboutInfoRequest;
import pelmevex.max.webinterface.UpdateCheck;

/**
 * 关于我的
 */
public class HBAboutActivity extends Activity{
	private LinearLayout backLayout;
	private TextView webSiteView;
	private TextView titleView;
	private ImageView logoView;
	private RelativeLayout feedbackLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout softLayout;
	private TextView useInfoView;
	TextView freshTextView;
	private String versionName;
	private String channelCode = null;
	
	/**
	 * Meta-data key whose value refreshAgentInfo appends to the channel id.
	 */
	private static String cnKeyName = "CN_KEY";
	
	
	
	/**
	 * 调用meta-date
	 * */
	private static String getMetaData(Context context,
			String metaDataName) {
		// Starting from the empty string means a failed package lookup returns "", while a missing
		// key gives "null" from String.valueOf, which refreshAgentInfo rejects.
		String metaDataValue = "";
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context
					.getPackageName(), PackageManager.GET_META_DATA);
			String codeNum = String.valueOf(appInfo.metaData.get(metaDataName));
			metaDataValue = metaDataValue + codeNum;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return metaDataValue;
	}
	
	private static void hideViews(View... views) {
		for (View v : views) {
			v.setVisibility(View.GONE);
		}
	}

	private static void showViews(View... views) {
		for (View v : views) {
			v.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	private String getVersionName() {
		// Any exception leaves the empty string, and callers skip the version text when it is
		// empty.
		String version = "";
		try {
			    //getPackageName()是你当前类的包名，0代表是获取版本信息  
			    String packageName = getPackageName();
			    version = getPackageManager().getPackageInfo(packageName, 0).versionName;
			 } catch (PackageManager.NameNotFoundException e) {
			  //拦截PackageManager.NameNotFoundException异常，如果系统找不到指定名称的包时，则引发此异常
			 } catch (Exception e) {
			  //处理其他异常
			 }
		return version;
	 
	}
	
	/**
	 * 有新版本时打开下载页面，否则提示已是最新版本
	 */
	static void checkNewVersion(HBAboutActivity activity) {
		Logger.debug("oldVersion", String.valueOf(FormatUtil.parseVersion(AppInfo.getAppVersion())));
		if (MaxApplication.getInstance().updateCheck != null && MaxApplication.getInstance().updateCheck.isHasUpdate()) {
			Intent intent = new Intent();
			intent.putExtra("title", "新版本");
			intent.putExtra("url", activity.webUrl);
			intent.putExtra("downurl", MaxApplication.getInstance().updateCheck.getUpdateUrl());
			intent.setClass(activity.context, HBInnerWebView.class);
			activity.startActivity(intent);
		} else {
			new MessageDialog(activity.context, "当前版本已经是最新版本");
		}
	}

	
	/**
	 * Builds the label as the channel id, then "_" and the meta-data value when present; for
	 * example, channel "A" with meta-data "7" gives "A_7". Each call flips both agent views
	 * between shown and hidden, with agentTextView following agentIdView's state, then zeroes the
	 * three counters below.
	 */
	public final void refreshAgentInfo(){
		
		StringBuffer sb = new StringBuffer();
		sb.append(AppSettings.getChannelId());
		
		channelCode = getMetaData(context, cnKeyName);
		if(channelCode != null&&!channelCode.equals("null"))
			sb.append("_").append(channelCode);
		agentIdView.setText(sb.toString());
		
		if (agentIdView.getVisibility() == View.GONE) {
			showViews(agentIdView,agentTextView);
		} else {
			hideViews(agentIdView,agentTextView);
		}
		
		pendingCount=0;
		startTime=0;
		endTime=0;
		
	}
	
	/**
	 * Zeroed by refreshAgentInfo after each toggle.
	 */
	int pendingCount;
	long startTime;
	long endTime;
	
	Context context;
	
	private Handler handler = new AboutHandler(this);
	
	private View.OnClickListener clickListener = new AboutClickListener(this);
	
	private TextView agentIdView;
	private TextView agentTextView;
	
	String webUrl;
	
    /**
     * Reads versionName, so it must run after getVersionName has set it, which onCreate does
     * before loading the about info. Empty web or wap URLs hide their rows. The QQ and phone rows
     * are filled only when their values are non-empty and otherwise keep the layout's text.
     */
    protected final void showAboutInfo(final AboutInfoRequest aboutResult)
    {
        if (!"".equals(aboutResult.getWebUrl())) {
			webSiteView.setText("电脑官网: "+aboutResult.getWebUrl());
		}else{
			webSiteView.setVisibility(View.GONE);
		}
        if(!"".equals(aboutResult.getWapUrl())){
        	((TextView)findViewById(R.id.wapurl)).setText("手机官网: "+aboutResult.getWapUrl());        	
        }else{
        	((TextView)findViewById(R.id.wapurl)).setVisibility(View.GONE);
        }
        String html = null;
        if(aboutResult.getServiceQQ() != null && !"".equals(aboutResult.getServiceQQ())) {
			html = "<font color='#c36500'>客服QQ: </font><font color='#8e8e8e'>"
					+ aboutResult.getServiceQQ() + "</font>";
			((TextView) findViewById(R.id.system_qq)).setText(Html.fromHtml(html));
        }
        
        if(aboutResult.getServicePhone() != null && !"".equals(aboutResult.getServicePhone())) {
			html = "<font color='#c36500'>客服电话: </font><font color='#8e8e8e'>"
					+ aboutResult.getServicePhone() + "</font>";
			((TextView) findViewById(R.id.system_tel)).setText(Html.fromHtml(html));
        }
        
        ((TextView) findViewById(R.id.weixin_service_tel)).setText(Html.fromHtml("<font color='#c36500'>微信服务号: </font><font color='#8e8e8e'>example_service</font>"));
        // 现在版本 versionno
        if (versionName.length() != 0) {
			((TextView) findViewById(R.id.versionno))
					.setText(MaxApplication.getInstance().getVersionCode()+versionName);
		}
        ((TextView) findViewById(R.id.copyRight_ID)).setText(String
				.format(getResources().getString(R.string.system_about),
						"示例通讯"));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.about_soft);
    	
        context = this;
		backLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
    	backLayout.setOnClickListener(clickListener);
    	
    	feedbackLayout = (RelativeLayout) findViewById(R.id.help_feedback);
    	feedbackLayout.setOnClickListener(clickListener);
    	
    	helpLayout = (RelativeLayout) findViewById(R.id.help_id);
    	softLayout = (RelativeLayout) findViewById(R.id.soft_id);
    	
    	useInfoView = (TextView) findViewById(R.id.use_info);
    	freshTextView = (TextView) findViewById(R.id.text_fresh);
    	webSiteView = (TextView) findViewById(R.id.system_web);
    	
    	logoView = (ImageView) findViewById(R.id.about_logo);
    	
		agentIdView = (TextView) findViewById(R.id.agent_id);
		agentTextView = (TextView) findViewById(R.id.agent_text);
    	
    	logoView.setOnClickListener(clickListener);
    	webSiteView.setOnClickListener(clickListener);
    	helpLayout.setOnClickListener(clickListener);
    	softLayout.setOnClickListener(clickListener);
    	
    	Bundle b = getIntent().getExtras();
    	if(b != null) {
    		titleView = (TextView) findViewById(R.id.tv_title);
    		titleView.setText(b.getString("title"));
    	} 
    	
    	// Set before the about info block below, because showAboutInfo reads versionName.
    	versionName = getVersionName();
    	// 现在版本 versionno
    	if(versionName.length() != 0){
    		((TextView)findViewById(R.id.versionno)).setText(MaxApplication.getInstance().getVersionCode()+versionName);
    	}
    	String appName="示例通讯";
    	((TextView)findViewById(R.id.copyRight_ID)).setText(String.format(getResources().getString(R.string.system_about),appName));
    	
    	// About info is cached in the application, and the first visit fetches it through the
    	// SessionManager task "task_get_about_info". A running task just gets this handler
    	// attached. A finished valid task is stored and shown, as in the cached branch. An invalid
    	// result restarts the task and attaches the handler.
    	if(MaxApplication.getInstance().getAboutInfo()==null){
			// 获取关于信息
			TaskRunner task = SessionManager.getInstance().findTask("task_get_about_info");
			if(task == null){
				AboutInfoRequest request = new AboutInfoRequest(SessionManager.getInstance().getSession());				
				// Starts the request under the same name that findTask looks up above, with
				// results delivered to handler.
				SessionManager.getInstance().startTask("task_get_about_info", request, handler, 6288);
			}else{
				if(!task.isFinished()){
					task.addHandler(handler);
				}else{
					AboutInfoRequest request = (AboutInfoRequest)task.getTask();
					if(request.isSuccess()){
						MaxApplication.getInstance().setAboutInfo(request);
						webUrl = request.getUpUrl()+"?p=and";
						showAboutInfo(request);
					}else{
						task.start2();
						task.addHandler(handler);
					}
				}
			}
		}else{
			AboutInfoRequest aboutResult = MaxApplication.getInstance().getAboutInfo();
			// For example, "x/about" becomes "x/about?p=and".
			webUrl = aboutResult.getUpUrl()+"?p=and";
			showAboutInfo(aboutResult);
		}
    	
		// With no stored check, a new UpdateCheck runs and reports to handler. A stored check that
		// has an update shows its info text, or its version when the info is empty, plus the
		// new-version badge.
		if(MaxApplication.getInstance().updateCheck == null) {
			new Thread(new UpdateCheck(handler)).start();
		} else {
			if(MaxApplication.getInstance().updateCheck.isHasUpdate()) {
				boolean a = TextUtils.isEmpty(MaxApplication.getInstance().updateCheck.getPInfo());
				freshTextView.setText(a ? MaxApplication.getInstance().updateCheck.getUpdateVersion():MaxApplication.getInstance().updateCheck.getPInfo());
				findViewById(R.id.newVersion_img).setVisibility(View.VISIBLE);
			}
		}
		useInfoView.setOnClickListener(clickListener);
		logoView.setBackgroundResource(R.drawable.about_zx_logo);
    }
	
	
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first back key event finishes the activity and is consumed; every other key
    	// returns false without calling super.
    	if (keyCode == KeyEvent.KEYCODE_BACK
    			&& event.getRepeatCount() == 0) {
    		finish();
    		return true;
    	}else {
    		return false;
    	}
    }
    
}
