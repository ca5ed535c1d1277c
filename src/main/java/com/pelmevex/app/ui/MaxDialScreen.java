/*
 * Hosts three pages (call records and dialing, contacts, friends) inside a ScrollLayout under a
 * header of three tab controls. Tab clicks only move the ScrollLayout. Page changes then reach
 * onPageChanged, which records the new index in the static selectedTab, recolors the tab labels
 * and does page-specific focus, keyboard and refresh work. Page indices 0, 1 and 2 come from the
 * order the page views are added in onCreate, and they must match the tab ids used in onClick.
 * Resume and destroy are passed on to all three page views.
 */
package com.pelmevex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.receiver2.Callback2;
import com.pelmevex.app.receiver2.ProgressListener;
import com.pelmevex.app.ui.view.CallRecordView;
import com.pelmevex.app.ui.view.ContactsView;
import com.pelmevex.app.ui.view.FriendsView;
import com.pelmevex.app.ui.view.ScrollLayout;

import pelmevex.max.project.im.MaxApplication;

public class MaxDialScreen extends HBBaseActivity implements OnClickListener, Callback2, ProgressListener {
    private Button leftTabButton;
    private Button middleTabButton;
    private FrameLayout rightTabButton;
    private ScrollLayout scrollLayout;
    private CallRecordView dialPageView;
    private ContactsView contactsPageView;
    private FriendsView friendsPageView;
    /**
     * Static, so the last selected page index is shared by every instance and read through
     * getSelectedTab; it starts at 0 and only onPageChanged updates it.
     */
    private static int selectedTab = 0;

    public static int getSelectedTab() {
        return selectedTab;
    }

    @Override
    public final void showDialPage() {
        // Switches to page 0 only while the dial page's table layout is visible; otherwise the
        // current page stays.
        if (dialPageView.tableLayout.getVisibility() == View.VISIBLE) {
            scrollLayout.setCurrentPage(0);
        }
    }

    @Override
    public final void onPageChanged(int currentPage, int nextPage) {
        // A change to the same page is ignored, which leaves selectedTab and the tab colors
        // untouched.
        if (currentPage == nextPage)
            return;
        InputMethodManager imm;
        selectedTab = nextPage;
        Button middleBtn = middleTabButton;
        Button lefBtn = leftTabButton;
        FrameLayout rightBtn = rightTabButton;
        // In each of the three handled cases, the selected tab's label becomes white and the other
        // two gray. The right tab is a FrameLayout, so its label is recolored through the
        // friendBtn TextView inside it. Any other index only updates selectedTab.
        switch (nextPage) {
        default:
            break;
        case 0:
            // Hides the keyboard through the contacts search field's window token, which comes
            // from the ContactsView singleton rather than the contactsPageView field; this runs
            // only when the input method reports active.
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                View view = ContactsView.getInstance().getRootView();
                View editText = view.findViewById(R.id.contact_edit_Search);
                imm.hideSoftInputFromWindow(editText.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            ((TextView) rightBtn.findViewById(R.id.friendBtn)).setTextColor(Color
                    .parseColor("#8b8b8b"));
            middleBtn.setTextColor(Color.parseColor("#8b8b8b"));
            lefBtn.setTextColor(Color.parseColor("#FFFFFF"));
            break;

        case 1:
            // Clears any earlier contacts search and moves focus to the contacts focus layout.
            contactsPageView.resetSearch();
            View view = contactsPageView.getRootView().findViewById(R.id.contact_focus_layout);
            view.requestFocus();
            // On entering page 1, the main activity's bottom bar call view is toggled only while
            // the dial page's table layout is visible.
            if (dialPageView.tableLayout.getVisibility() == View.VISIBLE) {
                MaxApplication.getInstance().getMainActivity().bottomBar.toggleCallView();
            }
            ((TextView) rightBtn.findViewById(R.id.friendBtn)).setTextColor(Color
                    .parseColor("#8b8b8b"));
            middleBtn.setTextColor(Color.parseColor("#FFFFFF"));
            lefBtn.setTextColor(Color.parseColor("#8b8b8b"));
            break;

        case 2:
            if (dialPageView.tableLayout.getVisibility() == View.VISIBLE) {
                MaxApplication.getInstance().getMainActivity().bottomBar.toggleCallView();
            }
            // The friends list is reloaded every time page 2 is entered, then focus moves to its
            // focus layout.
            friendsPageView.refreshFriends();
            View view2 = friendsPageView.getRootView().findViewById(R.id.friend_focus_layout);
            view2.requestFocus();
            ((TextView) rightBtn.findViewById(R.id.friendBtn)).setTextColor(Color
                    .parseColor("#FFFFFF"));
            middleBtn.setTextColor(Color.parseColor("#8b8b8b"));
            lefBtn.setTextColor(Color.parseColor("#8b8b8b"));
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Request code 35 or 36 with RESULT_OK makes the dial page save its contact; other codes
        // and non-OK results only reach the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 35:
            case 36:
                dialPageView.saveContact();
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 页眉按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // Tab ids map to pages 0, 1 and 2; the page change work itself happens in onPageChanged.
        switch (view.getId()) {
        case R.id.leftTab:
            scrollLayout.setCurrentPage(0);
            break;
        case R.id.middleTab:
            scrollLayout.setCurrentPage(1);
            break;
        case R.id.rightTab:
            scrollLayout.setCurrentPage(2);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dial_main_layout);
        leftTabButton = (Button) findViewById(R.id.leftTab);
        middleTabButton = (Button) findViewById(R.id.middleTab);
        rightTabButton = (FrameLayout) findViewById(R.id.rightTab);
        scrollLayout = (ScrollLayout) findViewById(R.id.scrolllayout);
        // The page listener is registered before any page is added, and this activity becomes the
        // callback of the main activity's bottom bar, obtained from MaxApplication.
        scrollLayout.addPageListener(this);
        MaxApplication.getInstance().getMainActivity().bottomBar.setCallback(this);
        dialPageView = new CallRecordView(this);
        contactsPageView = new ContactsView(this);
        friendsPageView = new FriendsView(this);
        // The order of addition fixes the page indices: 0 dial, 1 contacts, 2 friends.
        scrollLayout.addView(dialPageView.getRootView());
        scrollLayout.addView(contactsPageView.getRootView());
        scrollLayout.addView(friendsPageView.getRootView());
        scrollLayout.scrollToStart();
        leftTabButton.setOnClickListener(this);
        middleTabButton.setOnClickListener(this);
        rightTabButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page views are released after the superclass destroy has run.
        contactsPageView.release();
        dialPageView.release();
        friendsPageView.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads contacts and friends and passes resume on to the dial page.
        contactsPageView.refreshContacts();
        dialPageView.onResume();
        friendsPageView.refreshFriends();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When page 0 regains window focus, the keyboard attached to the phone number field is
        // hidden, with flags 0.
        if ((scrollLayout.getCurrentPage() == 0) && hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = dialPageView.getRootView();
            View editText = view.findViewById(R.id.phoneEt);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
