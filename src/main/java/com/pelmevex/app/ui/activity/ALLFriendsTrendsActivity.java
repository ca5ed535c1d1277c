/*
 * Shows the friends' activity feed and a header for the signed-in user's ranking. onCreate wires
 * the title bar, the signature button, the header views, the banner and the list's scroll
 * listener, and shows a loading dialog. Each onResume starts a background FriendListRequest2 that
 * reports back through handler. showTrends turns the friends list into adapter contents, and
 * bindTopFriend fills the header from the first entry of topFriends. loadMode, friends,
 * topFriends, extraFriends and mySort are the state these methods share.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.jifenqiang.AppWallHolder;
import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.ui.adapter.FriendTrendsAdapter;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.NumberFormatter;
import com.pelmevex.app.util.TrendComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendListRequest2;

/**
 * 好友动态
 * 
 */
public class ALLFriendsTrendsActivity extends Activity
{
	String tempName;
	String tempKey;
	Context activityContext;
	/**
	 * 1 means a first load that builds a fresh adapter; any other value appends extraFriends to
	 * the existing list. The value is also sent as the request parameter in onResume.
	 */
	int loadMode = 1;
	List friends;
	/**
	 * A copy of friends kept in TrendComparator order; the adapter receives it alongside the
	 * unsorted friends list.
	 */
	List sortedFriends = new ArrayList();
	ListView trendsList;
	FriendTrendsAdapter trendsAdapter;
	List topFriends;
	List extraFriends;
	private TextView nickNameView;
	private TextView rankView;
	private Button signButton;
	private ImageView headPhoto;
	String mySort;
	CustomDialog loadingDialog;
	CustomDialog secondaryDialog;
	private final int notifyRequestCode = 101;
	public final int inviteRequestCode = 102;
	/**
	 * Size of friends before extraFriends are appended in showTrends.
	 */
	int friendTotal;
	CustomDialog inviteDialog;
	boolean loaded = false;
	int scrollOffset = 0;
	List friendsCache = new ArrayList();
	boolean fromNotify = false;
	private LinearLayout bannerLayout;
	int pageCount;
	/**
	 * Built at construction with this activity, so it is ready when onCreate attaches it to
	 * trendsList.
	 */
	private AbsListView.OnScrollListener scrollListener = new TrendsScrollListener(this);
	Handler handler = new TrendsHandler(this);

	// The server said the list has reached its end ("到底"); TrendsScrollListener counts bottom hits only after this.
	final void setFootView()
	{
		loaded = true;
	}

	void showNoFriendDialog()
	{
		Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
		dialog.setContentView(R.layout.no_friend_dialog_layout);
		// The invite button runs WeChatShareClickListener; the dialog has no other wired control.
		dialog.findViewById(R.id.InviteButton).setOnClickListener(new WeChatShareClickListener(this));
		dialog.show();
	}

	void showTrends()
	{
		// In mode 1 the sorted copy is rebuilt from friends and a new adapter replaces any earlier
		// one.
		if (loadMode == 1)
		{
			sortedFriends.clear();
			sortedFriends.addAll(friends);
			Collections.sort(sortedFriends, new TrendComparator());
			trendsAdapter = new FriendTrendsAdapter(this, friends, handler, trendsList, sortedFriends);
			trendsList.setAdapter(trendsAdapter);
		}
		else if (friends != null)
		{
			// Recorded before the append below, so it excludes the extra entries.
			friendTotal = friends.size();
			if (extraFriends != null && extraFriends.size() > 0)
			{
				for (int i = 0; i < extraFriends.size(); i++)
				{
					// Each extra entry must be a ProfileInfo, or the cast throws
					// ClassCastException.
					friends.add((com.pelmevex.app.model.ProfileInfo) extraFriends.get(i));
				}
			}
			// With no adapter yet, nothing is shown for this page; only the mode-1 branch creates
			// one.
			if (trendsAdapter != null)
			{
				// Re-sorts the existing sortedFriends, which the loop above did not extend, and
				// hands both lists to the adapter.
				Collections.sort(sortedFriends, new TrendComparator());
				trendsAdapter.updateItems(friends, sortedFriends);
				trendsAdapter.notifyDataSetChanged();
			}
		}
	}

