/*
 * Shows the form for typing a phone top-up card number, card password and amount, set up from the
 * launching Intent's extras. onCreate reads the card type, title, amount, self-charge flag and
 * business id from the extras. It then locks or unlocks the card fields and applies per-type
 * hints, length caps and a note. The confirm button and the title bar's left area share one click
 * listener, and a handler is created beside it; both receive this activity when the fields are
 * initialised. reportBusiness sends the user and business ids on a background thread only when a
 * business id is present.
 */
package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;

import pelmevex.max.webinterface.MonthlyPackageTask;

/**
 * 手机充值输入卡号密码界面
 */
public class HBHandFillApp extends Activity {

	/**
	 * Self reference, assigned in onCreate; it stays null until then.
	 */
	HBHandFillApp app;
	EditText cardNumberInput;
	EditText passwordInput;
	
	private TextView noteText;
	EditText amountInput;

	private TextView titleText;
	private Button rightButton;
	CustomDialog loadingDialog;
	private LinearLayout leftLayout;
	
	/**
	 * Starts as an empty string so the type checks in onCreate can run when no extras arrive; an
	 * empty value matches no type and leaves the default length caps in place.
	 */
	String chargeType = "";
	String userId;
	
	boolean isSelfCharge;
	String businessId;
	
	/**
	 * These default caps of 20 apply only when the charge type is none of "1", "2" or "3".
	 */
	int maxCardLength = 20;
	int maxPasswordLength = 20;
	
	/**
	 * 输入卡号的提示
	 */
	private String[] cardHints = {"请输入17位移动充值卡号",
			"请输入15位联通充值卡号",
			"请输入19位电信充值卡号  第四位为1"};
	/**
	 * 输入密码的提示
	 */
	private String[] passwordHints = {"请输入18位移动充值卡密码",
			"请输入19位联通充值卡密码",
			"请输入18位电信充值卡密码"};

	/**
	 * Both the listener and the handler are built during field initialisation, before onCreate,
	 * and each is handed this activity.
	 */
	private View.OnClickListener clickListener = new HBHandFillClickListener(HBHandFillApp.this);

	Handler handler = new HBHandFillHandler(HBHandFillApp.this);

	/**
	 * 为输入框添加输入监听
	 * @param editText
	 */
	public static void addWatcher(EditText editText) {
		// Each call attaches a further watcher, so calling it twice on the same field stacks two
		// watchers.
		editText.addTextChangedListener(new CardNumberWatcher(editText));
	}

	/**
	 * Does nothing when businessId is null or empty; otherwise it joins the ids with a comma
	 * (userId "u1" and businessId "b9" give "u1,b9") and runs MonthlyPackageTask on a new thread
	 * so the UI thread does not wait.
	 */
	static void reportBusiness(HBHandFillApp app) {
		if (app.businessId != null && app.businessId.length() > 0) {
			String info = app.userId + "," + app.businessId;
			new Thread(new MonthlyPackageTask(info)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fill_view);
		app = this;

		cardNumberInput = (EditText) findViewById(R.id.fill_cardnum);
		addWatcher(cardNumberInput);
		passwordInput = (EditText) findViewById(R.id.fill_password);
		addWatcher(passwordInput);
		amountInput = (EditText) findViewById(R.id.fill_amount);

		noteText = (TextView) findViewById(R.id.fill_note);

		Bundle b = getIntent().getExtras();
		titleText = (TextView) findViewById(R.id.tv_title);
		if (b != null) {
			chargeType = b.getString("CHARGE_TYPE");
			titleText.setText(b.getString("TITLE"));
			isSelfCharge = b.getBoolean("CHARGE_SELF");
			
			String money = b.getString("MONEY");
			if(money != null){
				amountInput.setText(money);
			}
			
			businessId = b.getString("BusinessId");
		}

		// isSelfCharge is false when no extras arrived, so by default the card and password fields
		// cannot take focus and cannot be typed into.
		if (!isSelfCharge) {
			EditText[] cards = {cardNumberInput, passwordInput};
			for (EditText card : cards) {
				card.clearFocus();
				card.setFocusableInTouchMode(false);
				card.setFocusable(false);
			}
		}

		// If CHARGE_TYPE is missing from a non-null bundle, chargeType becomes null and the first
		// equals throws; the catch then skips the filters and the note.
		try {
			String noteStr = "";
			// Each known type sets its own caps, hints and note; for example, type "1" caps the
			// card at 21 characters and the password at 22, above the 17 and 18 digits its hints
			// ask for.
			if (chargeType.equals("1")) {
				maxCardLength = 21;
				maxPasswordLength = 22;
				noteStr = "此卡为移动公司发行，卡号17位，密码18位。所填金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。";
				cardNumberInput.setHint(cardHints[0]);
				passwordInput.setHint(passwordHints[0]);
				noteText.setText(noteStr);
			} else if (chargeType.equals("2")) {
				maxCardLength = 18;
				maxPasswordLength = 23;
				noteStr = "此卡为联通公司发行。所填金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。";
				cardNumberInput.setHint(cardHints[1]);
				passwordInput.setHint(passwordHints[1]);
				noteText.setText(noteStr);
			} else if (chargeType.equals("3")) {
				maxCardLength = 23;
				maxPasswordLength = 22;
				noteStr = "卡号的第四位为1，面额50、100的全国卡。";
				cardNumberInput.setHint(cardHints[2]);
				passwordInput.setHint(passwordHints[2]);
			}
			// setFilters replaces any filters already on the field, so these length caps become
			// the only filter on each input.
			cardNumberInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCardLength) });
			passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxPasswordLength) });
			// This sets the note for every type, including type "3", whose branch builds the text
			// but does not display it.
			noteText.setText(noteStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		rightButton = (Button)findViewById(R.id.btn_right_txt);
		leftLayout = (LinearLayout)findViewById(R.id.title_bar_left_layout);
		//右按钮
		rightButton.setText("确定");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(clickListener);

		leftLayout.setOnClickListener(clickListener);
	}

	/**
	 * 捕获返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  
		// Only the first back-key event closes the screen; auto-repeated events and other keys
		// return false and go to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
			finish();
			return true;  
		} 
		return false;  
	}
}
