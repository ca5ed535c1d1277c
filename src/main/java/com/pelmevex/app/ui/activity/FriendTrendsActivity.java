/*
 * Shows a paged list of trend events for the account passed in the "ACCOUNT" extra. onCreate sets
 * the title by the "boo" extra, fills the experience and rank rows from other extras, and shows a
 * progress dialog. onResume starts the first page request once. TrendListRequest runs on its own
 * thread and reports to handler, and updateList appends newEvents to eventList and refreshes the
 * adapter. loadHeadIcon and setLoaded are static helpers that act on the instance they are given.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.ContactPortraitManager;
import com.pelmevex.app.model.ContactDetail;
import com.pelmevex.app.ui.adapter.PersonalEventAdapter;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.ItemLookup;

import java.util.List;

import pelmevex.max.webinterface.TrendListRequest;

/**
 * 好友个人动态
 */
public class FriendTrendsActivity extends Activity{
	
	boolean isSelf;
	
	ListView listView; 		//列表
	TextView friendNameView; //好友名
	ImageView headIcon; 		//头像
	List eventList; 			//动态列表
	List newEvents;
	PersonalEventAdapter adapter;
	/**
	 * Starts at 1 and is sent as a string with each request; onDestroy sets it to 0.
	 */
	int page = 1; 				//页数
	int unusedCount;
	String account; 			//账号
	CustomDialog progressDialog;
	CustomDialog secondDialog;
	CustomDialog thirdDialog;
	private String experience;
	private String sortValue;
	private boolean isShowRank;//是否显示排行
	Context context;
	String extraValue;
	
	private View.OnClickListener headClickListener = new FriendTrendsClickListener(this);
	
	/**
	 * Sets headIcon from a local contact photo matched by phone. Otherwise it requests iconUrl
	 * through ContactPortraitManager, using one of two callbacks depending on whether a contact
	 * matched. The default icon is used only when no contact matches and iconUrl is empty; a
	 * matched contact with no photo and no iconUrl leaves the icon unchanged.
	 */
	static void loadHeadIcon(FriendTrendsActivity activity, String phone, String iconUrl) {
		//先找本地联系人照片，再按地址加载
		ContactEntry entry = ItemLookup.findByAlias(phone, activity);
		if (entry != null) {
			Drawable drawable = ContactManager.loadPhoto(activity.context.getContentResolver(), entry.status);
			if (drawable != null) {
				activity.headIcon.setImageDrawable(drawable);
			} else if (iconUrl != null && iconUrl.length() > 0) {
				ContactPortraitManager.getInstance().requestPortrait(iconUrl, new FriendTrendsImageCallback(activity));
			}
		} else if (iconUrl != null && iconUrl.length() > 0) {
			ContactPortraitManager.getInstance().requestPortrait(iconUrl, new FriendTrendsImageCallbackTwo(activity));
		} else {
			activity.headIcon.setImageResource(R.drawable.ic_default_icon_1);
		}
	}
	
	/**
	 * Requests the current page for account on a new thread; results come back through handler.
	 * onResume calls this only for the first load of the screen.
	 */
	final void loadTrends(){
		TrendListRequest request = new TrendListRequest(handler, String.valueOf(page), account);
		new Thread(request).start();
	}
	
	static void setLoaded(FriendTrendsActivity activity) {
		activity.loaded = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendtrend_layout);
		
		context = this;
		Bundle b = getIntent().getExtras();
		account = b.getString("ACCOUNT");
		isSelf = b.getBoolean("boo");
		// Defaults to true when the extra is absent.
		isShowRank =b.getBoolean("isShowRank", true);
		TextView tv = (TextView) findViewById(R.id.tv_title);
		if(isSelf){
			tv.setText("我的历史动态");
		}else{
			tv.setText("好友历史动态");
		}
		
		experience = b.getString("EXPRIENCE");
		sortValue = b.getString("SORTVALUE");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(new FriendTrendsFinishListener(this));
		
		//拿到传递过来的经验值和排名
		if(experience!="" && null!=experience && !"".equals(experience)){
		
		}
		TextView view=(TextView) findViewById(R.id.personalexp);
		view.setText("经验值："+experience);
		// The rank row is shown only when isShowRank is true and both extras pass these checks;
		// otherwise it is hidden.
		if(null!=experience && !"".equals(sortValue)){
			if(isShowRank){
				TextView viewsort=(TextView) findViewById(R.id.personalsort);
				viewsort.setText("排名："+sortValue);
			}else{
				TextView viewsort=(TextView) findViewById(R.id.personalsort);
				viewsort.setVisibility(View.GONE);
			}
		}else{
			TextView viewsort=(TextView) findViewById(R.id.personalsort);
			viewsort.setVisibility(View.GONE);
		}
		
		// Shown before any request starts; nothing in onCreate dismisses it.
		progressDialog = DialogHelper.showPersistentDialog(this, getResources().getString(R.string.prog_msg));
		
		listView = (ListView)findViewById(R.id.eventlist);
		listView.setOnScrollListener(scrollListener);
		headIcon = (ImageView) findViewById(R.id.iv_headicon);
		headIcon.setOnClickListener(headClickListener);
		
		friendNameView = (TextView) findViewById(R.id.tv_friendname);
		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		eventList = null;
		page = 0;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the screen, and this flag limits loadTrends to the
		// first one per instance.
		if (!initialLoadStarted) {
			initialLoadStarted = true;
			loadTrends();
		}
	}
	
	boolean loaded = false;
	private boolean initialLoadStarted = false;
	
	/**
	 * Appends newEvents to eventList only when newEvents is non-empty and eventList is set, so
	 * nothing happens after onDestroy nulls eventList. When present, the adapter is given the
	 * whole list and told to redraw.
	 */
	protected final void updateList() {
		if(newEvents != null && newEvents.size() >0 && eventList != null){
			//添加数据
			for(int i= 0; i<newEvents.size(); i++){
				eventList.add((ContactDetail)newEvents.get(i));
			}
			
			if(adapter != null){
				
				adapter.setItems(eventList);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private AbsListView.OnScrollListener scrollListener = new FriendTrendsScrollListener(this);
	
	Handler handler = new FriendTrendsHandler(this);


}
