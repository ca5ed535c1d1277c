/*
 * Tenpay charge page. onCreate fills the amount spinner from the alipay_money array and preselects
 * "100元" or the MONEY extra. It hides the account inputs when CHARGE_SELF is set and keeps the
 * BusinessId extra. TenPayClickListener checks the input and starts a TenpayRecharge whose result
 * reaches handler, a TenPayResultHandler. That handler sets orderId from the returned URL and
 * calls reportBusinessOrder before opening the payment page.
 */
package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.MonthlyPackageTask;

public class SQBTenPayFill extends Activity {

	/**
	 * Shown by TenPayClickListener and dismissed by TenPayResultHandler.
	 */
	CustomDialog progressDialog;
	ArrayAdapter amountAdapter;
	Spinner amountSpinner;
	EditText confirmAccountField;
	private TextView accountLabel;
	EditText accountField;

	boolean chargeSelf;

	/**
	 * From the BusinessId extra; when null or empty, reportBusinessOrder does nothing.
	 */
	String businessId;

	/**
	 * Taken from the order= parameter of the recharge URL by TenPayResultHandler; null until then.
	 */
	String orderId;
	/**
	 * Spinner text with "元" removed, for example "100".
	 */
	String selectedAmount;

	/**
	 * 为自己充值时取登录账号，否则取输入的账号
	 */
	static String getChargeAccount(SQBTenPayFill fill, boolean chargeSelf) {
		return chargeSelf ? AppSettings.getAccountName() : fill.accountField
				.getText().toString();
	}

	/**
	 * Sends "orderId,businessId" on a background thread when a business id is present. If no order
	 * id was found, string concatenation puts "null" in its place.
	 */
	static void reportBusinessOrder(SQBTenPayFill fill) {
		if (fill.businessId != null && fill.businessId.length() > 0) {
			String orderPara = fill.orderId + "," + fill.businessId;
			new Thread(new MonthlyPackageTask(orderPara)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_list);
		((TextView) findViewById(R.id.tv_title)).setText(getResources()
				.getString(R.string.tenpay_fill));
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				clickListener);
		Button btn_right = (Button) findViewById(R.id.btn_right_txt);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(clickListener);
		accountLabel = (TextView) findViewById(R.id.alipayAccountTextView);
		accountField = (EditText) findViewById(R.id.alipayAccountEditText);
		amountSpinner = (Spinner) findViewById(R.id.alipaySpinner);
		((TextView) findViewById(R.id.alertinfo)).setText(getResources()
				.getString(R.string.tenpay_info));
		amountAdapter = ArrayAdapter.createFromResource(SQBTenPayFill.this,
				R.array.alipay_money, android.R.layout.simple_spinner_item);
		amountAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		amountSpinner.setAdapter(amountAdapter);
		amountSpinner.setPrompt(getResources().getString(
				R.string.alipay_money_alert_title));
		// Default choice; a MONEY extra below overrides it.
		amountSpinner.setSelection(amountAdapter.getPosition("100元"));
		chargeSelf = getIntent().getExtras().getBoolean("CHARGE_SELF");
		confirmAccountField = (EditText) findViewById(R.id.fill_confir_account);
		// When charging self, the account label, both account fields and the confirm label are
		// hidden, since the login name is used instead.
		if (chargeSelf) {
			accountLabel.setVisibility(View.GONE);
			accountField.setVisibility(View.GONE);
			confirmAccountField.setVisibility(View.GONE);
			((TextView) findViewById(R.id.confirm_acc_text))
					.setVisibility(View.GONE);

		}
		// MONEY comes without the unit, so "50" selects the "50元" entry.
		String selectAmount = getIntent().getExtras().getString("MONEY");
		if (selectAmount != null)
			amountSpinner.setSelection(amountAdapter.getPosition(selectAmount
					+ "元"));
		businessId = getIntent().getExtras().getString("BusinessId");

	}

	/**
	 * 响应事件
	 */
	private View.OnClickListener clickListener = new TenPayClickListener(this);
	/**
	 * Receives message 6400 with the TenpayRecharge result.
	 */
	Handler handler = new TenPayResultHandler(this);
}
