/*
 * Lets the user pick a contact through a search box, a side letter index and a floating letter
 * hint. For pick flag 1, the picked number is forwarded to the monthly-gift screen. onCreate reads
 * PICK_FLAG, takes the contact list from the ContactManager singleton and registers dataHandler
 * with it, then attaches FriendPickAdapter and the scroll, text and focus listeners.
 * createCharHint adds the hint as a window overlay. onDestroy removes that overlay, clears the
 * static letterView when it belongs to this instance and unregisters dataHandler, so the setup in
 * onCreate and the teardown in onDestroy must stay paired.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.pelmevex.app.ui.view.MyLetterListView;
import com.pelmevex.app.util.ContactEntry;

import java.util.List;

public class PickFriendToGiveActivity extends Activity {

	TextView charHint;
	
	EditText searchBox; 
	
    List contacts;
    /**
     * Copied from the PICK_FLAG extra and 0 when the extra is absent; giveToFriend acts only on 1.
     */
    int pickFlag;
    
    ListView friendList;
    String searchText;
    
    InputMethodManager inputMethods ;
    
	private Handler dataHandler = new PickFriendHandler(this);
	
	/**
	 * Being static, this field outlives the activity that set it; onDestroy clears it only while
	 * it still holds this activity's view.
	 */
	public static MyLetterListView letterView;

	ContactEntry contactHelper;

    private View.OnClickListener clickHandler = new PickFriendClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new PickFriendScrollListener(this);
	
	HideHintRunnable sectionHelper;
	
	Handler uiHandler;

	private WindowManager windowManager;

	FriendPickAdapter friendAdapter;

    Context appContext;
	
	/**
	 * Inflates the letter hint and adds it directly to the window, invisible at first.
	 * FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let touches and key input pass through to the list
	 * beneath. If adding fails, the exception is printed and the unattached view is still
	 * returned.
	 */
	private TextView createCharHint() {
    	LayoutInflater inflater = LayoutInflater.from(this);
        TextView hintText = (TextView)inflater.inflate(R.layout.list_popup_char_hint, null);
        try {
            hintText.setVisibility(View.INVISIBLE);
            WindowManager.LayoutParams hintParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, 
                        WindowManager.LayoutParams.WRAP_CONTENT, 
                        WindowManager.LayoutParams.TYPE_APPLICATION, 
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
                        PixelFormat.TRANSLUCENT);

            windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
            windowManager.addView(hintText, hintParams);
         } catch (Exception e) {
           e.printStackTrace();
        }
       
       return hintText;
    }

	// Opens the gift screen for the picked phone number when picking for a gift
	static void giveToFriend(PickFriendToGiveActivity activity, String phone) {
		// Any flag other than 1, including the default 0, leaves the picked number unused here.
		switch (activity.pickFlag) {
			case 1: {
				Intent intent = new Intent(activity, PresentGiveMonthActivity.class);
				intent.putExtra("phone", phone);
				activity.startActivity(intent);
				break;
			}
			default:
				break;
		}
	}
	
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_friend_togive_layout);
        pickFlag = getIntent().getIntExtra("PICK_FLAG", 0);
        ((TextView) findViewById(R.id.tv_title)).setText("选择联系人");
        findViewById(R.id.title_bar_left_layout).setOnClickListener(clickHandler);
        Button btnTmp = (Button)findViewById(R.id.btn_right_txt);
        btnTmp.setText(getResources().getString(R.string.dialog_ok));
        btnTmp.setVisibility(View.VISIBLE);
        btnTmp.setOnClickListener(clickHandler);
        friendList = (ListView) findViewById(R.id.listView);
        sectionHelper = new HideHintRunnable(this);
        uiHandler = new Handler();
        searchBox = (EditText) findViewById(R.id.edit_Search);    
        this.letterView =(MyLetterListView) findViewById(R.id.letter_view);
        this.letterView.setOnLetterChangedListener(new SearchTextListener(this));

		
		this.contacts = ContactManager.getInstance(this).getContacts();
		// Registered so contact updates reach dataHandler, and removed again in onDestroy so that
		// none go to a destroyed activity.
		ContactManager.getInstance(this).addHandler(dataHandler);
		inputMethods = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        friendAdapter = new FriendPickAdapter(this);
        searchBox.setHint("搜索联系人");
        friendList.setAdapter(friendAdapter);
        friendList.setOnScrollListener(scrollListener);
        // Built after the adapter and listeners are attached; onDestroy removes it only when
        // windowManager was obtained.
        charHint = createCharHint();
        
        searchBox.addTextChangedListener(new PickFriendTextWatcher(this));
        searchBox.setOnFocusChangeListener(new PickFriendFocusListener(this));
        appContext = this;
	}

	@Override
	protected void onDestroy() {
		// A view added through WindowManager stays attached after the activity ends unless it is
		// removed, so it is detached here; failures are only printed.
		if (windowManager != null && charHint != null) {
			try {
				windowManager.removeView(charHint);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A newer instance may already have stored its own view in the static field, so the field
		// is cleared only when it holds this activity's view.
		if (letterView != null && letterView.getContext() == this) {
			letterView = null;
		}
		ContactManager.getInstance(this).removeHandler(dataHandler);
		super.onDestroy();
	}
	
	
}
