/*
 * Account summary screen. onCreate fills it from intent extras. Later resumes start a
 * UserInfoRequest on a new thread whose results go to MyAccountHandler, and showAccountInfo
 * renders the fields that request holds. All rows and the charge button share one
 * MyAccountClickListener. openExchangeNumber and openPickFriendToGive open the exchange and
 * gift-picking screens for it.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.jifenqiang.AppWallManager;
import com.pelmevex.app.R;
import com.pelmevex.app.util.NetworkUtil;
import pelmevex.max.webinterface.UserInfoRequest;

public class MyAccountActivity extends Activity {
	TextView remainMoneyView;
	TextView rankView;
	TextView earnView;
	private TextView callView;
	TextView monthlyPaymentView;
	private Intent intent;
	private RelativeLayout earnLayout;
	private RelativeLayout callLayout;
	private RelativeLayout chargeLayout;
	private RelativeLayout gameLayout;
	private RelativeLayout appLayout;
	private Button chargeButton;
	boolean isTalent;
	private boolean initialized;
	long lastTimeMillis = 0;
	long lastRefreshMillis = 0;
	UserInfoRequest accountFetcher;
	private View.OnClickListener clickListener = new MyAccountClickListener(this);
	private Handler accountHandler = new MyAccountHandler(this);
	
	/**
	 * Reads accountFetcher, so it is meaningful only after that request has finished. Days longer
	 * than three characters are capped. Example: "45" shows "可用45天", "1200" shows "可用999+天", and a
	 * null or empty value shows "未开通".
	 */
	void showAccountInfo(){
		remainMoneyView.setText(accountFetcher.getLeaveMoney());
		rankView.setText(accountFetcher.getZqMinute());
		earnView.setText(accountFetcher.getTotalEarn() + "分钟");
		String days = accountFetcher.getDays();
		if(days != null && !days.equals("")){
			String text = days.length() > 3 ? "可用999+天" : "可用" + days + "天";
			monthlyPaymentView.setText(text);
		}else{
			monthlyPaymentView.setText("未开通");
		}
	}
	
	protected final void openExchangeNumber(){
		Intent intent1 = new Intent(this, ExchangeShowNumberActivity.class);
		startActivity(intent1);
	}
	
	/**
	 * The pick type reaches PickFriendToGiveActivity as the "PICK_FLAG" extra.
	 */
	protected final void openPickFriendToGive(int pickType){
		Intent pickFriendIntent = new Intent(this, PickFriendToGiveActivity.class);
		pickFriendIntent.putExtra("PICK_FLAG", pickType);
		startActivity(pickFriendIntent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		remainMoneyView = (TextView) findViewById(R.id.text_remain);
		rankView = (TextView) findViewById(R.id.text_rank);
		earnView = (TextView) findViewById(R.id.text_earn);
		callView = (TextView) findViewById(R.id.text_call);
		monthlyPaymentView = (TextView) findViewById(R.id.text_monthly_payment);
		
		earnLayout = (RelativeLayout) findViewById(R.id.earn_layout);
		earnLayout.setOnClickListener(clickListener);
		callLayout = (RelativeLayout) findViewById(R.id.call_layout);
		callLayout.setOnClickListener(clickListener);
		chargeLayout = (RelativeLayout) findViewById(R.id.charge_layout);
		chargeLayout.setOnClickListener(clickListener);
		gameLayout = (RelativeLayout) findViewById(R.id.game_layout);
		gameLayout.setOnClickListener(clickListener);
		appLayout = (RelativeLayout) findViewById(R.id.app_layout);
		AppWallManager.bindView(this, appLayout);
		
		chargeButton = (Button) findViewById(R.id.bt_charge);
		chargeButton.setOnClickListener(clickListener);
		
		((RelativeLayout) findViewById(R.id.leaveTimeGiveLayout)).setOnClickListener(clickListener);
		((RelativeLayout) findViewById(R.id.monthlyGiveLayout)).setOnClickListener(clickListener);
		((RelativeLayout) findViewById(R.id.exchangeLayout)).setOnClickListener(clickListener);
		
		// When the extra is false or missing, the monthly layout keeps the visibility set in the
		// layout file.
		if (getIntent().getBooleanExtra("isMonthlyPayment",false)) {
			this.findViewById(R.id.monthly_payment_layout).setVisibility(	View.VISIBLE);
		}
		
		// The key is spelled "isTarlent" and must match the sender exactly.
		isTalent = getIntent().getBooleanExtra("isTarlent",false);
		((TextView) findViewById(R.id.tv_title)).setText("我的账户");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		
		intent =getIntent();
		String tmp = intent.getStringExtra("remainMoney");
		remainMoneyView.setText(tmp);
		tmp = intent.getStringExtra("remainTime");
		rankView.setText(tmp);
		// A missing extra is concatenated as the text "null", giving "null分钟".
		tmp = intent.getStringExtra("totaLearn");
		tmp=tmp+"分钟";
		earnView.setText(tmp);
		tmp = intent.getStringExtra("usedTime");
		tmp=tmp+"分钟";
		callView.setText(tmp);
		tmp=intent.getStringExtra("showDays");
		monthlyPaymentView.setText(tmp);
		// Marks the resume that follows onCreate, so it shows the intent values instead of
		// fetching.
		initialized = true;
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Every resume after the first refetches, but only when networkType is not 0. The flag is
		// cleared each time.
		if(!initialized){
			if(NetworkUtil.networkType!=0){
				// Each fetch replaces accountFetcher, so showAccountInfo reads whichever request
				// was started last.
				accountFetcher = new UserInfoRequest(accountHandler);
				new Thread(accountFetcher).start();
			}
		}
		// Cleared after the check, so every later resume fetches. Only a new onCreate sets it
		// again.
		initialized = false;
	}
}
