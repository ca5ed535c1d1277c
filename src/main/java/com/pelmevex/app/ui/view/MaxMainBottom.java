/*
 * Bottom tab bar with call, sms and app tabs that swaps activities into a container. init must run
 * first: it records the ActivityGroup context and HBFrameModule container, then builds a holder
 * per tab keyed by tag name. Each touch release restyles the old tab, records the new selectedTab
 * and calls onTabChanged. onTabChanged highlights the tab, starts its activity through
 * LocalActivityManager on a real switch, and stores previousTab. Tapping call again only toggles
 * the call record view.
 */
package com.pelmevex.app.ui.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.receiver2.Callback2;
import com.pelmevex.app.ui.MakeMoneyAPP;
import com.pelmevex.app.ui.MaxDialScreen;
import com.pelmevex.app.ui.PersonalScreen;
import com.pelmevex.app.ui.activity.HBComMessageApp;
import com.pelmevex.app.ui.activity.HBCommonApp;

import java.util.HashMap;

import pelmevex.max.project.im.MaxApplication;

public class MaxMainBottom extends LinearLayout implements View.OnTouchListener {
	
    private FrameLayout callLayout, smsLayout,  appLayout;
    public TextView pushSms;
    public ImageView pushApps;
    private ImageView appsBottomIcon;
    public ImageView friendChangeImg;
    private Context context;
    private HBFrameModule container; // 显示模块
    public String selectedTab = ""; // 被选择的选项卡
    /**
     * Stays null until the first onTabChanged, which is why resetTabStyle accepts null.
     */
    private String previousTab; // 之前的选项卡
    private String[] tabNames = {"call", "sms", "app"}; // 选项卡名字(键名)
    /**
     * Maps each tab name to a MainBottomHolder with its frame, inner container (child 0 icon,
     * child 1 text), normal icon in slotIndex and selected icon in slotCount.
     */
    private HashMap tabViews = new HashMap(3); // 键值对当前的选项卡文本和图标
    private String normalColor = "#797B8B"; // 默认文本颜色
    private String selectedColor = "#FFFFFF"; // 选中之后文本颜色
    private boolean pushEnabled;
    private Callback2 callback;
    public MaxMainBottom(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
        initViews();
    }

    public MaxMainBottom(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the inflated tab bar.
        addView(LayoutInflater.from(context).inflate(R.layout.function_module, null), new LinearLayout.LayoutParams(-1, -2));
        pushSms = (TextView) findViewById(R.id.push_sms);
        pushApps = (ImageView) findViewById(R.id.push_apps);
        appLayout = (FrameLayout) findViewById(R.id.app_layout);
        callLayout = (FrameLayout) findViewById(R.id.call_layout);
        smsLayout = (FrameLayout) findViewById(R.id.sms_layout);
        appsBottomIcon = (ImageView) findViewById(R.id.apps_bottom_icon);
        friendChangeImg = (ImageView) findViewById(R.id.friend_change_img);
    }

    /**
     * Clears the container, starts the activity under the id selectedTab and shows its window's
     * decor view. This needs context to be an ActivityGroup and container to have been set by
     * init.
     */
    private void switchActivity(Class activityclass) {
        container.removeAllViews();
        android.app.LocalActivityManager localactivitymanager = ((ActivityGroup)context).getLocalActivityManager();
        android.content.Intent intent = (new Intent()).setClass((Activity)context, activityclass);
        Window window = localactivitymanager.startActivity(selectedTab, intent);
        container.addView(window.getDecorView());
    }

    /**
     * Restores the old tab's text color and icon. The icon is taken from
     * tabViews.get(selectedTab), which is still the old tab only because every caller runs this
     * before assigning the new selectedTab.
     */
    private void resetTabStyle(String tabName) {
        if (tabName != null) {
            TextView textView = (TextView) ((MainBottomHolder) tabViews.get(tabName)).container.getChildAt(1);
            textView.setTextColor(Color.parseColor(normalColor));
            ((ImageView) ((MainBottomHolder) tabViews.get(tabName)).container.getChildAt(0)).setBackgroundResource(((MainBottomHolder) tabViews.get(selectedTab)).slotIndex);
        }
    }

