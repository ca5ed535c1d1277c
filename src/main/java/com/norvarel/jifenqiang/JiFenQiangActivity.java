package com.norvarel.jifenqiang;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app wall: a title and the offer list (AppWallView).
 */
public class JiFenQiangActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText("应用推荐");
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(Color.parseColor("#ef551f"));
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 12, 0, 12);
        layout.addView(title);
        AppWallView wall = new AppWallView(this, false);
        layout.addView(wall.container, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(layout);
    }
}
