/*
 * Dismissing the dialog this listener is attached to calls AppWallManager.resetLoaded on the
 * owning manager.
 */
package com.norvarel.jifenqiang.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	DialogDismissListener(AppWallManager owner) {
		this.owner = owner;
	}

	private AppWallManager owner;

	@Override
	public final void onDismiss(DialogInterface dialog) {
		AppWallManager.resetLoaded(owner);
	}

}
