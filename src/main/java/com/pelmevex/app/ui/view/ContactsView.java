package com.pelmevex.app.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.ui.adapter.ContactListAdapter;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.project.im.MaxApplication;

/**
 * Contacts page of MaxDialScreen: a search field (R.id.contact_edit_Search) over the phone book
 * (ContactListAdapter, frequent contacts first) with the # and A-Z index on the right. It
 * refreshes when ContactManager reports 202/206/207 or broadcasts "zx_contact_loaded_action".
 */
public final class ContactsView {
    private static ContactsView instance;

    private final Activity context;
    private final LinearLayout rootView;
    EditText searchEdit;
    ListView contactList;
    TextView emptyView;
    ContactListAdapter adapter;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 202:
            case 206:
            case 207:
                refreshContacts();
                break;
            }
        }
    };

    private final BroadcastReceiver loadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            handler.sendEmptyMessage(206);
        }
    };

    public ContactsView(Activity activity) {
        instance = this;
        this.context = activity;

        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);

        // takes the focus so the search field does not
        LinearLayout focusLayout = new LinearLayout(activity);
        focusLayout.setId(R.id.contact_focus_layout);
        focusLayout.setFocusable(true);
        focusLayout.setFocusableInTouchMode(true);
        rootView.addView(focusLayout, new LinearLayout.LayoutParams(0, 0));

        searchEdit = new EditText(activity);
        searchEdit.setId(R.id.contact_edit_Search);
        searchEdit.setSingleLine(true);
        searchEdit.setHint("搜索联系人");
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString().trim());
            }
        });
        rootView.addView(searchEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        FrameLayout listFrame = new FrameLayout(activity);
        contactList = new ListView(activity);
        listFrame.addView(contactList, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(activity);
        emptyView.setText("没有联系人");
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(android.view.Gravity.CENTER);
        listFrame.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        MyLetterListView letterView = new MyLetterListView(activity);
        letterView.setOnLetterChangedListener(new TextCallback() {
            public void onText(String letter) {
                int position = adapter.indexOfName(letter.toLowerCase());
                if (position != -1) {
                    contactList.setSelection(position);
                }
            }
        });
        FrameLayout.LayoutParams letterParams = new FrameLayout.LayoutParams(
                (int) (24 * activity.getResources().getDisplayMetrics().density), FrameLayout.LayoutParams.MATCH_PARENT);
        letterParams.gravity = android.view.Gravity.RIGHT;
        listFrame.addView(letterView, letterParams);
        rootView.addView(listFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        adapter = new ContactListAdapter(activity, new ArrayList(), contactList);
        contactList.setAdapter(adapter);

        ContactManager.getInstance(activity).addHandler(handler);
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(loadedReceiver,
                new IntentFilter("zx_contact_loaded_action"));
        refreshContacts();
    }

    public static ContactsView getInstance() {
        return instance;
    }

    public View getRootView() {
        return rootView;
    }

    /** Shows ContactManager's current contacts and favourites; a search in progress is applied again. */
    public void refreshContacts() {
        ContactManager manager = ContactManager.getInstance(context);
        List contacts;
        List favorites;
        try {
            contacts = new ArrayList(manager.getContacts());
            favorites = manager.getFavorites() == null ? null : new ArrayList(manager.getFavorites());
        } catch (java.util.ConcurrentModificationException e) {
            // a load is running; it reports 206/207 when it is done
            return;
        }
        adapter.setContacts(contacts);
        adapter.setFrequentContacts(favorites);
        String key = searchEdit.getText().toString().trim();
        if (key.length() > 0) {
            adapter.getFilter().filter(key);
        } else {
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(contacts.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void resetSearch() {
        if (searchEdit.getText().length() > 0) {
            searchEdit.setText("");
        }
    }

    public void release() {
        ContactManager.getInstance(context).removeHandler(handler);
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).unregisterReceiver(loadedReceiver);
        if (instance == this) {
            instance = null;
        }
    }
}
