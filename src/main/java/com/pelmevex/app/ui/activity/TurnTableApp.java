/*
 * Shows a prize wheel whose prize sectors come from the bundled turntable_config.xml asset, and
 * spins the wheel image with RotateAnimation. onCreate parses the asset into rule texts, reward
 * types with angle ranges and reward values, then starts an idle spin, sets up the banner and
 * shows a persistent loading dialog. A start listener, an animation listener, a handler and a
 * dismiss listener are all built with this activity and share its package-visible fields.
 * stopAtReward and spinToFallbackReward end a spin by decelerating for 5000 ms to a random angle
 * inside a sector, and stopAtReward works out its start angle from startTime and rotationCount.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.jifenqiang.AppWallHolder;
import com.pelmevex.app.R;
import com.pelmevex.app.model.GeoPoint;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.NetworkChecker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import pelmevex.max.webinterface.AccountBalanceTask;

public class TurnTableApp extends Activity {

	/**
	 * Maps the integer id of each reward_value element to its value text, with a missing id stored
	 * as 0 and a missing value as an empty string.
	 */
	HashMap rewardValues;
	/**
	 * GeoPoint entries, one per reward_type element, where latitude and longitude hold the
	 * sector's startAngle and endAngle; the list stays null when the config has no such element.
	 */
	ArrayList rewardTypes;
	ArrayList rules;
	ArrayList spareList;
	CustomDialog loadingDialog;
	boolean initialized;
	/**
	 * Last end angle passed to a stopping rotation, including the 720 extra degrees added by
	 * randomAngle.
	 */
	float targetAngle;
	boolean rotating;
	int pendingCount;
	TextView timesText;
	String tempText;
	String pendingText;
	int rotationCount;
	boolean locked;
	TextView leaveMoneyText;
	TextView leaveMinuteText;
	String statusText;
	Button startButton;
	String lastMessage;
	long startTime;
	boolean awaitingResult;
	GeoPoint selectedReward;
	private ImageView turntableImage;
	private LinearLayout bannerLayout;

	// 在 [from, to) 内取随机角度，并额外多转两圈
	static float randomAngle(float from, float to) {
		// For example, from 198 and to 234 give a value from 918 up to but not including 954.
		return (float) ((to - from) * Math.random()) + from + 720;

	}

	/**
	 * Clears the rotating flag, then starts an endlessly repeating 0 to 360 linear rotation with a
	 * duration of 0 that is not kept after it ends.
	 */
	final void startIdleSpin() {
		rotating = false;
		rotate(0, 360, 0, false, true, new LinearInterpolator());
	}

	final void rotate(float from, float to, long duration, boolean fillAfter,
			boolean repeat, Interpolator interpolator) {
		// Cancels any running animation first, so the image only ever runs the newest rotation.
		turntableImage.clearAnimation();
		// Pivots at half the view's width and height, which is the centre of the wheel image.
		RotateAnimation rotateAnimation = new RotateAnimation(from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(duration);
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setFillAfter(fillAfter);
		if (repeat)
			rotateAnimation.setRepeatCount(-1);
		// Every rotation, whether idle, fast or stopping, reports to the same shared listener.
		rotateAnimation.setAnimationListener(animationListener);
		turntableImage.startAnimation(rotateAnimation);
	}

	void sendResultMessage(int arg1, String obj) {
		Message message = new Message();
		// The handler receives this result under what code 4, with arg1 and obj passed through
		// unchanged.
		message.what = 4;
		message.arg1 = arg1;
		message.obj = obj;
		resultHandler.sendMessage(message);
	}

	void startFastSpin(Interpolator interpolator) {
		// One full turn every 2000 ms, repeated without end; stopAtReward relies on this speed
		// when it works out the current angle.
		rotate(0, 360, 2000, false, true, interpolator);
	}

	void stopAtReward(int rewardId, String description) {
		// Only a positive id selects a prize; zero or a negative id sends the wheel back to idle
		// and shows the bad-luck dialog.
		if (rewardId > 0) {
			GeoPoint reward = null;
			// Linear search by type; if no entry matches, the loop ends with the last entry still
			// held in reward.
			for (int index = 0; index < rewardTypes.size(); index++) {
				reward = (GeoPoint) rewardTypes.get(index);
				if (reward.type == rewardId)
					break;
			}
			selectedReward = reward;
			// A non-empty description from the caller replaces the sector's configured
			// description.
			if (!"".equals(description))
				selectedReward.address = description;
			// 快速旋转每2000毫秒一圈，由此推算当前角度
			float elapsedAngle = (System.currentTimeMillis() - startTime) * 360f / 2000f;
			// After an earlier stop the wheel starts from the last target reduced to 0 to 360, for
			// example 930 becomes 210; otherwise it starts from the angle worked out from elapsed
			// time.
			float fromAngle = rotationCount > 0 ? targetAngle % 360 : elapsedAngle;
			targetAngle = randomAngle(reward.latitude, reward.longitude);
			// Fill-after keeps the wheel resting on the chosen sector once the 5000 ms
			// deceleration ends.
			rotate(fromAngle, targetAngle, 5000, true, false,
					new DecelerateInterpolator());
			return;
		}
		startIdleSpin();
		DialogHelper.showDialogWithTitleAndButton(this, "提示", "亲，您的运气太差了，请稍后再试！",
				"我知道了");
	}

	void clearAwaitingResult() {
		awaitingResult = false;
	}

	void clearSelectedReward() {
		selectedReward = null;
	}

	void spinToFallbackReward() {
		// Marks that a result is awaited before the stopping spin starts, so the shared listeners
		// can see it.
		awaitingResult = true;
		rotating = false;
		// Lands in the fixed 198 to 234 degree sector plus two turns, for a final angle from 918
		// up to 954.
		targetAngle = randomAngle(198, 234);
		rotate(198, targetAngle, 5000, true, false, new DecelerateInterpolator());
	}

	void markInitialized() {
		initialized = true;
	}

	private View.OnClickListener startClickListener = new TurnTableStartListener(
			this);
	private Animation.AnimationListener animationListener = new TurnTableAnimationListener(
			this);
	Handler resultHandler = new TurnTableHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turntable_layout);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("每日抽奖");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				new TurnTableCloseListener(this));

		timesText = (TextView) findViewById(R.id.times);
		leaveMoneyText = (TextView) findViewById(R.id.leave_money);
		leaveMinuteText = (TextView) findViewById(R.id.leave_minu);
		// 抽奖背景图片
		turntableImage = (ImageView) findViewById(R.id.turntable);
		// 开始摇图
		startButton = (Button) findViewById(R.id.btn_start);
		// 开始绑定
		startButton.setOnClickListener(startClickListener);
		try {
			// The asset is read line by line and the lines are joined with no separator, so line
			// breaks are dropped before parsing.
			String content = "", tmp = null;
			// 读取配置XML（文字相关）
			InputStreamReader fileReader = new InputStreamReader(
					getResources().getAssets().open("turntable_config.xml"));
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			while ((tmp = bufferedReader.readLine()) != null)
				content += tmp;
			bufferedReader.close();
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(content));
			for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser
					.next()) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String elemName = pullParser.getName();
					/** 描述文本 */
					if (elemName.equals("rule")) {
						// The lists and the map are created lazily, so each one stays null until
						// its first matching element.
						if (rules == null)
							rules = new ArrayList();
						rules.add(pullParser.getAttributeValue("",
								"description") == null ? "" : pullParser
								.getAttributeValue("", "description"));
					}/** 奖品范围文本 */
					else if (elemName.equals("reward_types")) {
					}/** 奖品范围文本下的子项 */
					else if (elemName.equals("reward_type")) {
						if (rewardTypes == null)
							rewardTypes = new ArrayList();
						GeoPoint point = new GeoPoint();
						// Missing attributes fall back to id 0, an empty name, startAngle 0 and
						// endAngle 360, the last two giving a sector that covers the whole wheel.
						point.type = pullParser.getAttributeValue("", "id") == null ? 0
								: Integer.parseInt(pullParser
										.getAttributeValue("", "id"));
						point.name = pullParser.getAttributeValue("", "name") == null ? ""
								: pullParser.getAttributeValue("", "name");
						point.latitude = pullParser.getAttributeValue("",
								"startAngle") == null ? 0f : Float
								.parseFloat(pullParser.getAttributeValue("",
										"startAngle"));
						point.longitude = pullParser.getAttributeValue("",
								"endAngle") == null ? 360f : Float
								.parseFloat(pullParser.getAttributeValue("",
										"endAngle"));
						point.address = pullParser.getAttributeValue("",
								"description") == null ? "" : pullParser
								.getAttributeValue("", "description");
						rewardTypes.add(point);
					}/** 奖品描述文本 */
					else if (elemName.equals("reward_value")) {
						if (rewardValues == null)
							rewardValues = new HashMap();
						int key = pullParser.getAttributeValue("", "id") == null ? 0
								: Integer.parseInt(pullParser.getAttributeValue(
										"", "id"));
						String value = pullParser
								.getAttributeValue("", "value") == null ? ""
								: pullParser.getAttributeValue("", "value");
						rewardValues.put(key, value);
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing asset or a non-numeric id or angle, stops parsing
			// here; entries added before the failure stay in place.
			e.printStackTrace();
		}
		// The wheel starts idling before the network call, so it keeps turning while the loading
		// dialog is up.
		startIdleSpin();
		bannerLayout = (LinearLayout) findViewById(R.id.advert_banner_turn);
		AppWallHolder.getInstance();
		AppWallHolder.init(this, bannerLayout);
		// Reset before the loading dialog shows; markInitialized sets it back to true.
		initialized = false;
		loadingDialog = DialogHelper.showPersistentDialog(this, "正在初始化...");
		loadingDialog.setOnDismissListener(new TurnTableDismissListener(this));
		// The balance request starts only when checkNetwork() returns false, and posts its result
		// to resultHandler.
		if (!NetworkChecker.getInstance(this).checkNetwork()) {
			new Thread(new AccountBalanceTask(resultHandler, "0")).start();
		}
	}
}
