/*
 * Handles raw touches on a game icon. Action 0 (ACTION_DOWN) shows the overlay and 3
 * (ACTION_CANCEL) hides it. Action 1 (ACTION_UP) hides it and launches the game for the tile's
 * position. Other actions, such as moves, leave the overlay as it is. Returning true every time
 * consumes the whole gesture, so no click listener on the icon fires.
 */
package com.pelmevex.app.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.model.UserProfile;

import pelmevex.max.project.im.MaxApplication;

final class GameItemTouchListener implements View.OnTouchListener {
    final GameGridAdapter adapter;
    private final int position;

    GameItemTouchListener(GameGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // the second child of the icon's parent is the pressed overlay
        if (event.getAction() == 0) {
            ((RelativeLayout) view.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
        } else if (event.getAction() == 3) {
            ((RelativeLayout) view.getParent()).getChildAt(1).setVisibility(View.GONE);
        } else if (event.getAction() == 1) {
            ((RelativeLayout) view.getParent()).getChildAt(1).setVisibility(View.GONE);
            // The launch target is the profile's nickname with "n" in front of it.
            UserProfile game = (UserProfile) this.adapter.games.get(this.position);
            String target = "n" + game.getNickname();
            MaxApplication.getInstance();
            MaxApplication.launchGame(this.adapter.activity, target);
        }
        return true;
    }
}
