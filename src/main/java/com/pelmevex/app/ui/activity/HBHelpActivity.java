/*
 * Shows a fixed help Q&A list. The question and answer arrays are built at construction with the
 * app name spliced in. onCreate sets an optional title from the launching intent's "title" extra,
 * wires the back area and attaches a HelpListAdapter to the list view.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;

import pelmevex.max.project.im.MaxApplication;

/**
 * 
 * Description: 帮助界面
 */
public class HBHelpActivity extends Activity {
	private TextView titleView;
	private HelpListAdapter adapter;
	private LinearLayout titleBarLayout;
	/**
	 * Read from the application singleton when the instance is constructed. Field initializers run
	 * in textual order, so this must stay above the arrays that concatenate it.
	 */
	private String appName = MaxApplication.getInstance().getAppName();
	String[] questions = new String[] { "1.  " + appName + "是什么？",
			"2.  如何获得免费通话时间？",
			"3.  经验值是什么？",
			"4.  会员等级有什么用，怎样提升等级？",
			"5.  什么是“包月任意打”？如何办理？",
			"6.  " + appName + "拨打国内电话的资费是多少？",
			"7.  " + appName + "拨打国际电话的资费是多少？",
			"8.  有哪些充值方式？联通和移动充值卡可以用吗？" };

	/**
	 * Holds eight entries, one per question, in the same order as questions.
	 */
	String[] answers = new String[] {
			"答："
					+ appName
					+ "免费电话采用独特的网络技术，手机软件技术及优质线路资源，为广大用户提供免费的通讯服务，音质清晰稳定，与传统电话音质不分伯仲；"
					+ appName + "免费信息拥有IM功能，好友间实现语音消息、图文消息无缝沟通；" + "另外，" + appName
					+ "面向用户推荐大量优质、有趣、好玩的游戏/应用，让用户在玩乐的同时赚取免费通话时间。",
			"答：新用户注册、登录、下载游戏、下载应用、抽奖、邀请、签到均可获得免费通话时间。",
			"答：经验值=累计赚取免费通话时间*2+使用通话时长*1；经验值决定您的排名以及等级。",
			"答：目前"
					+ appName
					+ "会员等级分为新人和达人，达人进行所有任务获得通话时间奖励是新人用户的1.5倍。\n当用户的经验值达到3000以上时，用户会员等级可以由新人升级为达人，因此积累经验值是提高等级的一种方法，您也可以通过充值获得3000经验，即可立即由新人升级为达人。",
			"答：用户办理包月业务后，在包月期内，打电话免费，不消耗账户余额和赠送时长；办理包月的费用将从您的账户余额扣除；月服务期限为开通当日起31天。\n"
					+ "在“赚话费”频道，点击“包月任意打”进入业务办理页面，选择相应的包月套餐点击即可办理。如果您账户余额不足，系统会提示您先进行充值，用户完成充值后即完成业务办理。",
			"答：用户用"
					+ appName
					+ "拨打电话时优先消耗赠送的免费通话时间，当赠送时长使用完时，如果没有重新赚取赠送时间，再次打电话时将消耗您的账户余额，此时"
					+ appName + "拨打国内电话时直拨按0.06元/分钟扣费，回拨按0.12元/分钟扣费，" + appName + "在线用户间拨打免费。",
			"答：目前"+appName+"不支持国际通话。",
			"答：支持网银、支付宝、财付通、移动卡、联通卡、电信卡支付。" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_info);
		titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		titleBarLayout.setOnClickListener(backListener);
		Bundle bundle = getIntent().getExtras();
		// Without extras the title view keeps whatever the layout gives it.
		if (null != bundle) {
			titleView = (TextView) findViewById(R.id.tv_title);
			titleView.setText(bundle.getString("title"));
		}
		adapter = new HelpListAdapter(this);
		ListView helpList = (ListView) findViewById(R.id.help_listview);
		helpList.setAdapter(adapter);
	}

	/**
	 * Although declared last, this initializer runs at construction, before onCreate registers it
	 * on the back area.
	 */
	private OnClickListener backListener = new HelpFinishListener(this);

}