    /**
     * Reads the push switch setting on every change. On a real switch it launches the tab's
     * activity. Repeated taps on sms or app only reapply the highlight, while a repeated call tap
     * toggles the call view.
     */
    private void onTabChanged() {
        pushEnabled = (Boolean)HBCommonApp.loadSetting(context,MakeMoneyAPP.makeMoneyIconSwitchKey,false);
        ((ImageView) ((MainBottomHolder) tabViews.get(selectedTab)).container.getChildAt(0)).setBackgroundResource(((MainBottomHolder) tabViews.get(selectedTab)).slotCount);
        ((TextView) ((MainBottomHolder) tabViews.get(selectedTab)).container.getChildAt(1)).setTextColor(Color.parseColor(selectedColor));
        if ("call".equals(selectedTab)) {
            MaxApplication.getInstance().appTabSelected=false;
            if(!"call".equals(previousTab)){
                // When arriving from another tab, a hidden call record table is shown again and
                // its icon reset to the pressed state, so the call tab never opens with the table
                // hidden.
                if(getCallView() != null && getCallView().getVisibility() != View.VISIBLE){
                    ((MainBottomHolder) tabViews.get("call")).container.getChildAt(0).setBackgroundResource(R.drawable.fun_call_down);
                    getCallView().setVisibility(View.VISIBLE);
                }
                switchActivity(MaxDialScreen.class);
                if (pushEnabled) {
                    pushApps.setVisibility(View.VISIBLE);
                }
            }else {
                toggleCallView();
            }
        } else if ("sms".equals(selectedTab)) {
            if(!"sms".equals(previousTab)){
            	MaxApplication.getInstance().appTabSelected=false;
                switchActivity(HBComMessageApp.class);
                setVisibility(View.VISIBLE);
                if (pushEnabled) {
                    pushApps.setVisibility(View.VISIBLE);
                }
            }
        } else if ("app".equals(selectedTab)) {
            if(!"app".equals(previousTab)){
            	// appTabSelected is true only while the app tab is active; the call and sms
            	// switches clear it.
            	MaxApplication.getInstance().appTabSelected=true;
                switchActivity(PersonalScreen.class);
                pushApps.setVisibility(View.GONE);
                if (pushEnabled) {
                    startIconRotation(new LinearInterpolator());
                }
            }
        }
        // Recorded last, so the next touch can tell a repeat tap from a switch.
        previousTab = selectedTab;
    }

    /**
     * Returns the CallRecordView singleton's tableLayout, or null when there is no instance or no
     * table.
     */
    private static View getCallView() {
        View view = null;
        CallRecordView callRecordView = CallRecordView.getInstance();
        if (callRecordView != null && callRecordView.tableLayout != null) {
            view = callRecordView.tableLayout;
        }
        return view;
    }

    /**
     * Restyle the old tab before changing selectedTab; resetTabStyle reads selectedTab for the
     * icon.
     */
    public final void selectCallTab() {
        resetTabStyle(previousTab);
        selectedTab = "call";
        onTabChanged();
    }

    /**
     * Each tab's inner container is the first child of the frame's first child. Both the frame and
     * the container get the touch listener and a tag, so onTouch can recover the tab name from
     * whichever one is hit. The closing onTabChanged runs with previousTab null, so the call
     * activity is always launched.
     */
    public final void init(Context context1, HBFrameModule framemodule) {
        context = context1;
        container = framemodule;
        selectedTab = "call";
        FrameLayout[] frameLayout = {callLayout, smsLayout, appLayout};
        int[] iconsIndex = {R.drawable.fun_call, R.drawable.fun_sms, R.drawable.appsview_icon};
        int[] iconsCount = {R.drawable.fun_call_down, R.drawable.fun_sms_sel, R.drawable.appsview_icon_sel};
        for (int i = 0; i < frameLayout.length; i++) {
            MainBottomHolder mainBottomHolder = new MainBottomHolder(this);
            LinearLayout tabContainer = (LinearLayout) ((FrameLayout) frameLayout[i].getChildAt(0)).getChildAt(0);
            mainBottomHolder.container = tabContainer;
            mainBottomHolder.frame = frameLayout[i];
            mainBottomHolder.slotIndex = iconsIndex[i];
            mainBottomHolder.slotCount = iconsCount[i];
            tabViews.put(tabNames[i], mainBottomHolder);
            mainBottomHolder.frame.setOnTouchListener(this);
            mainBottomHolder.container.setOnTouchListener(this);
            mainBottomHolder.frame.setTag(tabNames[i]);
            mainBottomHolder.container.setTag(tabNames[i]);
        }

        onTabChanged();
    }

    public final void startIconRotation(Interpolator interpolator) {

        appsBottomIcon.clearAnimation();
        // Type 1 is RELATIVE_TO_SELF, so the icon turns one full circle about its center over 2000
        // ms and does not keep the end state.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setFillAfter(false);
        appsBottomIcon.startAnimation(rotateAnimation);
    }


    public final void setCallback(Callback2 callback1) {
        callback = callback1;
    }

    public final void selectAppTab() {
        resetTabStyle(previousTab);
        selectedTab="app";
        onTabChanged();
    }
    /**
     * INVISIBLE becomes VISIBLE with the pressed icon and asks the callback to show the dial page.
     * Any other state, VISIBLE or GONE, becomes INVISIBLE with the up icon.
     */
    public final void toggleCallView(){
        if(getCallView() != null){
            if(getCallView().getVisibility()==View.INVISIBLE){
                ((MainBottomHolder) tabViews.get("call")).container.getChildAt(0).setBackgroundResource(R.drawable.fun_call_down);
                getCallView().setVisibility(View.VISIBLE);
                if(callback!=null) callback.showDialPage();
            } else{
                getCallView().setVisibility(View.INVISIBLE);
                ((MainBottomHolder) tabViews.get("call")).container.getChildAt(0).setBackgroundResource(R.drawable.fun_call_up);
            }
        }

    }

    @Override
    public boolean onTouch(View view,  MotionEvent event) {
        // Acts only on ACTION_UP but returns true for every action, so the tab views consume the
        // whole gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            resetTabStyle(previousTab);
             selectedTab = view.getTag().toString();
             onTabChanged();
         }
        return true;
    }

}
