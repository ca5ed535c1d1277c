/*
 * Builds the earnings screen: three entries (lottery, invite, sign-in) inflated from parallel
 * arrays, a games grid and an apps grid, and a title-bar action. onCreate shows the app wall
 * dialog at most once per calendar day and hides the game and app sections according to the
 * "ishidden" preference. Each resume with an account set starts the account list request, a
 * top-apps query and an app wall load, and reloads unread app wall messages to drive the
 * new-message marker. showEarnedMinutes writes earned minutes into the detail views that onCreate
 * stored in detailViews.
 */
package com.pelmevex.app.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.query.TopAppsRequest;
import com.norvarel.jifenqiang.AppWallManager;
import com.pelmevex.app.R;
import com.pelmevex.app.model.EarnRecord;
import com.pelmevex.app.ui.activity.HBCommonApp;
import com.pelmevex.app.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pelmevex.max.format.SmsDao;
import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.AccountListRequest;

public class MakeMoneyAPP extends Activity {

	public static String appWallRecommandDateKey = "appwall_recommand_date";
    public static String makeMoneyIconSwitchKey = "makemoneyicon_switch"; 	//本地游戏推荐的标识,true为有新应用 or 游戏推荐，false为无新应用 or 游戏推荐。
    public static String newPushMsgSwitchKey = "getnewpushmsg_switch";
    public static String friendTrendSwitchKey = "friendtrend_switch"; 		//用户动态
    private LinearLayout awardLayout, inviteLayout, signinLayout;
    GridView gamesGrid;
    GridView appsGrid;
    
	private Button moreGameButton;
	Button moreAppButton;
	private TextView awardText, inviteText, signinText;
	private ImageView newPushImage;  
	
	
	private TextView rightActionText;
	/**
	 * titles, descriptions and icons are parallel arrays of three, indexed alongside entryLayouts
	 * in onCreate.
	 */
	private String[] titles = {"抽奖", "邀请", "签到"};
	private String[] descriptions = {"有机会赢取手机大奖哟","每月最高可获得900分钟","签到赢话费+抽奖机会"};
	private int[] icons = {R.drawable.item_choujiang, R.drawable.item_invite, R.drawable.item_app_sign};
	/**
	 * The text fields are still null when this array is built, so every slot starts null until the
	 * onCreate loop fills it.
	 */
	TextView[] detailViews = {awardText, inviteText,signinText};
	private TopAppsRequest taskWallClient = null;
    List pendingList = new ArrayList();
    private List unreadMessages;
	LinearLayout[] entryLayouts =  null;
	TextView underGameLine,underAppLine;
	
	private View.OnClickListener clickListener = new MakeMoneyClickListener(this) ;
	Handler pushHandler = new MakeMoneyHandler(this);

