/*
 * Card-password charge page. onCreate reads CHARGE_SELF and CHARGE_TYPE from the intent extras and
 * wires both title bar buttons to FillSubmitClickListener. When charging another account it shows
 * the account block and keeps the password field disabled until FillAccountClickListener accepts
 * the account entries. The submit listener posts its result to handler, a FillResultHandler, which
 * dismisses progressDialog and shows the outcome.
 */
package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;

/**
 * 卡密充值页面
 */
public class SQBFillApp extends Activity {

	/**
	 * 充值方式
	 */
	String chargeType = "";
	/**
	 * Card password input; disabled at start when charging another account.
	 */
	EditText passwordField;
	EditText accountField;
	EditText confirmAccountField;
	/**
	 * True when charging the logged-in account; then the account entries are not checked.
	 */
	boolean chargeSelf;
	/**
	 * Copied from the input fields by FillSubmitClickListener on submit.
	 */
	String account;
	String confirmAccount;
	/**
	 * Set by FillSubmitClickListener when a request starts and dismissed by FillResultHandler.
	 */
	CustomDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sqb_fill_view);
		((TextView) findViewById(R.id.tv_title)).setText("test");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				clickListener);
		Button btn_right = (Button) findViewById(R.id.btn_right_txt);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(clickListener);
		accountField = (EditText) findViewById(R.id.fill_account);
		passwordField = (EditText) findViewById(R.id.fill_password);
		HBHandFillApp.addWatcher(passwordField);
		confirmAccountField = (EditText) findViewById(R.id.fill_confir_account);
		accountField = (EditText) findViewById(R.id.fill_account);
		// Assumes the intent carries extras; without them getExtras() returns null and this line
		// throws.
		chargeSelf = getIntent().getExtras().getBoolean("CHARGE_SELF");
		chargeType = getIntent().getExtras().getString("CHARGE_TYPE");
		if (!chargeSelf) {
			// Tapping the disabled password field runs the account check that can enable it.
			passwordField.setOnClickListener(passwordClickListener);
			disableFields(passwordField);
			if (!chargeSelf) {

				((LinearLayout) findViewById(R.id.linear_fill))
						.setVisibility(View.VISIBLE);
			}
		}
		((TextView) findViewById(R.id.fill_note))
				.setText("请确保您输入的卡密正确。");

	}

	/**
	 * Clears focus and blocks focus by keys and by touch, so the field cannot be edited until
	 * enableFields runs.
	 */
	public static void disableFields(EditText... fields) {
		for (EditText field : fields) {
			field.clearFocus();
			field.setFocusableInTouchMode(false);
			field.setFocusable(false);
		}
	}

	/**
	 * Undoes disableFields and moves focus to each field in turn.
	 */
	public static void enableFields(EditText... fields) {
		for (EditText field : fields) {
			field.setFocusable(true);
			field.setFocusableInTouchMode(true);
			field.requestFocus();
		}
	}

	/**
	 * Field initializers run when the activity is constructed, so this listener, clickListener and
	 * handler exist before onCreate uses them.
	 */
	private View.OnClickListener passwordClickListener = new FillAccountClickListener(
			this);

	/**
	 * 响应事件
	 */
	private View.OnClickListener clickListener = new FillSubmitClickListener(this);
	/**
	 * Receives OrderQueryTask results and code 101.
	 */
	Handler handler = new FillResultHandler(this);

}
