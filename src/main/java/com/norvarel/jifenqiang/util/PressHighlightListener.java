/*
 * Gives a touched view press feedback and, on release, advances the owning manager to its next
 * history entry.
 */
package com.norvarel.jifenqiang.util;

import android.view.MotionEvent;
import android.view.View;

final class PressHighlightListener implements View.OnTouchListener {

	PressHighlightListener(AppWallManager owner) {
		this.owner = owner;
	}

	private AppWallManager owner;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP; returning true consumes every event.
		if (event.getAction() == 0) {
			v.setBackgroundColor(0xffdedede);
		} else if (event.getAction() == 1) {
			v.setBackgroundColor(0x88eaeaea);
			AppWallManager.showNextInHistory(owner);
		}
		return true;
	}

}
