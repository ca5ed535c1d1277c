/*
 * Incoming and outgoing call screen panel. It inflates its layout and fits fixed pixel heights to
 * small screens, then lets the caller fill in caller details and switch between ringing, dialing
 * and talking states. showTalkingState starts a chronometer, and getCallDuration later reads its
 * base to report elapsed seconds.
 */
package com.pelmevex.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.util.Logger;

import pelmevex.max.project.im.MaxApplication;

public class InCallInfo extends FrameLayout {

    private Context context;
    private Chronometer elapsedTimer;
    private TextView phoneNumberText;
    private TextView nameText;
    private TextView callingText;
    private Button declineButton;
    private Button answerButton;
    private LinearLayout callMainLayout;
    private LinearLayout bottomLayout;
    public ImageView connectLine;
    public ImageView progressImg;
    public ImageView progressMiddleImg;
    public ImageView peerImg;
    public ImageView adImg;
    private RelativeLayout measuredLayout;
    public int measuredLayoutWidth;
    private RelativeLayout titleLayout;
    private int screenHeight;

    /**
     * The context must be an Activity, because it is cast to one to read the display's pixel
     * height. onFinishInflate uses that height to choose fixed section sizes.
     */
    public InCallInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        inflater.inflate(R.layout.in_call_info, this, true);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        
    }

    /**
     * Looks up the child views inflated by the constructor, then shrinks the title, ad and bottom
     * sections on short screens.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        elapsedTimer = (Chronometer) findViewById(R.id.elapsedTime);
        phoneNumberText= (TextView) findViewById(R.id.phoneNumber);
        nameText= (TextView) findViewById(R.id.name);
        callingText = (TextView) findViewById(R.id.MaxCallingText);
        declineButton = (Button) findViewById(R.id.declineCallButton);
        answerButton = (Button) findViewById(R.id.resiverCallButton);
        connectLine = (ImageView)findViewById(R.id.connect_line);
        progressImg = (ImageView)findViewById(R.id.progress_img);
        peerImg = (ImageView)findViewById(R.id.peerImg);
        progressMiddleImg = (ImageView)findViewById(R.id.progress_middle_img);
        callMainLayout = (LinearLayout)findViewById(R.id.callMainLayout);
        bottomLayout = (LinearLayout)findViewById(R.id.bottomLayout);
        titleLayout = (RelativeLayout)findViewById(R.id.title);
        adImg = (ImageView)findViewById(R.id.adImg);
        // Screens up to 320px tall get 130/67/47 px for title/ad/bottom, up to 480px get
        // 150/77/47, and taller screens keep the sizes from the layout file.
        if (screenHeight <= 320){
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 130);
            titleLayout.setLayoutParams(titleLayoutParams);
            LinearLayout.LayoutParams adImgLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 67);
            adImg.setLayoutParams(adImgLayoutParams);
            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 47);
            bottomLayout.setLayoutParams(bottomLayoutParams);
        }else if (screenHeight <= 480){
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
            titleLayout.setLayoutParams(titleLayoutParams);
            LinearLayout.LayoutParams adImgLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 77);
            adImg.setLayoutParams(adImgLayoutParams);
            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 47);
            bottomLayout.setLayoutParams(bottomLayoutParams);
        }
        measuredLayout = (RelativeLayout)findViewById(R.id.layoutId);
        // Measuring with two unspecified specs gives the layout's natural width. That width is
        // published in measuredLayoutWidth before the first real layout pass.
        int w=View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h=View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        measuredLayout.measure(w, h);
        measuredLayoutWidth = measuredLayout.getMeasuredWidth();
        
    }

    /**
     * Sets the chronometer base to now before starting it, so the display and getCallDuration both
     * count from the moment talking begins.
     */
    public final void showTalkingState() {
        Logger.log("-->", "now talking state...");
        callingText.setText("通话中 ");
        callingText.setTextColor( Color.parseColor("#CB9A14") );
        elapsedTimer.setVisibility(View.VISIBLE);
        elapsedTimer.setBase(SystemClock.elapsedRealtime());
        elapsedTimer.start();
        elapsedTimer.setTextColor( Color.parseColor("#CB9A14") );
        declineButton.setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * The displayed name prefers spHeadId, then spName, and shows an empty string when both are
     * null or empty.
     */
    public final void showCallerInfo(String spName,String spPhoneNumber,String spHeadId) {

        Logger.log("account="+spName+" phone="+spPhoneNumber+" name="+spHeadId);
        
        String name = spHeadId;
        if (name != null && !"".equals(name)) {
            this.nameText.setText(name);
        } else if (spName!=null && !"" .equals(spName)) {
            this.nameText.setText(spName);
        } else {
            this.nameText.setText("");
        }
        // With a non-empty number, shows it followed by a space and a contact name. If
        // MaxApplication finds no contact, it falls back to ContactManager.toPinyin of the number.
        // An empty or null number hides the field.
        String number = spPhoneNumber;
        if (number != null && !"" .equals(number)) {
            String name1 = MaxApplication.getInstance().getContactName(number);
            if (name1 == null) {
            	ContactManager.getInstance(context);
                name1=ContactManager.toPinyin(number);
            }
            String method=number+" "+name1;
            // Html.fromHtml interprets any HTML markup in the joined number and name instead of
            // showing it literally.
            this.phoneNumberText.setText(Html.fromHtml(method));
            this.phoneNumberText.setVisibility(View.VISIBLE);
        } else {
            this.phoneNumberText.setVisibility(View.GONE);
        }
    }

    /**
     * false means an incoming call, which shows the answer button; true means an outgoing call,
     * which hides it.
     */
    public final void showCallState(boolean isCallState) {

        if (!isCallState) {
            this.answerButton.setVisibility(View.VISIBLE);
            callingText.setText("来电中");
        } else {
            this.callingText.setText("正在呼叫");
            this.answerButton.setVisibility(View.GONE);
        }
    }

    public final long getCallDuration() {
        // Whole seconds since the chronometer base, with division truncating. For example, base
        // 10,000 ms and now 75,500 ms give 65.
        return (SystemClock.elapsedRealtime() - elapsedTimer.getBase()) / 1000;
    }
}
