/*
 * Shows the stored push notices of one type, taken from the intent extra "type", as a list titled
 * with the first notice's URL. onCreate may cancel the matching system notification, then loads
 * the notices through SmsDao and finishes when there are none. While the list is visible,
 * updateVisibleIcons asks ImageCache for the icons of the rows on screen that are not cached yet.
 * It remembers the last range it handled so that repeated calls do little work. When the screen
 * was opened from a notification, the back key can start HBMainScreen before this activity
 * finishes.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.ui.HBMainScreen;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.format.SmsDao;
import pelmevex.max.model2.Span;
import pelmevex.max.model2.PushNotice;
import pelmevex.max.model2.TextSpan;
import pelmevex.max.project.im.MaxApplication;

public class HBNewsActivity extends Activity {

	/**
	 * Read from the intent's "notify" extra, with false as the default, and cleared once the back
	 * key has started the main screen.
	 */
	boolean notify = false;
	private String type;
	/**
	 * Raw list of PushNotice objects from SmsDao; every use casts each element to PushNotice.
	 */
	List newsList;
	boolean loaded = false;
	int screenWidth;
	private LinearLayout leftLayout;
	private TextView titleView;
	ListView listView;
	String title ;
	private SharedPreferences unreadPrefs;
	/**
	 * Range of rows whose icons were last requested; updateVisibleIcons compares against it to
	 * skip a scan of the same rows.
	 */
	private int firstVisible,lastVisible;
	
	/**
	 * Reads the visible positions from the ListView and keeps newsList indexes in range before it
	 * requests any icons.
	 */
	final void updateVisibleIcons() {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		// Keeps last inside newsList, e.g. 12 notices with 12 reported as the last visible
		// position gives last = 11.
		if (last >= newsList.size() ) {
			last = newsList.size() - 1;
		}
		// The range is unchanged, so these rows were already handled.
		if (lastVisible == last && firstVisible == first) {
			return;
		}
		firstVisible = first;
		lastVisible = last;
		for (int i = first; i <= last; i ++) {
			// Only rows that have an icon URL and no cached drawable are requested; the first
			// argument joins the URL and the row index, so URL u at row 3 uses the key u + "3".
			if (((PushNotice)newsList.get(i)).getIconUrl() != null && 
					ImageCache.getInstance().getCachedDrawable(((PushNotice)newsList.get(i)).getIconUrl()) == null) {
					ImageCache.getInstance().loadImageAsync(((PushNotice)newsList.get(i)).getIconUrl() + i, 
							((PushNotice)newsList.get(i)).getIconUrl(), new NewsImageCallback(this));
			}
		}
	}

	// Fills a news row; text is cut to 40 characters unless the type is "info", and hidden for "news"
	static void bindNewsItem(PushNotice notice, TextView labelView, TextView contentView) {
		// The "" + prefix turns a null title into the text "null" instead of failing.
		labelView.setText("" + notice.getTitle());
		// Every TextSpan writes to the same content view, so the last TextSpan wins; other span
		// types are ignored.
		for (Span content : (ArrayList<Span>) notice.getSpans()) {
			if (content instanceof TextSpan) {
				TextSpan textContent = (TextSpan) content;
				// The test is on the notice's sender: for "news" the content view is hidden.
				if (!notice.getSender().equals("news")) {
					String text = textContent.getText();
					// The literal string "null" is treated the same as a missing text.
					if (text != null && !text.equals("null")) {
						// Example: a 55-character text from a sender other than "info" becomes its
						// first 40 characters plus "...", 43 in all.
						if (!notice.getSender().equals("info") && text.length() > 40) {
							text = text.substring(0, 40) + "...";
						}
						contentView.setText(Html.fromHtml(text));
					} else {
						contentView.setVisibility(View.GONE);
					}
				} else {
					contentView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	// Set while the list scrolls: NewsAdapter then binds rows without requesting their icons.
	static void pauseImageLoading(HBNewsActivity activity) {
		activity.loaded = true;
	}

	NewsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_info);
		
		unreadPrefs = getSharedPreferences("unread_num",Context.MODE_PRIVATE);
		// getExtras() is dereferenced directly, so the starting intent must carry extras with a
		// "type".
		type = getIntent().getExtras().getString("type");
		notify = getIntent().getExtras().getBoolean("notify", false);
		 
		if(notify){
			// Clears the notification for this type when the screen was opened from it.
			MaxApplication.cancelNotification(type);
		}
		newsList = SmsDao.queryMsgByType(type);
		
		// finish() does not end onCreate; the rest still runs, and the size check below keeps
		// get(0) from failing on an empty list.
		if (newsList.size() == 0) {
			finish();
		}
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		titleView  = (TextView)findViewById(R.id.tv_title);
		if (newsList.size() > 0) {
			// The first notice's URL is used as the screen title.
			title = ((PushNotice)newsList.get(0)).getUrl();
			titleView.setText(((PushNotice)newsList.get(0)).getUrl());
		}
		leftLayout = (LinearLayout)findViewById(R.id.title_bar_left_layout);
		leftLayout.setOnClickListener(leftClickListener);
		listView = (ListView)findViewById(R.id.pushListView);
		adapter = new NewsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new NewsScrollListener(this));
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back press and not on key repeats.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			
			// When the screen was opened from a notification and there is no main activity, or it
			// holds no "sms" child activity, the main screen is started before this one finishes.
			if(notify == true &&(MaxApplication.getInstance().getMainActivity()==null||(MaxApplication.getInstance().getMainActivity().getLocalActivityManager().getActivity("sms") == null))){
				notify = false;
				startActivity(new Intent(this, HBMainScreen.class));
			}
			
			finish();
		}
		// Every key, back included, is reported as not consumed.
		return false;
	}
	
	private View.OnClickListener leftClickListener = new NewsClickListener(this);

	@Override
	protected void onResume() {
		// Requests icons again on each resume, before the super call.
		updateVisibleIcons();
		super.onResume();
	}
}