	/**
	 * 按类型(5:抽奖,7:邀请,其他:签到)显示已赚取的分钟数
	 */
	static void showEarnedMinutes(MakeMoneyAPP app, List list) {
		for (int i = 0; i < list.size(); i++) {
			String type = ((EarnRecord) list.get(i)).type;
			if (type.equals("5")) {
				app.detailViews[0].setText(Html.fromHtml("您已通过抽奖赚取<font color=#ff7e01>"
						+ ((EarnRecord) list.get(i)).minutes + "</font>分钟"));
			} else if (type.equals("7")) {
				app.detailViews[1].setText(Html.fromHtml("您已通过邀请赚取<font color=#ff7e01>"
						+ ((EarnRecord) list.get(i)).minutes + "</font>分钟"));
			} else {
				app.detailViews[2].setText(Html.fromHtml("您已通过签到赚取<font color=#ff7e01>"
						+ ((EarnRecord) list.get(i)).minutes + "</font>分钟"));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.earn_layout);
		taskWallClient = new TopAppsRequest(this, "YOUR_APP_ID", "YOUR_APP_SECRET",AppSettings.getAccountName(), AppSettings.getVersionId(),"zx"); 
		
		findViewById(R.id.title_bar_left_layout).setOnClickListener(new MakeMoneyCloseListener(this));
		
		((TextView) findViewById(R.id.tv_title)).setText("免费赚话费");

		awardLayout = (LinearLayout)findViewById(R.id.award_ly);
		inviteLayout = (LinearLayout)findViewById(R.id.invite_ly);
		signinLayout = (LinearLayout)findViewById(R.id.signin_ly);
		
		entryLayouts = new LinearLayout[]{awardLayout, inviteLayout, signinLayout};
		
		// The loop count comes from titles, so the other arrays and entryLayouts must be at least
		// as long.
		int count = titles.length;
		for(int i =0; i < count; i++){ 
			entryLayouts[i].removeAllViews();
			View view = LayoutInflater.from(this).inflate(R.layout.appview_item_layout, null);
			ImageView imageView= (ImageView) view
					.findViewById(R.id.iv_listicon);
			TextView titleText = (TextView) view
					.findViewById(R.id.tv_listname);
			TextView detailText = (TextView) view.findViewById(R.id.tv_detail);
			ImageView newinfoImg = (ImageView) view
					.findViewById(R.id.newinfo_img);
			// Only the last entry hides its underline.
			if(i == count-1){
				TextView underline = (TextView)view.findViewById(R.id.list_underline);
				underline.setVisibility(View.GONE);
			}
			newinfoImg.setVisibility(View.GONE);
			detailText.setText(descriptions[i]);
			// Keeps the detail view so showEarnedMinutes can replace the description later.
			detailViews[i] = detailText;
			titleText.setText(titles[i]);
			imageView.setImageResource(icons[i]);
			entryLayouts[i].addView(view);
		}
		awardLayout.setOnClickListener(clickListener);
		inviteLayout.setOnClickListener(clickListener);
		signinLayout.setOnClickListener(clickListener);

		moreGameButton = (Button)findViewById(R.id.btn_moregame);
		moreAppButton = (Button)findViewById(R.id.btn_moreapp);
		moreGameButton.setOnClickListener(clickListener);
		moreAppButton.setOnClickListener(clickListener);
		underGameLine = (TextView)findViewById(R.id.undergamegd_line);
		underAppLine = (TextView)findViewById(R.id.underappgd_line);
		
		gamesGrid = (GridView)findViewById(R.id.games_gridview);
		gamesGrid.setSelector(new ColorDrawable(0));
		appsGrid = (GridView)findViewById(R.id.apps_gridview);
		appsGrid.setSelector(new ColorDrawable(0));
		rightActionText = (TextView)findViewById(R.id.btn_right_with_backage);
		rightActionText.setVisibility(View.VISIBLE);
		rightActionText.setText("玩赚活动");
		rightActionText.setOnClickListener(clickListener);
		String last_today = (String)HBCommonApp.loadSetting(MakeMoneyAPP.this, appWallRecommandDateKey," ");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		String today = sdf.format(new Date());
		// The saved date is compared with today's "yyyy-MM-dd" string, and today is saved after
		// the dialog is shown, so a second create on the same day skips it.
		if("".equals(last_today) || !today.equals(last_today))
		{ 
			Logger.debug("last_today",last_today);
			Logger.debug("today",today);
			AppWallManager.showDialog(this); 
			HBCommonApp.saveSetting(MakeMoneyAPP.this, appWallRecommandDateKey, today);
		}
		 newPushImage  = (ImageView)findViewById(R.id.iv_newpushmsg);
		 // With no stored value the default 3 hides both sections; 1 hides apps, 2 hides games,
		 // and any other value keeps both.
		 int ishidden =PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance()).getInt("ishidden", 3);
		switch (ishidden) {
		case 1:
			findViewById(R.id.playapps_root).setVisibility(View.GONE);
			break;
		case 2:
			findViewById(R.id.playgames_root).setVisibility(View.GONE);
			break;
		case 3:
			findViewById(R.id.playgames_root).setVisibility(View.GONE);
			findViewById(R.id.playapps_root).setVisibility(View.GONE);
			break;

		default:
			break;
		}
	    unreadMessages = new ArrayList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// Both lists are cleared and then set to null inside one try.
			pendingList.clear();
			pendingList = null;
		unreadMessages.clear();
		unreadMessages = null;
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		boolean isLogin = savedInstanceState.getBoolean("LOGIN_SUCCESS");
		if(isLogin){
			MaxApplication.getInstance().rebindImServer();
		}
		Logger.log("onRestoreInstanceState invoked. and login state is: "+String.valueOf(isLogin));
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		  // The list is cleared first so that addAll below does not add the same messages again on
		  // each resume.
		  if(unreadMessages != null && unreadMessages.size() > 0) {
			  unreadMessages.clear(); 
		  }
		if(AppSettings.getAccountName() != null && !"".equals(AppSettings.getAccountName())){
				new Thread(new AccountListRequest(pushHandler)).start();
		  
		  // The top-apps query uses a count of 4, and its results go to MakeMoneyDataHandler.
		  taskWallClient.queryTopApps(4, new MakeMoneyDataHandler(this));
		 unreadMessages.addAll(SmsDao.queryUnreadAppwall());
		 Logger.info("有"+unreadMessages.size()+"条未读应用与游戏的消息");
		 // With no unread app wall messages, the stored icon switch is set to false.
		 if(unreadMessages.isEmpty()) {//撤销红点标识格式
			 HBCommonApp.saveSetting(this, makeMoneyIconSwitchKey, false);  
		 }
        // The marker is shown only when at least one unread app wall message was loaded.
        if( unreadMessages!= null && unreadMessages.size()>0)
        {
       	 newPushImage.setVisibility(View.VISIBLE);
        }
        else
        {
       	 newPushImage.setVisibility(View.GONE);
        }
        AppWallManager.loadApps(this, new  MakeMoneyResultCallback(this));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		boolean isLogin = MaxApplication.getInstance().isLoggedIn();
		outState.putBoolean("LOGIN_SUCCESS", isLogin);
		Logger.log("onSaveInstanceState invoked. and login state is: "+String.valueOf(isLogin));
		super.onSaveInstanceState(outState);
	}

	
}
