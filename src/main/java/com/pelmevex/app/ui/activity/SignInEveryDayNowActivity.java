/*
 * Daily sign-in screen showing a seven-day streak, a gold total and an animated reward label.
 * onCreate shows an optional message from the MSG_CONTENT extra, collects the seven day icons and
 * starts the app-wall banner. It then shows a persistent progress dialog and starts
 * SignInfoRequest on a background thread, whose reply reaches SignInHandler. The static helpers
 * then update the screen: showSignDays marks the streak, playRewardAnimation floats a reward
 * beside a day, resetDayIcons clears every day, and markSigned and markRewardShown set the flags
 * that onCreate resets to false.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.jifenqiang.AppWallHolder;
import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.SignInfoRequest;

public class SignInEveryDayNowActivity extends Activity {

	ImageView[] dayIcons;
	TextView descText;
	TextView goldInfo;
	ImageView daysImage;
	private ImageView signButton;
	private SignInClickListener clickHandler;
	boolean signedToday;
	boolean rewardShown;
	CustomDialog progressDialog;
	CustomDialog confirmDialog;
	String alreadySignedMsg = "您今天已经签过到了。";
	private LinearLayout bannerLayout;
	Handler resultHandler = new SignInHandler(this);
	private TextView msgText;
	  
	/**
	 * View ids of days 1 to 7 in order, so dayIds[day - 1] locates a given day's icon.
	 */
	int[] dayIds = new int[] {
		R.id.signin_day1,
		R.id.signin_day2,
		R.id.signin_day3,
		R.id.signin_day4,
		R.id.signin_day5,
		R.id.signin_day6,
		R.id.signin_day7,
	};
	
	/**
	 * Eight images indexed by streak length from 0 to 7, one more entry than the per-day arrays.
	 */
	int[] continueDayDrawables = new int[] {
		R.drawable.signin_continueday0,
		R.drawable.signin_continueday1,
		R.drawable.signin_continueday2,
		R.drawable.signin_continueday3,
		R.drawable.signin_continueday4,
		R.drawable.signin_continueday5,
		R.drawable.signin_continueday6,
		R.drawable.signin_continueday7,
	};

	/**
	 * Checked images per day, indexed like dayIcons.
	 */
	int[] yesStateDrawables = new int[] {
		R.drawable.signin_now_1daystate_yes,
		R.drawable.signin_now_2daystate_yes,
		R.drawable.signin_now_3daystate_yes,
		R.drawable.signin_now_4daystate_yes,
		R.drawable.signin_now_5daystate_yes,
		R.drawable.signin_now_6daystate_yes,
		R.drawable.signin_now_7daystate_yes,
	};
	
	/**
	 * Unchecked images per day, applied by resetDayIcons.
	 */
	int[] noStateDrawables = new int[] {
		R.drawable.signin_now_1daystate_no,
		R.drawable.signin_now_2daystate_no,
		R.drawable.signin_now_3daystate_no,
		R.drawable.signin_now_4daystate_no,
		R.drawable.signin_now_5daystate_no,
		R.drawable.signin_now_6daystate_no,
		R.drawable.signin_now_7daystate_no,
	};

	static void markSigned(SignInEveryDayNowActivity activity) {
		activity.signedToday = true;
	}

	// Shows the streak length and marks the days already signed
	static void showSignDays(SignInEveryDayNowActivity activity, int days, int gold) {
		// Accepts 0 to 7 days, the length of dayIcons; any other count leaves the gold text, the
		// streak image and the icons unchanged. Example: days 3 shows the continueday3 image and
		// checks icons 0, 1 and 2, leaving later icons as they were.
		if (days <= activity.dayIcons.length && days >= 0) {
			activity.goldInfo.setText("" + gold);
			activity.daysImage.setImageResource(activity.continueDayDrawables[days]);
			if (days != 0) {
				for (int index = 0; index < days; index++) {
					activity.dayIcons[index].setImageResource(activity.yesStateDrawables[index]);
				}
			}
		}
	}

	// Floats a "+N分钟" label next to the icon of the given day
	static void playRewardAnimation(SignInEveryDayNowActivity activity, int day, int gold, String minutes) {
		// Only days 1 to 7 map to an icon: day 1 uses dayIds[0], and day 7 uses dayIds[6].
		if (day <= 7 && day > 0) {
			activity.goldInfo.setText("" + gold);
			RelativeLayout signPart = (RelativeLayout) activity.findViewById(R.id.signin_part);
			TextView rewardText = new TextView(activity);
			rewardText.setVisibility(View.GONE);
			rewardText.setText("+" + minutes + "分钟");
			rewardText.setTextColor(-33279);
			rewardText.setTextSize(16.0F);
			// The label is added before its layout params are read, because addView gives it
			// default RelativeLayout params from the parent, which the cast below relies on.
			signPart.addView(rewardText);
			ImageView dayIcon = (ImageView) activity.findViewById(activity.dayIds[day - 1]);
			RelativeLayout.LayoutParams rewardParams = (RelativeLayout.LayoutParams) rewardText.getLayoutParams();
			rewardParams.addRule(RelativeLayout.ALIGN_LEFT, activity.dayIds[day - 1]);
			// The view found by id is the same object held in dayIcons, so days 4 and 5 put the
			// label below their icon and all other days put it above. Example: day 4 finds
			// dayIcons[3], so its label goes below.
			if (dayIcon != activity.dayIcons[3] && dayIcon != activity.dayIcons[4]) {
				rewardParams.addRule(RelativeLayout.ABOVE, activity.dayIds[day - 1]);
			} else {
				rewardParams.addRule(RelativeLayout.BELOW, activity.dayIds[day - 1]);
			}
			rewardText.setLayoutParams(rewardParams);
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_signin_action);
			rewardText.setVisibility(View.VISIBLE);
			animation.setAnimationListener(new SignInAnimationListener(activity, rewardText));
			rewardText.startAnimation(animation);
		}
	}

	static void resetDayIcons(SignInEveryDayNowActivity activity) {
		// Walks every day by index and sets its unchecked image.
		for (int index = 0; index < activity.dayIcons.length; index++) {
			activity.dayIcons[index].setImageResource(activity.noStateDrawables[index]);
		}
	}

	static void markRewardShown(SignInEveryDayNowActivity activity) {
		activity.rewardShown = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_now_layout);

        ((TextView) findViewById(R.id.tv_title)).setText("签到");
        Bundle msgData  = getIntent().getExtras();
        if (msgData != null) {
        	String msg = msgData.getString("MSG_CONTENT");
        	// Only an empty string skips this block. A missing key makes getString return null,
        	// which passes the check, so the text is set to null.
        	if (!"".equals(msg)) {
				msgText = (TextView) findViewById(R.id.signinMsg);
        		msgText.setText(msg);
        	}
        }
		dayIcons = new ImageView[] {
				((ImageView) findViewById(R.id.signin_day1)),
				((ImageView) findViewById(R.id.signin_day2)),
				((ImageView) findViewById(R.id.signin_day3)),
				((ImageView) findViewById(R.id.signin_day4)),
				((ImageView) findViewById(R.id.signin_day5)),
				((ImageView) findViewById(R.id.signin_day6)),
				((ImageView) findViewById(R.id.signin_day7)),
        	};
        descText = (TextView) findViewById(R.id.signin_des);
        goldInfo = (TextView) findViewById(R.id.signin_gold_info);
        daysImage = (ImageView) findViewById(R.id.signin_days);
        signButton = (ImageView) findViewById(R.id.signin_btn);
        clickHandler = new SignInClickListener(this);
        signButton.setOnClickListener(clickHandler);
        findViewById(R.id.title_bar_left_layout).setOnClickListener(clickHandler);
        bannerLayout = (LinearLayout) findViewById(R.id.advert_banner_sign);
        AppWallHolder.getInstance();
        AppWallHolder.init(this, bannerLayout);
        signedToday = false;
        rewardShown = false;
    	progressDialog = DialogHelper.showPersistentDialog(this, getResources().getString(R.string.prog_msg));
    	// The dialog stays until it is dismissed, and its dismissal is routed to
    	// SignInDismissListener.
    	progressDialog.setOnDismissListener(new SignInDismissListener(this));
        (new Thread(new SignInfoRequest(resultHandler, true))).start();
    }
	
}
