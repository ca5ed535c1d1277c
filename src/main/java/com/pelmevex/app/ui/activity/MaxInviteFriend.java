/*
 * Lists phone contacts for inviting, leaving out any contact that has a number equal to an
 * existing friend's first number. It adds a floating letter-hint window, a search box whose
 * results arrive through showSearchResult, and whole-list selection. Selection state is kept
 * twice, and the listener and handler classes built around this activity read it: selectedMap maps
 * each number to itself, and selectedIds holds entry statuses as strings. queryNumber runs a
 * FriendQuery on a new thread and reports back through searchHandler, remembering the number in
 * pendingNumber. The "Single" extra hides the bottom selection bar.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.ui.view.MyLetterListView;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendQuery;

public class MaxInviteFriend extends Activity {
	
	Context context;
	private MyLetterListView letterListView;
	TextView hintView;
	private WindowManager windowManager;
	EditText searchEdit;
	boolean singleSelect;
	private LinearLayout searchLayout;
	ListView friendListView;
	InviteFriendAdapter friendAdapter;
	DismissHintTask selectionHelper;
	HashMap selectedMap;
	Handler handler;
	CustomDialog progressDialog;
	List selectedIds;
	private View.OnClickListener clickListener = new InviteFriendClickListener(this);
	boolean allSelected;
	Handler searchHandler;
	String joinedNumbers;
	String pendingNumber;
	
	
	/**
	 * searchHandler is created here, with the activity, so it exists before any query thread is
	 * started.
	 */
	public MaxInviteFriend(){
		super();
		allSelected = false;
		searchHandler = new InviteFriendHandler(this);
	}
	
	/**
	 * Adds an invisible TextView as its own application window. The window is neither focusable
	 * nor touchable, so it never takes input from the list beneath it. If adding fails, the
	 * exception is printed and the unattached view is still returned.
	 */
	private TextView createHintView() {
		TextView hint = (TextView) LayoutInflater.from(context).inflate(R.layout.list_popup_char_hint, null);
		try{
			hint.setVisibility(View.INVISIBLE);
			int width = WindowManager.LayoutParams.WRAP_CONTENT;
			int height = WindowManager.LayoutParams.WRAP_CONTENT;
			int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
	                width, height,
	                WindowManager.LayoutParams.TYPE_APPLICATION,
	                flags,
	                PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(hint, lp);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return hint;
	}
	
	/**
	 * Copies the friends and the local contacts, then compares each friend's first number with
	 * every number of every local contact. Matching local contacts are removed. Example: a friend
	 * with numbers [A, B] and a local contact with only [B] leave that contact in the list,
	 * because only A is compared. Friends with no numbers are skipped.
	 */
	private List collectUninvitedContacts(){
		List contactEntries = new ArrayList();
		contactEntries.addAll(MaxApplication.getInstance().friends);
		List localContacts = new ArrayList();
		localContacts.addAll(ContactManager.getInstance(this.context).getContacts());
		List duplicated = new ArrayList();
		for(Iterator i = contactEntries.iterator(); i.hasNext();){
			ContactEntry c1 = (ContactEntry)i.next();
			if(c1.phoneNumbers.size()<=0)
				continue;
			for(Iterator i2 = localContacts.iterator(); i2.hasNext();){
				ContactEntry c2 = (ContactEntry)i2.next();
				for(Iterator i3 = c2.phoneNumbers.iterator(); i3.hasNext();){
					String number = (String)i3.next();
					if(((String)c1.phoneNumbers.get(0)).equals(number))
						duplicated.add(c2);
				}	
			}
		}
		// removeAll drops every occurrence, so a contact added to duplicated more than once causes
		// no harm.
		localContacts.removeAll(duplicated);
		return localContacts;
	}
	
	// Returns the numbers joined with ';' and keeps them joined with ',' in joinedNumbers.
	String joinNumbers(HashMap hashMap){
		String ret = null;
		joinedNumbers = null;
		String aName;
		try
		{
			Map.Entry aEntry;
			// The order follows HashMap iteration, which is unspecified. An empty map returns null
			// and leaves joinedNumbers null. Example: values x and y give "x;y" and leave "x,y" in
			// joinedNumbers.
			for(Iterator localIterator = hashMap.entrySet().iterator(); localIterator.hasNext();)
			{
				aEntry = (Map.Entry)localIterator.next();
				aName = (String)aEntry.getValue();
				if(ret == null)
				{
					joinedNumbers = aName;
					ret = aName;
				} else
				{
					ret = (new StringBuilder(String.valueOf(ret))).append(";").toString();
					ret = (new StringBuilder(String.valueOf(ret))).append(aName).toString();
					joinedNumbers = (new StringBuilder(String.valueOf(joinedNumbers))).append(",").toString();
					joinedNumbers = (new StringBuilder(String.valueOf(joinedNumbers))).append(aName).toString();
				}
			}

		} catch(Exception e)		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * With several numbers the user picks one from a dialog, handled by InviteMessageDialogListener. With
	 * exactly one, the row is highlighted and the number is queried. With none, nothing happens.
	 */
	void pickNumber(ContactEntry entry){
		int size = entry.phoneNumbers.size();
		if(1 < size){
			// The numbers are copied into an array because AlertDialog.setItems takes a String
			// array.
			String[] numbers = new String[size];
			Iterator iterator = entry.phoneNumbers.iterator();
			int index = 0;
			while(iterator.hasNext()){
				numbers[index] = ((String)iterator.next()).toString();
				index++;
			}
			new AlertDialog.Builder(context).setIcon(android.R.drawable.btn_star)
				.setTitle(String.valueOf(entry.displayName) + "有" + size + "号码，请选择其中一个")
				.setItems(numbers, new InviteMessageDialogListener(this, entry)).create().show();
			return;
		}
		if(1 == size){
			// Rows are found by a tag equal to the entry status, as InviteFriendAdapter sets it.
			friendListView.findViewWithTag(Integer.valueOf(entry.status)).setBackgroundResource(R.drawable.invite_message_select_pressed);
			queryNumber((String)entry.phoneNumbers.get(0));
		}
	}
	
	/**
	 * An empty result for a non-empty keyword hides the list rather than showing it empty. With an
	 * empty keyword, the result is always shown. The keyword is passed on to the adapter with the
	 * result.
	 */
	void showSearchResult(List result){
		String keyword = searchEdit.getText().toString();
		if(result.size() == 0 && !"".equals(keyword)){
			friendListView.setVisibility(View.GONE);
		} else {
			friendAdapter.setFriends(result);
			friendAdapter.setKeyword(keyword);
			friendListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The number is stored before the thread starts, so searchHandler can read it when FriendQuery
	 * reports. progressDialog is kept so the dialog can be closed later.
	 */
	void queryNumber(String number){
            pendingNumber = number;
            String dialogMessage = getResources().getString(R.string.progress_dialog_message);
            progressDialog = DialogHelper.showPersistentDialog(context, dialogMessage);
            FriendQuery friendQuery = new FriendQuery(searchHandler, number);
            new Thread(friendQuery).start();
	}
	
	/**
	 * Only the entries now in the adapter are covered, so a search filter limits the selection.
	 * Entries whose status is already in selectedIds are skipped. Since numbers are map keys, a
	 * number shared by two entries is counted once. Example: new entries with 2 and 1 distinct
	 * numbers give "确定(3)".
	 */
	void selectAll(){
		for(Iterator i = friendAdapter.getFriends().iterator(); i.hasNext();){
			ContactEntry entry = (ContactEntry)i.next();
			if(!selectedIds.contains(String.valueOf(entry.status))){
				for(Iterator i2 = entry.phoneNumbers.iterator(); i2.hasNext();){
					String number = (String)i2.next();
					selectedMap.put(number, number);
				}
				selectedIds.add(String.valueOf(entry.status));
			}
		}
		((Button)findViewById(R.id.select_ok)).setText("确定(" + selectedMap.size() + ")");
		((Button)findViewById(R.id.select_all)).setText("取消全选");
		friendAdapter.notifyDataSetChanged();
		allSelected = true;
	}
	
	/**
	 * Clears both selection stores together, so the OK button always shows a count of 0
	 * afterwards.
	 */
	void deselectAll(){
		selectedIds.clear();
		selectedMap.clear();
		((Button)findViewById(R.id.select_ok)).setText("确定(" + selectedMap.size() + ")");
		((Button)findViewById(R.id.select_all)).setText("全选");
		friendAdapter.notifyDataSetChanged();
		allSelected = false;
	}
	
	/**
	 * Hides the letter hint popup. A single instance is created in onCreate as selectionHelper.
	 */
	private class DismissHintTask implements Runnable {
		public void run() {
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend_layout);
		// Must be set first: createHintView inflates with context, and collectUninvitedContacts
		// reads this.context.
		context = this;
		selectedIds = new ArrayList();
		((TextView)findViewById(R.id.tv_title)).setText("通讯录添加好友");
		// Without extras, singleSelect stays false and the bottom bar stays visible.
		if(getIntent().getExtras() != null){
	        	singleSelect = getIntent().getBooleanExtra("Single", false);
	        	if(singleSelect)
	        		findViewById(R.id.bottomLayout).setVisibility(View.GONE);
		}
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		searchEdit = (EditText) findViewById(R.id.edit_Search);
		searchLayout = ((LinearLayout) findViewById(R.id.search_layout));
		searchLayout.setOnClickListener(clickListener);
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
		
		letterListView = (MyLetterListView) findViewById(R.id.letter_view);
		hintView = createHintView();
		letterListView.setOnLetterChangedListener(new LetterSelectListener(this));
		selectionHelper = new DismissHintTask();
		handler = new Handler();
		
		friendListView = (ListView) findViewById(R.id.InviteFriendListView);
		friendListView.setOnScrollListener(new ScrollListenerNoop(this));
		// The map must exist before the adapter and the click listeners can touch the selection.
		selectedMap = new HashMap();
		friendAdapter = new InviteFriendAdapter(this, collectUninvitedContacts());
		friendListView.setAdapter(friendAdapter);
		
		findViewById(R.id.select_all).setOnClickListener(clickListener);
		findViewById(R.id.select_ok).setOnClickListener(clickListener);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the hint window, which was added straight to the WindowManager.
		windowManager.removeView(hintView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of Back drops the selection and finishes the activity. Any other key
		// returns false without calling super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			selectedMap.clear();
			finish();
			return true;
		} else {
			return false;
		}
	}
	
}
