/*
 * Opens the friend detail screen for the tapped row and passes the friend's account under the key
 * "account". The friend is looked up through getFriend when the click happens, so it comes from
 * whatever list the adapter holds at that moment, filtered or not.
 */
package com.pelmevex.app.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.ui.activity.FriendDetailApp;
import com.pelmevex.app.util.ActivityLauncher;

final class FriendItemClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    private final int position;

    FriendItemClickListener(FriendListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("account", this.adapter.getFriend(this.position).account);
        ActivityLauncher.launchActivity(this.adapter.context, FriendDetailApp.class, bundle);
    }
}
