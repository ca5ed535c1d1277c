package com.meltezo.game.ui;

import android.view.View;

/** Back button: closes the topic. */
final class GameSpecialBackClickListener implements View.OnClickListener {

	GameSpecialBackClickListener(GameSpecialActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

	private GameSpecialActivity activity;
}
