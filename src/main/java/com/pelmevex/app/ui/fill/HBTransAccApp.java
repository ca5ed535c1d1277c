/*
 * Builds the bank transfer menu: two groups of rows are inflated from string arrays, and each row
 * is tagged with its own label. One listener handles taps on every row and can tell them apart by
 * that tag. onCreate also keeps the MONEY amount and the CHARGE_SELF flag from the extras, and a
 * separate listener closes the screen from the title bar.
 */
package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;

/**
 * 转账充值界面
 */
public class HBTransAccApp extends Activity {

	/**
	 * 列表项文字
	 */
	private final String accountInfoTitle = "转账账户信息";
	private final String notifyTitle = "发送转账通知";
	private final String phoneBankLabel = "电话银行转账";
	private final String counterAtmLabel = "柜台/ATM转账";
	
	/**
	 * These labels are both the row texts and the row tags, so changing a label also changes the
	 * tag the click listener receives.
	 */
	private String[] firstGroupItems = {accountInfoTitle, notifyTitle};
	private String[] secondGroupItems = {phoneBankLabel, counterAtmLabel};

	HBTransAccApp app;
	
	private LinearLayout firstGroupLayout;
	private LinearLayout secondGroupLayout;
	
	private LayoutInflater inflater;

	String chargeType = "";
	
	boolean isSelfCharge;
	
	Bundle extras;
	
	String money;
	
	CustomDialog loadingDialog;

	public TextView titleText;
	private LinearLayout leftLayout;
	
	private View.OnClickListener itemClickListener = new TransAccClickListener(HBTransAccApp.this);
	
	Handler handler = new TransAccHandler(HBTransAccApp.this);
	
	private View.OnClickListener leftClickListener = new TransAccCloseListener(HBTransAccApp.this);
	
	/**
	 * Chooses each row's background by its position: a lone row gets the single style, the first
	 * row the top style, the last row the bottom style and any others the middle style. With two
	 * items, index 0 gets top and index 1 gets bottom, so no middle style is used.
	 */
	private void addGroupItems(String[] sets, LinearLayout groupLayout){
		for (int i = 0; i < sets.length; i++) {
			int layoutId = R.xml.list_middle_selector;
			if (sets.length == 1) {
				layoutId = R.xml.single_list_selector;
			} else if (i == 0) {
				layoutId = R.xml.list_top_selector;
			} else if (i == sets.length - 1) {
				layoutId = R.xml.list_bottom_selector;
			}

			// The view is inflated with no parent, so groupLayout.addView supplies its layout
			// parameters.
			View addView = inflater.inflate(R.layout.setting_btn_view,null);
			
			LinearLayout btnLayout = (LinearLayout)addView.findViewById(R.id.setBtn_layout); 
			btnLayout.setTag(sets[i]);
			btnLayout.setBackgroundResource(layoutId);

			ImageView setIcon = (ImageView) addView.findViewById(R.id.set_icon);
			setIcon.setVisibility(View.GONE);

			TextView setText = (TextView) addView.findViewById(R.id.set_txt);
			setText.setText(sets[i]);
			
			btnLayout.setOnClickListener(itemClickListener);
			groupLayout.addView(addView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_transacc_main);
		
		app = this;

		inflater = LayoutInflater.from(this);

		firstGroupLayout = (LinearLayout) findViewById(R.id.setlayout_1);
		secondGroupLayout = (LinearLayout) findViewById(R.id.setlayout_2);
		
		// getExtras must return non-null here; a missing MONEY simply leaves money null.
		money = getIntent().getExtras().getString("MONEY");

		isSelfCharge = getIntent().getExtras().getBoolean("CHARGE_SELF");
		
		leftLayout = (LinearLayout)findViewById(R.id.title_bar_left_layout);
		leftLayout.setOnClickListener(leftClickListener);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("银行转账");
		
		addGroupItems(firstGroupItems, firstGroupLayout);
		addGroupItems(secondGroupItems, secondGroupLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// Only the first back-key event finishes the screen; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return false;
	}
}
