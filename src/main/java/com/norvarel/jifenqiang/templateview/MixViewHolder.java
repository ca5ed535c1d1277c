/*
 * Holds one mix item's icon, rebate text, rebate container and outer layout so that MixNewAdapter
 * can rebind a recycled row from its tag.
 */
package com.norvarel.jifenqiang.templateview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MixViewHolder {
    LinearLayout container;
    ImageView icon;
    RelativeLayout itemLayout;
    TextView rebate;

    MixViewHolder() {
    }
}
