/*
 * Holds one card's icon, badge and title views so they can be rebound without looking them up
 * again.
 */
package com.norvarel.jifenqiang.templateview;

import android.widget.ImageView;
import android.widget.TextView;

final class CardViewHolder {
    ImageView badge;
    ImageView icon;
    TextView title;

    CardViewHolder() {
    }
}
