/*
 * Filters a FriendsView's adapter as the search box changes; only onTextChanged does anything.
 */
package com.pelmevex.app.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

final class FriendsSearchWatcher implements TextWatcher {
    final FriendsView friendsView;

    FriendsSearchWatcher(FriendsView view) {
        friendsView = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Runs on every edit, including when refreshFriends clears the box, which filters with
        // empty text.
        friendsView.adapter.getFilter().filter(charsequence);
    }
}
