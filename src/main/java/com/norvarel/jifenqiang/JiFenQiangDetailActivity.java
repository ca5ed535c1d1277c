/*
 * Shows one app offer from a list, with its icon, text, screenshots, download or install state,
 * and a one- to four-step reward timeline. onCreate shows a loading dialog, finds every view by
 * resource name and reads the start id, ad zone, request type and app list from the launching
 * intent, then calls loadApp. loadApp either fills all views from the AppInfo cached in itemById,
 * or starts an AppZoneRequest thread with handler when that id is not cached. A
 * DetailProgressReceiver is registered in onCreate and unregistered in onDestroy, and onResume
 * re-checks install state and times use in minutes per package name to decide when to start an
 * AdRequest for the next step. loadApp and onResume both rewrite downloadButton and depend on
 * currentApp, so whichever runs last sets the text the user sees.
 */
package com.norvarel.jifenqiang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.ad.AdRequest;
import com.norvarel.jifenqiang.ad.AppZoneRequest;
import com.norvarel.jifenqiang.download.DownloadManager;
import com.norvarel.jifenqiang.download.DownloadTask;
import com.norvarel.jifenqiang.templateview.GalleryAdapter;
import com.norvarel.jifenqiang.util.ImageLoader;
import com.norvarel.jifenqiang.util.SystemUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that owns every view of the detail screen and the state shared by loadApp, onResume and
 * the helper listener, handler and receiver objects, which are all built with a reference to this
 * instance.
 */
public class JiFenQiangDetailActivity extends Activity {
    /**
     * Before the icon is requested, loadApp stores the current icon URL in this view's tag, and
     * the loader receives detailScroll as its container rather than this view.
     */
    private ImageView appIcon;
    private TextView appName;
    private TextView briefText;
    private TextView sizeText;
    /**
     * Set from currentApp.descriptionHtml through Html.fromHtml. When that field is null, the text
     * from the previously loaded app is left in place.
     */
    TextView descText;
    TextView descExpandText;
    /**
     * loadApp empties this row on every load, then adds one ImageView per comma-separated
     * screenshot URL.
     */
    private LinearLayout captureLayout;
    private Gallery gallery;
    private ImageView returnButton;
    private TextView typeText;

    /**
     * Numbered step badges. loadApp gives each one of three drawables looked up by name:
     * appwall_step_done with #ffffff text, appwall_step_todo with #ff6a37 text, or
     * appwall_step_undo with #999999 text.
     */
    private TextView step1Badge, step2Badge, step3Badge, step4Badge;
    /**
     * Connector segments between badges. stepNBottom and stepN+1Up are always painted as a pair,
     * #6dba08 or #dcdcdc according to the state case in loadApp. The one-step layout paints
     * step1Bottom #FFFFFFFF.
     */
    private View step1Bottom, step2Up, step2Bottom, step3Up, step3Bottom, step4Up;
    /**
     * Each holds the output of buildRebateText. The colour is #6dba08 for a finished step, #ff6a37
     * for a pending one, or Color.GRAY for later steps in some three-step states.
     */
    private TextView step1RebateText, step2RebateText, step3RebateText, step4RebateText;
    /**
     * step1TimeText takes app.timeText and the others take stepNValues[3]. Each is written only in
     * the state cases where that step already counts as finished.
     */
    private TextView step1TimeText, step2TimeText, step3TimeText, step4TimeText;
    /**
     * For steps 2 to 4 the text is stepNValues[0] followed by "天后签到". step1DescText never gets
     * text here, only a colour, and only in the three-step layout.
     */
    private TextView step1DescText, step2DescText, step3DescText, step4DescText;
    private TextView contentHowText;
    /**
     * Hidden by step count: stepType 272 hides layouts 2 to 4, 273 hides 3 and 4, 274 hides 4, and
     * 275 hides none.
     */
    private RelativeLayout step2Layout, step3Layout, step4Layout;
    /**
     * Hidden while the loading dialog is up, made visible again when loadApp finds its app, and
     * scrolled to the top on each successful load.
     */
    ScrollView detailScroll;

    /**
     * Index in appList of the first entry whose appId equals the starting softId, or 0 if none
     * matches. It drives the gallery selection, the key in selectedItems and the adZone fallback
     * in loadApp.
     */
    int selectedIndex;
    /**
     * Maps selectedIndex to the AppInfo that was shown. Putting the same index again replaces the
     * value but, as an insertion-ordered LinkedHashMap, keeps the key's original position.
     */
    private LinkedHashMap selectedItems;

    /**
     * downloadProgressLayout and downloadButton are shown as alternatives. Every branch in loadApp
     * and onResume that shows one sets the other to GONE.
     */
    ProgressBar downloadProgress;
    RelativeLayout downloadProgressLayout;
    TextView downloadProgressText;
    Button downloadButton;

    /**
     * Replaced by each showLoadingDialog call. loadApp dismisses it once data is shown, and
     * onDestroy dismisses it if it is still showing.
     */
    Dialog loadingDialog;

    /* those IDs are obtained when the detail page created */
    int tvHiDrawableId;
    int tvExpansionDrawableId;

    /**
     * Listens for the "download_task_percentage_notification" broadcast from onCreate until
     * onDestroy.
     */
    private DetailProgressReceiver progressReceiver;
    /**
     * Passed to the AppZoneRequest thread in loadApp and the AdRequest thread in onResume, so
     * those workers have a handler tied to this activity.
     */
    Handler handler = new DetailHandler(this);

    /**
     * Null until loadApp finds the requested id in itemById. buildRebateText, the step switch and
     * onResume all read it.
     */
    AppInfo currentApp;

