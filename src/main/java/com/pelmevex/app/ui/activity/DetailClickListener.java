package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app.R;

/** Title-bar back of the push message detail screen closes it; "点击查看" opens the message's link. */
final class DetailClickListener implements View.OnClickListener {
    final ActionMeeageDetailActivity activity;

    DetailClickListener(ActionMeeageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_layout) {
            activity.finish();
        } else if (v.getId() == R.id.btn_gotodetail && activity.link != null && activity.link.length() > 0) {
            Intent intent = new Intent(activity, HBInnerWebView.class);
            intent.putExtra("title", activity.gameAdText.getText().toString());
            intent.putExtra("url", activity.link);
            activity.startActivity(intent);
        }
    }
}
