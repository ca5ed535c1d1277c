/*
 * Reacts to a letter reported through TextCallback: it shows the letter in charHint, restarts the
 * hide timer and scrolls the friend list to the position findPosition returns.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.ui.view.TextCallback;

final class SearchTextListener implements TextCallback{
    SearchTextListener(PickFriendToGiveActivity owner){
       this.activity = owner;
    }
    @Override
    public final void onText(String letter){
        this.activity.charHint.setVisibility(View.VISIBLE);
        this.activity.charHint.setText(letter);

        // Removing the pending runnable first means each new letter restarts the full second
        // instead of stacking hides.
        this.activity.uiHandler.removeCallbacks(this.activity.sectionHelper);
        this.activity.uiHandler.postDelayed(this.activity.sectionHelper,  1000);
      if (this.activity.contacts != null){
        int position = this.activity.friendAdapter.findPosition(letter.toLowerCase());
        // -1 means no entry for that letter, and the list stays where it is.
        if (position != -1){
          this.activity.friendList.setSelection(position);
        }
      }

    }


    final PickFriendToGiveActivity activity;
}
