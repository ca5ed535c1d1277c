/*
 * A contact picker for SMS invitations that lists the contacts from ContactManager, with a search
 * box, a letter index and a floating letter hint window. The activity registers updateHandler with
 * ContactManager so it can react to contact changes, and removes it and the hint window in
 * onDestroy. Selected entries go into selectedMap; allNumbersValid checks their values and
 * joinValues turns them into a send string and a display string. The "ISMULT" extra switches
 * between multiple selection and single selection, which hides the selector bar and sets a custom
 * title.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.ui.view.MyLetterListView;
import com.pelmevex.app.util.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InviteMsgActivity extends Activity{

	ListView listView;
	InviteContactAdapter contactAdapter;
	HideTipRunnable selectAdapter;
	private WindowManager windowManager;
	Handler handler;
	EditText searchEdit;
    String keyword;
    List contacts;
    /**
     * Static, so it can outlive this activity; onDestroy clears it only while it still belongs to
     * this instance.
     */
    public static  MyLetterListView letterView;
    InputMethodManager inputMethodManager;
    TextView hintView;
	ArrayList selectedItems = new ArrayList();
	boolean multiple = true;
	Button allButton;
	Context context;
	private View allBtnBg;
	private View recentBtnBg;
	Button confirmButton;
	HashMap selectedMap;
	String selectedNames;
	CustomDialog waitDialog;
	CustomDialog progressDialog;
	CustomDialog loadingDialog;
	boolean sending;
	boolean allSelected;
	
	/**
	 * Inflates the letter hint and adds it as its own window, invisible, not focusable and not
	 * touchable, so touches reach the list under it.
	 */
	private TextView createHintView() {
		TextView hintView = (TextView)LayoutInflater.from(this)
			.inflate(R.layout.list_popup_char_hint, null);

		try {
			hintView.setVisibility(View.INVISIBLE);

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, 
					WindowManager.LayoutParams.WRAP_CONTENT, 
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			
			windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(hintView, lp);
		} catch (Exception e) {
			// Failures are only printed; the inflated view is still returned.
			e.printStackTrace();
		}
		return hintView;
	}

	// True when every selected value is an accepted phone number
	static boolean allNumbersValid(HashMap map) {
		// An empty map passes, since the loop never runs and true is returned.
		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			if (!NotificationHelper.isMobileNumber((String) entry.getValue())) {
				return false;
			}
		}
		return true;
	}
	
	   /**
	    * Builds two strings from the map values: the return value joined with ";" and
	    * selectedNames joined with ",", e.g. values "a" and "b" give "a;b" and "a,b".
	    */
	   final String joinValues(HashMap map) {
		   // Both results stay null for an empty map; the order follows HashMap iteration and not
		   // the order of selection.
		   String ret = null;
		   // Reset first so that an earlier selection cannot carry over into the new names.
		   this.selectedNames = null;
		   try {
		   Iterator it = map.entrySet().iterator();
			   while (it.hasNext()) {
				   Map.Entry entry = (Map.Entry)it.next();
				   String str = (String) entry.getValue();
				   if (ret == null) {
					   ret = str;
					   this.selectedNames = str;
				   } else {
					   ret = ret + ";";
					   ret = ret + str;
					   selectedNames = this.selectedNames + ",";
					   selectedNames = this.selectedNames + str;
				   }
			   }
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
		   return ret;
	   }
	
	private View.OnClickListener selectClickListener = new InviteMsgButtonListener(this);
	
	/**
	 * Registered with ContactManager in onCreate and removed in onDestroy; the two calls must stay
	 * paired.
	 */
	Handler updateHandler = new InviteHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friend_message_layout);
		TextView titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("短信邀请");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(new InviteCloseListener(this));
		listView = (ListView)findViewById(R.id.listView);
		selectAdapter = new HideTipRunnable(this);
		handler = new Handler();
	     searchEdit = (EditText) findViewById(R.id.edit_Search);

	     letterView = (MyLetterListView) findViewById(R.id.letter_view);
	     letterView.setOnLetterChangedListener(new SearchKeywordListener(this));
	     // Reads the current contacts first, then registers for later updates.
	     contacts = ContactManager.getInstance(this).getContacts();
	     ContactManager.getInstance(this).addHandler(this.updateHandler);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		contactAdapter = new InviteContactAdapter(this);
		searchEdit.setHint("搜索联系人");
		listView.setAdapter(contactAdapter);
		listView.setOnScrollListener(scrollListener);
		// The hint window is added after the list is set up; onDestroy removes it through the same
		// windowManager.
		hintView = createHintView();
		searchEdit.addTextChangedListener(new InviteSearchWatcher(this));
		searchEdit.setOnFocusChangeListener(new FocusLossKeyboardHider(this));
		context = this;
		selectedMap = new HashMap();
		allButton = (Button)findViewById(R.id.select_all);
		allBtnBg = findViewById(R.id.select_all_btn_bg);
		confirmButton = (Button)findViewById(R.id.select_recent);
		recentBtnBg = findViewById(R.id.select_recent_btn_bg);
		allBtnBg.setOnClickListener(selectClickListener);
		recentBtnBg.setOnClickListener(selectClickListener);
		allButton.setText("全选");
		// The confirm label starts at a count of zero selected contacts.
		confirmButton.setText("确定(0)");
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// getBoolean defaults to false, so extras without "ISMULT" switch the screen to single
			// selection.
			multiple = bundle.getBoolean("ISMULT");
			if (!multiple) {
				findViewById(R.id.selector).setVisibility(View.GONE);
				TextView tv = (TextView)findViewById(R.id.tv_title);
				tv.setText(bundle.getString("TITLE"));
			}
		}
	}
	
	
	
	 @Override
	  protected void onDestroy() {
	   super.onDestroy();
	   // Unregisters the handler before removing the hint window.
	   ContactManager.getInstance(this).removeHandler(this.updateHandler);
	   windowManager.removeView(hintView);
	   // Clears the static view only if it is this activity's own, so a newer instance keeps its
	   // view.
	   if (letterView != null && letterView.getContext() == this) {
		   letterView = null;
	   }
	  }

	   /**
	    * Created with the activity instance, before onCreate, which attaches it to the list.
	    */
	   private AbsListView.OnScrollListener scrollListener = new InviteScrollListener(this);
}
