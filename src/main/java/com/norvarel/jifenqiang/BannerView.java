/*
 * Shows a paging ad banner in a ViewPager, built from a list of AdConfig items. init has
 * buildBanners make one page per item and sizes the pager by config.type. With two or more items
 * it starts a single-thread scheduler that runs PageSwitchTask at a fixed interval. That scheduler
 * is shut down on detach and recreated on reattach. Clicks go to a shared ButtonClickListener or
 * to a CloseClickListener. Helpers open an SMS-or-call dialog and a WebView dialog, and both store
 * the dialog that sendSms and dial later dismiss.
 */
package com.norvarel.jifenqiang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.jifenqiang.model.AdConfig;
import com.norvarel.jifenqiang.util.ImageLoader;
import com.norvarel.jifenqiang.util.SystemUtils;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class BannerView extends RelativeLayout {
    Context context;
    /**
     * Shared by showDialog and showWebView. sendSms and dial dismiss whichever dialog was created
     * last, so one of those must have run first or they fail on null.
     */
    private Dialog dialog;
    Message message;
    List items;
    ViewPager viewPager;
    ArrayList views;
    PageAdapter adapter;
    private WebView webView;
    private ImageView iconView;
    private TextView nameView;
    private LinearLayout msLayout;
    private LinearLayout phoneLayout;
    private Button downloadButton;
    AdConfig config;
    SharedPreferences prefs;

    Boolean running = true;
    Handler handler = new MessageHandler(this);
    private ScheduledExecutorService scheduler;
    int scrollDelay = 800;
    /**
     * Seconds between automatic page switches. init takes it from the items and uses 3 when the
     * value is 0.
     */
    private int intervalSeconds = 0;
    private String bannerText = null;
    private TextView bannerLogoView;
    private TextView contentView;
    /**
     * Set by showDialog only after the dialog is shown.
     */
    String currentTitle;

    /**
     * items must hold AdConfig objects, because buildBanners and init cast each element to
     * AdConfig.
     */
    public BannerView(Context context, final AdConfig config, final List items) {
        super(context);
        this.context = context;
        this.config = config;
        this.items = items;
        init();


    }
    /*
     * 初始化：默认50dp高，类型为21时处理成LOGO文字信息控件，为22时处理成电影控件
     */
    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        views = new ArrayList();
        viewPager = new ViewPager(context);
        adapter = new PageAdapter(this, (byte) 0);
        prefs = context.getSharedPreferences("mBanner", Context.MODE_PRIVATE);

        // Pages must exist before the adapter is attached, and before the start position is
        // computed from views.size().
        buildBanners();

        // Height in dp is 70 for type 21 and 50 otherwise. It is converted to pixels with density
        // plus 0.5 for rounding; for example, 70dp at density 2.0 gives 140.5, which truncates to
        // 140 px.
        int height = 50;
        if (config.type == 21) {
            height = 70;

        } else if (config.type == 22) {
            height = 50;
        }

        viewPager.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (height * context
                        .getResources().getDisplayMetrics().density + 0.5f)));

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this, (byte) 0));
        addView(viewPager);
        // Starting at views.size() * 100, for example page 300 for three banners, leaves many
        // positions on both sides of the first page. A single banner stays at 0.
        if (items.size() > 1) {
            viewPager.setCurrentItem(views.size() * 100);
        }

        // Each pass overwrites intervalSeconds, so only the last item's interval is kept.
        for (int i = 0; i < items.size(); i++) {
            AdConfig item = (AdConfig) items.get(i);
            intervalSeconds = item.interval;

        }
        // Auto-paging runs only with two or more items; a single banner stays still.
        if (items.size() > 1) {
            if (intervalSeconds == 0) {
                intervalSeconds = 3;
            }
            int period = intervalSeconds;// 循环时间间隔
            // The task first runs one second after scheduling, then every period seconds, on the
            // scheduler's own thread.
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new PageSwitchTask(this, (byte) 0), 1, period,
                    TimeUnit.SECONDS);

        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the scheduler after onDetachedFromWindow has cleared it. The null check stops
        // a second scheduler from starting on the first attach, when init's scheduler is still
        // running.
        if (scheduler == null && items.size() > 1) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new PageSwitchTask(this, (byte) 0), 1,
                    intervalSeconds, TimeUnit.SECONDS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scheduler != null) {
            // shutdownNow interrupts a running task and cancels future runs. Setting the field to
            // null lets onAttachedToWindow start a fresh scheduler.
            scheduler.shutdownNow();
            scheduler = null;
        }
        super.onDetachedFromWindow();
    }

    private void buildBanners() {
        // The branch depends on the banner-wide config.type, not on each item. So either every
        // item yields a page, or, for types other than 21 and 22, no item does.
        for (int i = 0; i < items.size(); i++) {
            final AdConfig item = (AdConfig) items.get(i);

            /*
             * LOGO文字信息处理
             */
            if (config.type == 21) {
                final View view = View.inflate(context, SystemUtils
                        .getResourceId(context, "banner_logo", "layout"), null);

                nameView = (TextView) view.findViewById(SystemUtils
                        .getResourceId(context, "tv_name", "id"));
                nameView.setText(item.name);
                contentView = (TextView) view.findViewById(SystemUtils
                        .getResourceId(context, "tv_content", "id"));

                contentView.setText(item.content);

                bannerLogoView = (TextView) view.findViewById(SystemUtils
                        .getResourceId(context, "tv_Banner_logo", "id"));
                boolean installed = SystemUtils.isPackageInstalled(context,
                        item.packageName);
                // The label shows the reward only when a reward is set and the package is not yet
                // installed; otherwise it offers a free download.
                if (item.reward != null && !installed) {

                    bannerText = "赚取" + item.reward;
                } else {
                    bannerText = "免费下载";
                }
                bannerLogoView.setText(bannerText);

                iconView = (ImageView) view.findViewById(SystemUtils
                        .getResourceId(context, "imvIcon", "id"));
                iconView.setTag(item.iconUrl);
                ImageLoader.displayImage(context, item.iconUrl, iconView);

                downloadButton = (Button) view.findViewById(SystemUtils
                        .getResourceId(context, "bt_Banner_logo_bx", "id"));

                // The close button appears only when showClose is 1. It gets id 2, while
                // showDialog gives its SMS and phone rows ids 0 and 1, so each view sharing
                // clickListener has its own id.
                if (config.showClose == 1) {
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setId(2);
                    downloadButton.setOnClickListener(clickListener);
                } else {
                    downloadButton.setVisibility(View.GONE);

                }
                views.add(view);
                /*
                 * 电影控件处理
                 */
            } else if (config.type == 22) {
                final View view = View.inflate(
                        context,
                        SystemUtils.getResourceId(context, "banner_photo",
                                "layout"), null);

                ImageView movieView = (ImageView) view.findViewById(SystemUtils
                        .getResourceId(context,
                                "iv_banner_photo_deffirent", "id"));
                movieView.setTag(item.iconUrl);

                ImageLoader.displayImage(context, item.iconUrl, movieView);
                RelativeLayout relativeLayout = (RelativeLayout) view
                        .findViewById(SystemUtils.getResourceId(context,
                                "rl_banner_photo", "id"));
                boolean installed = SystemUtils.isPackageInstalled(context,
                        item.packageName);

                // The reward badge, "+" plus the reward, appears only for an uninstalled app that
                // has a reward.
                if (item.reward != null && !installed) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    TextView downloadsView = (TextView) view
                            .findViewById(SystemUtils.getResourceId(context,
                                    "tv_banner_photo", "id"));
                    downloadsView.setText("+" + item.reward);
                } else {
                    relativeLayout.setVisibility(View.GONE);
                }
                ImageView imageView = (ImageView) view
                        .findViewById(SystemUtils.getResourceId(context,
                                "img_banner_photo_bx", "id"));

                // With showClose 1 the close image uses its own CloseClickListener rather than the
                // shared clickListener.
                if (config.showClose == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(new CloseClickListener(this, (byte) 0));
                } else {
                    imageView.setVisibility(View.GONE);
                }

                views.add(view);

            }

        }
    }

    /**
     * Instance field initializers run before the constructor body, so this is already set when
     * init calls buildBanners.
     */
    private View.OnClickListener clickListener = new ButtonClickListener(this);
    /**
     * Opens a messaging app addressed to phone with a preset body, then dismisses the current
     * dialog.
     */
    public void sendSms(String phone) {
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", "短信");
        this.context.startActivity(intent);   
        dialog.dismiss();
    }

    /**
     * Opens the dialer with the number filled in but does not place the call.
     * FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity.
     */
    public void dial(String phone) {
        Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
        this.context.startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Builds and shows a title-less dialog whose SMS and phone rows both report to clickListener.
     * requestFeature has to come before setContentView, or Android throws.
     */
    public void showDialog(String currentTitle) {
        dialog = new Dialog(context, SystemUtils.getResourceId(context,
                "dialog", "style"));

        LayoutInflater layoutInflate = LayoutInflater.from(context);
        View view = layoutInflate.inflate(SystemUtils.getResourceId(context,
                "banner_dialog", "layout"), null);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        msLayout = (LinearLayout) view.findViewById(SystemUtils.getResourceId(
                context, "ll_banner_ms", "id"));
        msLayout.setOnClickListener(clickListener);
        msLayout.setId(0);
        phoneLayout = (LinearLayout) view.findViewById(SystemUtils
                .getResourceId(context, "ll_banner_phone", "id"));
        phoneLayout
                .setOnClickListener(clickListener);
        phoneLayout.setId(1);

        dialog.show();

        this.currentTitle = currentTitle;
    }

    /**
     * Loads url in a new WebView with JavaScript enabled and shows it as a dialog's content. This
     * replaces the dialog that sendSms and dial dismiss.
     */
    public void showWebView(String url) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        dialog = new Dialog(context, SystemUtils.getResourceId(context,
                "dialog", "style"));
        dialog.setTitle("webView");
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(webView);

        dialog.show();

    }

}