    /**
     * App adzone
     */
    int adZone;

    /**
     * Current id passed in by the launching intent
     */
    int currId;

    /**
     * Adtype
     */
    int madType;

    /**
     * appList comes from the intent and may be null. itemById is keyed by the boxed softId and is
     * created empty in onCreate, so the first loadApp call always takes the request branch.
     */
    List appList;
    Map itemById;
    /**
     * Cleared in loadApp after the views are bound to a cached app and before the gallery adapter
     * is rebuilt.
     */
    boolean isBinding;
    boolean isLoaded;
    GalleryAdapter adapter;

    /** softId this screen was opened with */
    private static int firstId;

    /**
     * firstId is static, so every instance reports the softId of the most recently created detail
     * screen.
     */
    static int getFirstId() {
        return firstId;
    }

    /**
     * Has no effect until a successful loadApp, because adapter is only created there.
     */
    static void refreshAppList(JiFenQiangDetailActivity activity) {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only writes a warning to the log. It changes nothing on screen and leaves the loading dialog
     * as it is.
     */
    static void showLoadFailure() {
        com.norvarel.jifenqiang.util.Logger.warnPair("JiFenQiangDetailActivity", "app list failed to load");
    }

    /**
     * Both listeners are built when the field is initialised, with this activity passed in. The
     * same instances are reused for every load.
     */
    private View.OnTouchListener returnTouchListener = new DetailTouchListener(this);
    private View.OnClickListener clickListener = new DetailClickListener(this);

    /**
     * Rounds to the nearest pixel. At density 2.0, 192 dp gives (int)(384 + 0.5) = 384 px, and at
     * density 1.5, 320 dp gives 480 px.
     */
    private static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dp + 0.5f);
    }


    /**
     * Produces "+", then the rebate text, then currentApp.rebateUnit. A rebate of "50" therefore
     * reads "+50" followed by the suffix. It needs currentApp to be non-null.
     */
    private SpannableStringBuilder buildRebateText(String rebate) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("+");
        builder.append(rebate);
        builder.append(currentApp.rebateUnit);

        return builder;
    }

    /**
     * Shows the app for softId if itemById already holds it: it fills the header, screenshots,
     * download state and step timeline, then rebuilds the gallery. Otherwise it starts an
     * AppZoneRequest thread that carries softId, adZone, currId and type. type is only compared
     * with 5 when choosing the ad zone.
     */
    @SuppressWarnings("deprecation")
    void loadApp(int softId, int type) {

        // softId is autoboxed to an Integer, so a hit needs the map's keys to be Integer values
        // equal to the id.
        currentApp = (AppInfo) itemById.get(softId);

        if (currentApp != null) {
            // detailScroll is made visible only inside this check, so it stays hidden if
            // loadingDialog was never created.
            if (loadingDialog != null) {
                if (detailScroll != null) {
                    detailScroll.setVisibility(View.VISIBLE);
                }
                loadingDialog.dismiss();
            }
            selectedItems.put(selectedIndex, currentApp);

            // Reset to the top so that picking another app in the gallery does not keep the
            // previous scroll offset.
            detailScroll.scrollTo(0, 0);
            appName.setText(currentApp.name);
            typeText.setText("类型:" + currentApp.typeName);
            sizeText.setText("大小:" + currentApp.size);
            // The tag is set to the URL before the request, and the loader receives the scroll
            // view as its container.
            appIcon.setTag(currentApp.iconUrl);
            ImageLoader.displayImage(this, currentApp.iconUrl, detailScroll);
            briefText.setText("小编推荐:" + currentApp.brief);

            contentHowText.setText(currentApp.howText);

            currentApp.getRebate();

            // Read once here and used only to choose the download button state below. The
            // three-step case queries the package manager again after its state switch.
            boolean isInstalled = SystemUtils
                    .isPackageInstalled(this, currentApp.packageName);

            if (currentApp.descriptionHtml != null) {
                descText.setText(Html.fromHtml(currentApp.descriptionHtml));
            }

            // All screenshot views share this one params object, so the 10 px side margins set in
            // the loop are written to the same instance. Each capture is 192 by 320 dp, for
            // example 384 by 640 px at density 2.0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dp2px(this, 192.0f), dp2px(this, 320.0f));

            captureLayout.removeAllViews();

            if (currentApp.screenshotUrls != null) {
                // A value such as "a.jpg,b.jpg" yields two image views, each tagged with its URL,
                // in list order.
                String[] urls = currentApp.screenshotUrls.split(",");
                for (int i = 0; i < urls.length; i++) {
                    String url = urls[i];

                    ImageView captureView = new ImageView(this);
                    captureView.setLayoutParams(params);
                    ((LinearLayout.LayoutParams) captureView.getLayoutParams()).rightMargin = 10;
                    ((LinearLayout.LayoutParams) captureView.getLayoutParams()).leftMargin = 10;

                    captureView.setTag(url);
                    captureLayout.addView(captureView);
                    ImageLoader.displayImage(this, url, captureLayout);
                }
            }

            // Button choice, checked in this order: installed gives "立即体验"; a finished-task record
            // for this appId gives the progress bar, or "马上安装" once it reaches 100; a file already
            // on disk gives "马上安装"; otherwise "下载".
            if (isInstalled) {
                downloadProgressLayout.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText("立即体验");
            } else {
                // finishedTasks is looked up by appId, and the taskId comparison below also
                // requires the stored task to carry that same id.
                DownloadTask task = (DownloadTask) DownloadManager.getInstance().finishedTasks
                        .get(currentApp.appId);
                if (task != null && task.taskId == currentApp.appId) {
                    downloadButton.setVisibility(View.GONE);
                    downloadProgressLayout.setVisibility(View.VISIBLE);
                    // Example: a task at 42 shows the bar at 42 and the label "42%". At 100 or
                    // more, the branch below swaps the bar back to the button.
                    downloadProgress.setProgress(task.percent);
                    downloadProgressText.setText(new StringBuilder().append(task.percent).append("%").toString());

                    if (task.percent >= 100) {
                        downloadProgressLayout.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setText("马上安装");
                    }
                } else {
                    // 已下载过的应用，要显示“马上安装”
                    if (SystemUtils.isDownloaded(currentApp.fileName)) {
                        downloadProgressLayout.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setText("马上安装");
                    } else {
                        downloadProgressLayout.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        downloadButton.setText("下载");
                    }
                }
            }

            // Attached again on every successful load. It is the same listener that onCreate gives
            // to descExpandText.
            downloadButton.setOnClickListener(clickListener);

            AppInfo app = currentApp;
            // Everything in the step switch runs inside this try. A stepValues array shorter than
            // four entries, or a null field, stops the remaining step updates, prints the stack
            // trace, and still lets the gallery binding below run.
            try {
                // Layouts are chosen by stepType 272 to 275 as traced in the cases. Any other
                // value leaves every step view as the previous load set it.
                switch (app.stepType) {
                    case 272: /** one-step */
                        step2Layout.setVisibility(View.GONE);
                        step3Layout.setVisibility(View.GONE);
                        step4Layout.setVisibility(View.GONE);

                        // In the one-step layout the connector under badge 1 leads nowhere, so it
                        // is painted opaque white.
                        step1Bottom.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

                        step1RebateText.setText(buildRebateText(app.getRebate()));

                        // Only states 0 and 1 are handled here. Any other state leaves the badge
                        // and rebate colours from the previous load.
                        switch (app.state) {
                            /** underway**/
                            case 0: {
                                // Drawables are resolved by name at run time. If the name is
                                // missing, getIdentifier returns 0.
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_todo", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ff6a37"));
                                step1RebateText.setTextColor(Color.parseColor("#ff6a37"));

                                break;
                            }
                            case 1: /** step over **/
                            {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ffffff"));
                                step1RebateText.setTextColor(Color.parseColor("#6dba08"));

                                step1TimeText.setText(app.timeText);

                                break;
                            }
                        }
                        break;

                    // Two steps: stepValues index 0 is the day count, index 1 the rebate and index
                    // 3 the finish time. State counts the finished steps, from 0 to 2.
                    case 273: { /** two-step **/
                        step3Layout.setVisibility(View.GONE);
                        step4Layout.setVisibility(View.GONE);

                        step1RebateText.setText(buildRebateText(app.getRebate()));
                        // Example: step2Values[0] of "3" shows "3天后签到", and step2Values[1] of "20"
                        // shows "+20" followed by rebateUnit.
                        step2DescText.setText(app.step2Values[0] + "天后签到");

                        step2RebateText.setText(buildRebateText(app.step2Values[1]));

                        switch (app.state) {
                            case 0: /** underway **/
                            {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_todo", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ff6a37"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_undo", "drawable",
                                        this.getPackageName());
                                step2Badge.setBackgroundResource(id);
                                step2Badge.setTextColor(Color.parseColor("#999999"));

                                step1RebateText.setTextColor(Color.parseColor("#ff6a37"));
                                step2RebateText.setTextColor(Color.parseColor("#ff6a37"));

                                // Both connector halves stay #dcdcdc until step 1 is finished. The
                                // state 1 and 2 cases turn them #6dba08.
                                step1Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                step2Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                break;
                            }
                            case 1: /** first step over **/
                            {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_todo", "drawable",
                                        this.getPackageName());
                                step2Badge.setBackgroundResource(id);
                                step2Badge.setTextColor(Color.parseColor("#ff6a37"));

                                step1RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step2RebateText.setTextColor(Color.parseColor("#ff6a37"));

                                step1Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step2Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                step1TimeText.setText(app.timeText);

                                break;
                            }
                            case 2: /** second step over **/
                            {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step2Badge.setBackgroundResource(id);
                                step2Badge.setTextColor(Color.parseColor("#ffffff"));

                                step1RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step2RebateText.setTextColor(Color.parseColor("#6dba08"));

                                step1Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step2Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                step1TimeText.setText(app.timeText);
                                step2TimeText.setText(app.step2Values[3]);

                                break;
                            }
                        }

                        break;
                    }

                    // Three steps. All descriptions are greyed first, and then only the current
                    // step's description is set to Color.BLACK inside the state cases.
                    case 274: /** three-step **/
                        step4Layout.setVisibility(View.GONE);

                        step1RebateText.setText(buildRebateText(app.getRebate()));

                        step2DescText.setText(app.step2Values[0] + "天后签到");
                        step3DescText.setText(app.step3Values[0] + "天后签到");

                        step1DescText.setTextColor(Color.GRAY);
                        step2DescText.setTextColor(Color.GRAY);
                        step3DescText.setTextColor(Color.GRAY);

                        step2RebateText.setText(buildRebateText(app.step2Values[1]));
                        step3RebateText.setText(buildRebateText(app.step3Values[1]));

                        switch (app.state) {
                            /** current step: 1 **/
                            case 0: {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_todo", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ff6a37"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_undo", "drawable",
                                        this.getPackageName());
                                step2Badge.setBackgroundResource(id);
                                step2Badge.setTextColor(Color.parseColor("#999999"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_undo", "drawable",
                                        this.getPackageName());
                                step3Badge.setBackgroundResource(id);
                                step3Badge.setTextColor(Color.parseColor("#999999"));

                                step1DescText.setTextColor(Color.BLACK);

                                step1RebateText.setTextColor(Color.parseColor("#ff6a37"));
                                step2RebateText.setTextColor(Color.GRAY);
                                step3RebateText.setTextColor(Color.GRAY);

                                step1Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                step2Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                step2Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                step3Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                break;
                            }

                            /** first step doing**/
                            case 1: {
                                if (app.continuousRequired == 1) { // 1表示需要续签，0表示不需要续签
                                    int id = this.getResources().getIdentifier(
                                            "appwall_step_done", "drawable",
                                            this.getPackageName());
                                    step1Badge.setBackgroundResource(id);
                                    step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                    id = this.getResources().getIdentifier(
                                            "appwall_step_todo", "drawable",
                                            this.getPackageName());
                                    step2Badge.setBackgroundResource(id);
                                    step2Badge.setTextColor(Color.parseColor("#ff6a37"));

                                    id = this.getResources().getIdentifier(
                                            "appwall_step_undo", "drawable",
                                            this.getPackageName());
                                    step3Badge.setBackgroundResource(id);
                                    step3Badge.setTextColor(Color.parseColor("#999999"));

                                    step2DescText.setTextColor(Color.BLACK);

                                    step1TimeText.setText(app.timeText);

                                    step1RebateText.setTextColor(Color.parseColor("#6dba08"));
                                    step2RebateText.setTextColor(Color.parseColor("#ff6a37"));
                                    step3RebateText.setTextColor(Color.GRAY);

                                    step1Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                    step2Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                    step2Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                    step3Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                    downloadButton.setText("立即签到");
                                } else {
                                    int id = this.getResources().getIdentifier(
                                            "appwall_step_done", "drawable",
                                            this.getPackageName());
                                    step1Badge.setBackgroundResource(id);
                                    step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                    id = this.getResources().getIdentifier(
                                            "appwall_step_undo", "drawable",
                                            this.getPackageName());
                                    step2Badge.setBackgroundResource(id);
                                    step2Badge.setTextColor(Color.parseColor("#999999"));

                                    id = this.getResources().getIdentifier(
                                            "appwall_step_undo", "drawable",
                                            this.getPackageName());
                                    step3Badge.setBackgroundResource(id);
                                    step3Badge.setTextColor(Color.parseColor("#999999"));

                                    step2DescText.setTextColor(Color.GRAY);

                                    step1TimeText.setText(app.timeText);

                                    step1RebateText.setTextColor(Color.parseColor("#ff6a37"));
                                    step2RebateText.setTextColor(Color.GRAY);
                                    step3RebateText.setTextColor(Color.GRAY);

                                    step1Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                    step2Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                    step2Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                    step3Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                    downloadButton.setText("继续体验");
                                }

                                break;
                            }

                            case 2: /** second step doing **/
                            {
                                // Same split as state 1, one step later. With continuousRequired
                                // equal to 1, step 3 becomes current and both connectors turn
                                // #6dba08. Otherwise step 3 stays undo and the connector between
                                // steps 2 and 3 stays #dcdcdc.
                                if (app.continuousRequired == 1) { // 1表示需要续签，0表示不需要续签

                                    int id = this.getResources().getIdentifier(
                                            "appwall_step_done", "drawable",
                                            this.getPackageName());
                                    step1Badge.setBackgroundResource(id);
                                    step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                    id = this.getResources().getIdentifier(
                                            "appwall_step_done", "drawable",
                                            this.getPackageName());
                                    step2Badge.setBackgroundResource(id);
                                    step2Badge.setTextColor(Color.parseColor("#ffffff"));

                                    id = this.getResources().getIdentifier(
                                            "appwall_step_todo", "drawable",
                                            this.getPackageName());
                                    step3Badge.setBackgroundResource(id);
                                    step3Badge.setTextColor(Color.parseColor("#ff6a37"));

                                    step3DescText.setTextColor(Color.BLACK);

                                    step1TimeText.setText(app.timeText);
                                    step2TimeText.setText(app.step2Values[3]);

                                    step1RebateText.setTextColor(Color.parseColor("#6dba08"));
                                    step2RebateText.setTextColor(Color.parseColor("#6dba08"));
                                    step3RebateText.setTextColor(Color.parseColor("#ff6a37"));

                                    step1Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                    step2Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                    step2Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                    step3Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                    downloadButton.setText("立即签到");
                                } else {
                                    int id = this.getResources().getIdentifier(
                                            "appwall_step_done", "drawable",
                                            this.getPackageName());
                                    step1Badge.setBackgroundResource(id);
                                    step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                    id = this.getResources().getIdentifier(
                                            "appwall_step_done", "drawable",
                                            this.getPackageName());
                                    step2Badge.setBackgroundResource(id);
                                    step2Badge.setTextColor(Color.parseColor("#ffffff"));

                                    id = this.getResources().getIdentifier(
                                            "appwall_step_undo", "drawable",
                                            this.getPackageName());
                                    step3Badge.setBackgroundResource(id);
                                    step3Badge.setTextColor(Color.parseColor("#999999"));

                                    step3DescText.setTextColor(Color.GRAY);

                                    step1TimeText.setText(app.timeText);
                                    step2TimeText.setText(app.step2Values[3]);

                                    step1RebateText.setTextColor(Color.parseColor("#6dba08"));
                                    step2RebateText.setTextColor(Color.parseColor("#6dba08"));
                                    step3RebateText.setTextColor(Color.GRAY);

                                    step1Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                    step2Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                    step2Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                    step3Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                    downloadButton.setText("继续体验");
                                }
                                break;
                            }
                            // Every step is finished. All three badges use the done drawable,
                            // every rebate is #6dba08 and all three finish times are shown.
                            case 3: /** third step over **/
                            {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step2Badge.setBackgroundResource(id);
                                step2Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step3Badge.setBackgroundResource(id);
                                step3Badge.setTextColor(Color.parseColor("#ffffff"));

                                step1TimeText.setText(app.timeText);
                                step2TimeText.setText(app.step2Values[3]);
                                step3TimeText.setText(app.step3Values[3]);

                                step1RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step2RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step3RebateText.setTextColor(Color.parseColor("#6dba08"));

                                step1Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step2Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                step2Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step3Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                downloadButton.setText("继续体验");

                                break;
                            }
                        }

                        // These overrides run after the state switch and change only the button
                        // text, and the last write wins. Example: state 1, not installed, no
                        // finished-task record and the file on disk gives "立即签到", then "重新下载", and
                        // finally "马上安装".
                        DownloadTask task = (DownloadTask) DownloadManager.getInstance().finishedTasks.get(app.appId);

                        // In any state other than 0, an app that is no longer installed gets
                        // "重新下载", replacing whatever the state case wrote.
                        if (app.state != 0
                                && !SystemUtils.isPackageInstalled(this,
                                app.packageName)) {
                            downloadButton.setText("重新下载");
                        }

                        // Requires no finished-task record for this appId, a downloaded file and
                        // no installed package, and then takes precedence over "重新下载".
                        if (task == null && SystemUtils.isDownloaded(currentApp.fileName)
                                && !SystemUtils.isPackageInstalled(this, app.packageName)) {
                            downloadButton.setText("马上安装");
                        }

                        break;

                    // Four steps. No layout is hidden and continuousRequired is not consulted. The
                    // button keeps the text chosen by the download logic above, because this case
                    // never changes it.
                    case 275: /** four-step **/
                        step1RebateText.setText(buildRebateText(app.getRebate()));

                        step2DescText.setText(app.step2Values[0] + "天后签到");
                        step3DescText.setText(app.step3Values[0] + "天后签到");
                        step4DescText.setText(app.step4Values[0] + "天后签到");

                        step2RebateText.setText(buildRebateText(app.step2Values[1]));
                        step3RebateText.setText(buildRebateText(app.step3Values[1]));
                        step4RebateText.setText(buildRebateText(app.step4Values[1]));

                        switch (app.state) {
                            // State 0: step 1 is current and 2 to 4 are not started. Every rebate
                            // is still #ff6a37 and every connector is #dcdcdc.
                            case 0: /** underway **/
                            {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_todo", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ff6a37"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_undo", "drawable",
                                        this.getPackageName());
                                step2Badge.setBackgroundResource(id);
                                step2Badge.setTextColor(Color.parseColor("#999999"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_undo", "drawable",
                                        this.getPackageName());
                                step3Badge.setBackgroundResource(id);
                                step3Badge.setTextColor(Color.parseColor("#999999"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_undo", "drawable",
                                        this.getPackageName());
                                step4Badge.setBackgroundResource(id);
                                step4Badge.setTextColor(Color.parseColor("#999999"));

                                step1RebateText.setTextColor(Color.parseColor("#ff6a37"));
                                step2RebateText.setTextColor(Color.parseColor("#ff6a37"));
                                step3RebateText.setTextColor(Color.parseColor("#ff6a37"));
                                step4RebateText.setTextColor(Color.parseColor("#ff6a37"));

                                step1Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                step2Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                step2Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                step3Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                step3Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                step4Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                break;
                            }
                            // State 1: step 1 is done, step 2 is current, and only the connector
                            // between steps 1 and 2 is #6dba08.
                            case 1: {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_todo", "drawable",
                                        this.getPackageName());
                                step2Badge.setBackgroundResource(id);
                                step2Badge.setTextColor(Color.parseColor("#ff6a37"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_undo", "drawable",
                                        this.getPackageName());
                                step3Badge.setBackgroundResource(id);
                                step3Badge.setTextColor(Color.parseColor("#999999"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_undo", "drawable",
                                        this.getPackageName());
                                step4Badge.setBackgroundResource(id);
                                step4Badge.setTextColor(Color.parseColor("#999999"));

                                step1TimeText.setText(app.timeText);

                                step1RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step2RebateText.setTextColor(Color.parseColor("#ff6a37"));
                                step3RebateText.setTextColor(Color.parseColor("#ff6a37"));
                                step4RebateText.setTextColor(Color.parseColor("#ff6a37"));

                                step1Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step2Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                step2Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                step3Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                step3Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                step4Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                break;
                            }
                            // State 2: steps 1 and 2 are done, step 3 is current, and the first
                            // two connector pairs are #6dba08.
                            case 2: {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step2Badge.setBackgroundResource(id);
                                step2Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_todo", "drawable",
                                        this.getPackageName());
                                step3Badge.setBackgroundResource(id);
                                step3Badge.setTextColor(Color.parseColor("#ff6a37"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_undo", "drawable",
                                        this.getPackageName());
                                step4Badge.setBackgroundResource(id);
                                step4Badge.setTextColor(Color.parseColor("#999999"));

                                step1TimeText.setText(app.timeText);
                                step2TimeText.setText(app.step2Values[3]);

                                step1RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step2RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step3RebateText.setTextColor(Color.parseColor("#ff6a37"));
                                step4RebateText.setTextColor(Color.parseColor("#ff6a37"));

                                step1Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step2Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                step2Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step3Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                step3Bottom.setBackgroundColor(Color.parseColor("#dcdcdc"));
                                step4Up.setBackgroundColor(Color.parseColor("#dcdcdc"));

                                break;
                            }
                            // State 3: the first three steps are done, step 4 is current, and all
                            // three connector pairs are #6dba08.
                            case 3: {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step2Badge.setBackgroundResource(id);
                                step2Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step3Badge.setBackgroundResource(id);
                                step3Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_todo", "drawable",
                                        this.getPackageName());
                                step4Badge.setBackgroundResource(id);
                                step4Badge.setTextColor(Color.parseColor("#ff6a37"));

                                step1TimeText.setText(app.timeText);
                                step2TimeText.setText(app.step2Values[3]);
                                step3TimeText.setText(app.step3Values[3]);

                                step1RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step2RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step3RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step4RebateText.setTextColor(Color.parseColor("#ff6a37"));

                                step1Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step2Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                step2Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step3Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                step3Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step4Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                break;
                            }
                            // State 4: every step is done and all four finish times are shown from
                            // timeText and stepNValues[3].
                            case 4: {
                                int id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step1Badge.setBackgroundResource(id);
                                step1Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step2Badge.setBackgroundResource(id);
                                step2Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step3Badge.setBackgroundResource(id);
                                step3Badge.setTextColor(Color.parseColor("#ffffff"));

                                id = this.getResources().getIdentifier(
                                        "appwall_step_done", "drawable",
                                        this.getPackageName());
                                step4Badge.setBackgroundResource(id);
                                step4Badge.setTextColor(Color.parseColor("#ffffff"));

                                step1TimeText.setText(app.timeText);
                                step2TimeText.setText(app.step2Values[3]);
                                step3TimeText.setText(app.step3Values[3]);
                                step4TimeText.setText(app.step4Values[3]);

                                step1RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step2RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step3RebateText.setTextColor(Color.parseColor("#6dba08"));
                                step4RebateText.setTextColor(Color.parseColor("#6dba08"));

                                step1Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step2Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                step2Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step3Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                step3Bottom.setBackgroundColor(Color.parseColor("#6dba08"));
                                step4Up.setBackgroundColor(Color.parseColor("#6dba08"));

                                break;
                            }
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached even when the step switch threw, because the catch above only prints the
            // exception.
            isBinding = false;

            if (appList != null) {
                // A new adapter is built on every load with the current selectedIndex, so
                // refreshAppList afterwards notifies this newest adapter.
                adapter = new GalleryAdapter(this, appList, selectedIndex);
                gallery.setAdapter(adapter);
                gallery.setSelection(selectedIndex);

                gallery.setOnItemClickListener(new DetailItemClickListener(this));
            }
        } else {
            // Fallback ad zone: it applies only when none came from the intent, the list has an
            // entry at selectedIndex and type is not 5. Example: adZone 0, list size 3,
            // selectedIndex 2 takes the zone of entry 2. A size of 2 would leave adZone at 0.
            if (adZone == 0 && appList != null && !appList.isEmpty() && appList.size() > selectedIndex) {
                if (type != 5) {
                    adZone = ((AppInfo) appList.get(selectedIndex)).adZone;
                }
            }

            // The request runs off the main thread, and handler is its only link back to this
            // activity.
            new Thread(new AppZoneRequest(this, handler, softId, adZone, currId, type)).start();
        }
    }

    /**
     * Builds and shows a title-less dialog with the inflated appwall_progressbar layout and a
     * "加载中..." label on an opaque #E8E8E8 background, then hides detailScroll if it is already
     * looked up. The dialog is returned and also kept in loadingDialog.
     */
    public final Dialog showLoadingDialog(Context context) {
        // Replaces any earlier dialog in the field without dismissing it, so only the newest one
        // can be closed through loadingDialog.
        loadingDialog = new Dialog(context);

        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // 0xFFE8E8E8 is opaque, with the alpha byte set to FF.
        layout.setBackgroundColor(0xFFE8E8E8);
        layout.setPadding(0, 5, 0, 5);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // The layout id is resolved by name, and the view is inflated without a parent. The
        // LinearLayout below then becomes its parent through addView.
        View progressBarView = inflater.inflate(context
        .getResources().getIdentifier("appwall_progressbar", "layout",
                context.getPackageName()), null);

        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setTextSize(12);
        loadingText.setTextColor(Color.BLACK);

        layout.addView(progressBarView);
        layout.addView(loadingText);

        loadingDialog.setContentView(layout);

        loadingDialog.show();
        // Null on the first call from onCreate, because the views are looked up only after the
        // dialog is shown. onCreate hides the scroll view itself later on.
        if (detailScroll != null) {
            detailScroll.setVisibility(View.GONE);
        }

        return loadingDialog;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Shown before the layout is inflated, so the user sees the spinner while the views are
        // found and the first request starts.
        loadingDialog = showLoadingDialog(this);

        // The layout and every view id below are found by resource name through getIdentifier
        // instead of generated constants, so these names must match the resources packaged with
        // the app.
        View detailView = this.getLayoutInflater().inflate(
                this.getResources().getIdentifier("appwall_detail_layout",
                        "layout", this.getPackageName()), null);
        this.setContentView(detailView);

        appIcon = (ImageView) findViewById(this.getResources().getIdentifier(
                "img_app_icon", "id", this.getPackageName()));
        appName = (TextView) findViewById(this.getResources().getIdentifier(
                "tv_app_name", "id", this.getPackageName()));
        briefText = (TextView) findViewById(this.getResources().getIdentifier(
                "txv_app_brief", "id", this.getPackageName()));
        sizeText = (TextView) findViewById(this.getResources().getIdentifier(
                "tv_app_size", "id", this.getPackageName()));
        descText = (TextView) findViewById(this.getResources().getIdentifier(
                "tv_app_desc", "id", this.getPackageName()));
        descExpandText = (TextView) findViewById(this.getResources()
                .getIdentifier("tv_app_desc_expansion", "id",
                        this.getPackageName()));
        captureLayout = (LinearLayout) findViewById(this.getResources()
                .getIdentifier("ll_app_captures", "id", this.getPackageName()));
        downloadButton = (Button) findViewById(this.getResources().getIdentifier(
                "btn_app_download", "id", this.getPackageName()));
        returnButton = (ImageView) findViewById(this.getResources()
                .getIdentifier("img_app_return", "id", this.getPackageName()));
        detailScroll = (ScrollView) findViewById(this.getResources()
                .getIdentifier("sc_app_detail", "id", this.getPackageName()));
        typeText = (TextView) findViewById(this.getResources().getIdentifier(
                "tv_app_type", "id", this.getPackageName()));
        gallery = (Gallery) findViewById(this.getResources().getIdentifier(
                "gallery_app", "id", this.getPackageName()));

        contentHowText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_content_how", "id",
                        this.getPackageName()));

        this.findViewById(this.getResources().getIdentifier(
                "appwall_step_01_layout", "id", this.getPackageName()));
        step2Layout = (RelativeLayout) findViewById(this.getResources()
                .getIdentifier("appwall_step_02_layout", "id",
                        this.getPackageName()));
        step3Layout = (RelativeLayout) findViewById(this.getResources()
                .getIdentifier("appwall_step_03_layout", "id",
                        this.getPackageName()));
        step4Layout = (RelativeLayout) findViewById(this.getResources()
                .getIdentifier("appwall_step_04_layout", "id",
                        this.getPackageName()));

        step1Badge = (TextView) findViewById(this.getResources()
                .getIdentifier("step_01_no1", "id", this.getPackageName()));
        step2Badge = (TextView) findViewById(this.getResources()
                .getIdentifier("step_02_no2", "id", this.getPackageName()));
        step3Badge = (TextView) findViewById(this.getResources()
                .getIdentifier("step_03_no3", "id", this.getPackageName()));
        step4Badge = (TextView) findViewById(this.getResources()
                .getIdentifier("step_04_no4", "id", this.getPackageName()));

        step1DescText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_01_destext", "id",
                        this.getPackageName()));
        step2DescText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_02_destext", "id",
                        this.getPackageName()));
        step3DescText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_03_destext", "id",
                        this.getPackageName()));
        step4DescText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_04_destext", "id",
                        this.getPackageName()));

        step1RebateText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_01_rebatetext", "id",
                        this.getPackageName()));
        step2RebateText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_02_rebatetext", "id",
                        this.getPackageName()));
        step3RebateText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_03_rebatetext", "id",
                        this.getPackageName()));
        step4RebateText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_04_rebatetext", "id",
                        this.getPackageName()));

        step1TimeText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_01_timetext", "id",
                        this.getPackageName()));
        step2TimeText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_02_timetext", "id",
                        this.getPackageName()));
        step3TimeText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_03_timetext", "id",
                        this.getPackageName()));
        step4TimeText = (TextView) findViewById(this.getResources()
                .getIdentifier("appwall_step_04_timetext", "id",
                        this.getPackageName()));

        step1Bottom = this.findViewById(this.getResources().getIdentifier(
                "step_01_bottom", "id", this.getPackageName()));
        step2Up = this.findViewById(this.getResources().getIdentifier(
                "step_02_up", "id", this.getPackageName()));
        step2Bottom = this.findViewById(this.getResources().getIdentifier(
                "step_02_bottom", "id", this.getPackageName()));
        step3Up = this.findViewById(this.getResources().getIdentifier(
                "step_03_up", "id", this.getPackageName()));
        step3Bottom = this.findViewById(this.getResources().getIdentifier(
                "step_03_bottom", "id", this.getPackageName()));
        step4Up = this.findViewById(this.getResources().getIdentifier(
                "step_04_up", "id", this.getPackageName()));
        this.findViewById(this.getResources().getIdentifier(
                "step_04_bottom", "id", this.getPackageName()));

        downloadProgress = (ProgressBar) findViewById(this.getResources()
                .getIdentifier("app_download_pb", "id", this.getPackageName()));
        // The bar starts empty. loadApp sets it from task.percent when a finished-task record
        // exists.
        downloadProgress.setProgress(0);
        downloadProgressLayout = (RelativeLayout) findViewById(this
                .getResources().getIdentifier("app_download_pb_content", "id",
                        this.getPackageName()));
        downloadProgressText = (TextView) findViewById(this.getResources()
                .getIdentifier("app_download_pb_text", "id",
                        this.getPackageName()));

        // Both drawable ids are resolved once per screen and stored in package-visible fields.
        tvHiDrawableId = this.getResources().getIdentifier("appwall_tv_hi",
                "drawable", this.getPackageName());
        tvExpansionDrawableId = this.getResources().getIdentifier(
                "appwall_tv_expansion", "drawable", this.getPackageName());

        descExpandText.setOnClickListener(clickListener);
        returnButton.setOnTouchListener(returnTouchListener);

        // Repeats the hide that showLoadingDialog skipped while detailScroll was still null.
        // loadApp shows it again once data arrives.
        if (detailScroll != null) {
            detailScroll.setVisibility(View.GONE);
        }

        Intent i = this.getIntent();
        // Every extra defaults to 0 when absent. A start id of 0 is still passed to loadApp and
        // stored in firstId.
        int softId = i.getIntExtra("detail_softid", 0);
        firstId = softId;
        adZone = i.getIntExtra("detail_adzone", 0);
        currId = i.getIntExtra("detail_currid", 0);
        madType = i.getIntExtra("detail_madtype", 0);

        // Expected to be a List of AppInfo. Each entry is cast to AppInfo in the search below.
        appList = (List) i.getSerializableExtra("detail_applist");

        if (appList != null) {
            // Picks the first entry with a matching appId and stops there. With no match,
            // selectedIndex keeps its default of 0.
            for (int index = 0; index < appList.size(); index++) {
                AppInfo app = (AppInfo) appList.get(index);
                if (app.appId == softId) {
                    selectedIndex = index;
                    break;
                }
            }
        }

        // Both maps must exist before loadApp, because it reads itemById first and writes
        // selectedItems on a hit.
        selectedItems = new LinkedHashMap();
        itemById = new HashMap();
        loadApp(softId, madType);

        // Registered after the first loadApp call, so progress broadcasts are only received from
        // this point on.
        progressReceiver = new DetailProgressReceiver(this, (byte) 0);
        IntentFilter progressFilter = new IntentFilter("download_task_percentage_notification");
        registerReceiver(progressReceiver, progressFilter);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so its window is not left
        // attached to a destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Matches the registration in onCreate. The null check covers an onCreate that failed
        // before the receiver was assigned.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to the screen, such as after installing or
        // running the offered app. It re-derives the button state and may advance the current
        // step.
        super.onResume();

        // While currentApp is still null, reading its fields throws a NullPointerException. That
        // exception is caught and ignored, which leaves the screen as loadApp set it.
        try {
            boolean isInstalled = SystemUtils
                    .isPackageInstalled(this, currentApp.packageName);
            if (isInstalled) {

                downloadProgressLayout.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setText("立即体验");
                // Only these two combinations return here, after the "立即体验" text is set: a
                // one-step app in state 1 and a three-step app in state 3. Every other installed
                // case goes on to the timing logic.
                if ((currentApp.stepType == 272 && currentApp.state == 1) // 一阶段
                        || (currentApp.stepType == 274 && currentApp.state == 3)) { // 三阶段
                    return;
                }
                // A private preferences file maps each package name to the time in milliseconds
                // when timing of its current step started.
                SharedPreferences pkgRemainTimes = getSharedPreferences(
                        "pkg_remain_time", Context.MODE_PRIVATE);
                long startTime = pkgRemainTimes.getLong(currentApp.packageName, -1L);
                // With no stored start, or the default of -1, the current time is recorded as the
                // start and nothing else happens on this resume.
                if (startTime <= 0) {
                    long cstTime = System.currentTimeMillis();
                    SharedPreferences.Editor editor = pkgRemainTimes.edit();
                    editor.putLong(currentApp.packageName, cstTime);
                    editor.commit();
                } else {
                    // Whole minutes since the recorded start, rounded down by integer division.
                    // Example: a start 25 minutes and 40 seconds ago gives 25.
                    long usedTime = (System.currentTimeMillis() - startTime) / 1000 / 60;
                    // State 0 uses experienceTime, state 1 parses step2Values[2] and state 2
                    // parses step3Values[2]. Any other state leaves 0, so any elapsed time is
                    // enough. A value that is not numeric throws NumberFormatException, which the
                    // NullPointerException catch does not handle.
                    int requiredMinutes = 0;
                    if (currentApp.state == 0) {
                        requiredMinutes = currentApp.experienceTime;
                    } else if (currentApp.state == 1) {
                        requiredMinutes = Integer.parseInt(currentApp.step2Values[2]);
                    } else if (currentApp.state == 2) {
                        requiredMinutes = Integer.parseInt(currentApp.step3Values[2]);
                    }
                    // Example: requiredMinutes 30 and usedTime 25 fall short, while 31 qualifies.
                    // Once enough time has passed, a new loading dialog is shown and an AdRequest
                    // thread starts with the application context and handler.
                    if (usedTime >= requiredMinutes) {
                        // 请求签到
                        showLoadingDialog(this).show();
                        new Thread(new AdRequest(getApplicationContext(), handler, currentApp)).start();
                    } else {
                        // Only when continuousRequired is 1 is a shortfall penalised: the start
                        // time is reset to now and a toast names the required minutes, so the full
                        // duration must pass again. Otherwise the old start is kept and time keeps
                        // adding up.
                        if (currentApp.continuousRequired == 1) {
                            // 宣告失败，重新计时
                            SharedPreferences.Editor editor = pkgRemainTimes.edit();
                            editor.putLong(currentApp.packageName, System.currentTimeMillis());
                            editor.commit();
                            Toast toast = Toast.makeText(
                                    this,
                                    "体验时间不足，需要连续体验" + requiredMinutes + "分钟",
                                    Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                }
            } else {
                // 已下载但未安装的应用，要显示“马上安装”
                if (SystemUtils.isDownloaded(currentApp.fileName)) {
                    // A downloaded but not installed app gets the install button and a long toast
                    // on every resume. When the file is absent, the views are left as loadApp set
                    // them.
                    downloadProgressLayout.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText("马上安装");
                    Toast.makeText(this, "请安装程序后体验", Toast.LENGTH_LONG).show();
                }
            }
        } catch (NullPointerException e) {
        }
    }
}
