/*
 * Click handler that opens the app wall by passing the activity it was built with to
 * AppWallManager.openWall.
 */
package com.norvarel.jifenqiang;

import android.app.Activity;
import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    private final Activity activity;

    ActivityClickListener(Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        AppWallManager.openWall(this.activity);
    }
}