	final void bindTopFriend()
	{
		headPhoto.setClickable(true);
		// Every read in this method uses entry 0, so topFriends must hold at least one item.
		String rankLabel = ((com.pelmevex.app.model.ProfileInfo) topFriends.get(0)).getProvince();
		String pn = ((com.pelmevex.app.model.ProfileInfo) topFriends.get(0)).getDistrict();
		com.pelmevex.app.util.ContactEntry con = com.pelmevex.app.util.ItemLookup.findById(pn);
		// "".endsWith(x) is true only for an empty x, so this branch needs a non-empty contact
		// name. Fallback order: contact name, then province value, then gender value.
		if (con != null && !"".endsWith(con.displayName))
		{
			nickNameView.setText(con.displayName);
		}
		else if (!"".equals(rankLabel))
		{
			nickNameView.setText(rankLabel);
		}
		else
		{
			nickNameView.setText(((com.pelmevex.app.model.ProfileInfo) topFriends.get(0)).getGender());
		}

		String percent = ((com.pelmevex.app.model.ProfileInfo) topFriends.get(0)).getWebsite();
		String forZero = "";
		// Groups the website value into threes from the left: "1234567" gives "123,", then
		// "123,456,", then "123,456,7". Values of three characters or fewer leave forZero empty.
		int i = percent.length();
		while (i > 3)
		{
			forZero = forZero + percent.substring(0, 3) + ",";
			percent = percent.substring(3);
			i = percent.length();
			if (i <= 3)
			{
				forZero = forZero + percent;
				break;
			}
		}

		// mySort comes from the "MYSORT" extra and stays null when the intent has no extras.
		rankView.setText("在好友中经验排名第" + NumberFormatter.format(mySort));
		String imgName = ((com.pelmevex.app.model.ProfileInfo) topFriends.get(0)).getCity();
		ImageView iv = headPhoto;
		// The avatar loads asynchronously only for a non-empty city value, which serves as both
		// cache key and source.
		if (!"".equals(imgName))
		{
			ImageCache.getInstance().loadImageAsync(imgName, imgName, new AvatarLoadCallback3(this, iv));
		}
		// onCreate made the photo unclickable; it becomes clickable only once the header is bound.
		headPhoto.setOnClickListener(new FriendsTrendsClickListener3(this));
	}

	@Override
	public void onBackPressed()
	{
		// When opened from a notification with no main activity, or no "sms" child in it, the main
		// screen is started first so back does not leave the app. fromNotify is cleared so this
		// happens at most once.
		if (fromNotify && (MaxApplication.getInstance().getMainActivity() == null || MaxApplication.getInstance().getMainActivity().getLocalActivityManager().getActivity("sms") == null))
		{
			fromNotify = false;
			Intent intent = new Intent(this, HBMainScreen.class);
			startActivity(intent);
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(android.os.Bundle bundle)
	{
		super.onCreate(bundle);

		setContentView(R.layout.alltrend_layout);

		activityContext = this;
		((TextView) findViewById(R.id.tv_title)).setText("好友动态");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(new FinishOnClickListener(this));

		findViewById(R.id.title_bar_right_layout).setVisibility(View.VISIBLE);
		signButton = (Button) findViewById(R.id.btn_right_txt);
		signButton.setVisibility(View.VISIBLE);
		signButton.setText("写签名");
		signButton.setOnClickListener(new FriendsTrendsClickListener2(this));

		nickNameView = (TextView) findViewById(R.id.tv_my_nick_name);
		rankView = (TextView) findViewById(R.id.tv_trends_des);
		headPhoto = (ImageView) findViewById(R.id.headphoto);

		headPhoto.setClickable(false);
		Bundle bundl = getIntent().getExtras();
		// The "notify" extra defaults to false for ordinary launches.
		fromNotify = getIntent().getBooleanExtra("notify", false);
		if (bundl != null)
		{
			mySort = bundl.getString("MYSORT");
		}

		bannerLayout = (LinearLayout) findViewById(R.id.trend_banner_ly);
		// 初始化广告
		AppWallHolder.getInstance();
		// Fills bannerLayout with the app-wall banner for this activity's context.
		AppWallHolder.init(activityContext, bannerLayout);
		// Created before the request starts and persistent, so the list cannot be used until it is
		// dismissed.
		loadingDialog = DialogHelper.showPersistentDialog(this, getResources().getString(R.string.prog_msg));
		trendsList = (ListView) findViewById(R.id.trendslist);
		trendsList.setOnScrollListener(scrollListener);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (friends != null)
		{
			friends.clear();
			// Nulled so the non-mode-1 branch of showTrends skips work on a destroyed activity.
			friends = null;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// A new request thread starts on every resume, so returning to the screen reloads with the
		// current loadMode.
		Thread s = new Thread(new FriendListRequest2(handler, String.valueOf(loadMode)));
		s.start();
	}
}
