/*
 * Shows a two-page image tutorial in a ViewPager. Each page is a plain RelativeLayout with a
 * drawable background, added straight into the pager, and TeachPagesAdapter then serves those
 * existing children. onTeachFinished opens HBMainScreen with this activity's extras and closes the
 * tutorial. A LAUNCH_FROM_STARTUP extra decides whether Back may leave.
 */
package com.pelmevex.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.Logger;

public class TeachPagesActivity extends Activity {
    private static final int[] PAGE_DRAWABLES = {
            R.drawable.teach_frame_1,
            R.drawable.teach_frame_2
    };
    /**
     * Set from the LAUNCH_FROM_STARTUP extra; false when the extra or the intent is absent.
     */
    private boolean launchedFromStartup = false;   //判断是否是从启动页启动
    ViewPager pager;
    int currentPage = 0;
    boolean teachFinished;

    // 教程结束后进入主界面
    static void onTeachFinished(TeachPagesActivity activity) {
        Logger.log("OnTeachFinished");
        // The extras from this activity's intent are passed on as they are, and this activity then
        // finishes.
        ActivityLauncher.launchActivity(activity, HBMainScreen.class, activity.getIntent().getExtras());
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //无标题栏
        setContentView(R.layout.teach_layout);
        pager = (ViewPager) findViewById(R.id.flipper);
        //启动教程导航的方式，从启动页还是从其他页面
        Intent intent = getIntent();
        if (intent != null) {
            launchedFromStartup = intent.getBooleanExtra("LAUNCH_FROM_STARTUP", false);
        }
        // 添加每个页面
        for (int i = 0; i < PAGE_DRAWABLES.length; i++) {
            RelativeLayout groupView = new RelativeLayout(this);
            groupView.setBackgroundResource(PAGE_DRAWABLES[i]);
            pager.addView(groupView);
        }
        // Pages are added before the adapter is set, because the adapter's count is read from the
        // pager's child count.
        pager.setCurrentItem(0);
        pager.setAdapter(new TeachPagesAdapter(this));
        pager.setOnPageChangeListener(new TeachPagesPageChangeListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // When launched from startup, a first Back press is swallowed and returns true.
            // Otherwise it finishes the activity. Every other path, including other keys and
            // repeated presses, returns false.
            if (launchedFromStartup) {
                return true;
            } else {
                finish();
            }
        }
        return false;
    }
}
