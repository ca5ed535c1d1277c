/*
 * Runs a bank-card top-up through the UnionPay payment plugin. onCreate sets up the amount
 * spinner, preselects "100元" or the MONEY extra, and hides the account fields when charging
 * oneself. The confirm listener uses getAccount and startPay. startPay calls the plugin and, on
 * result codes 2 or -1, offers to install it. The plugin's outcome returns in onActivityResult as
 * a pay_result string shown in a dialog, and reportBusiness sends the user and business ids on a
 * background thread when a business id is set.
 */
package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.payment.PayPluginHelper;
import com.pelmevex.app.R;
import com.pelmevex.app.ui.adapter.InviteSpinnerAdapter;
import com.pelmevex.app.ui.view.CustomDialog;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.MonthlyPackageTask;

/**
 * 使用银联充值
 */
public class HBUnionpayApp extends Activity {
	private Button rightButton;
	private LinearLayout leftLayout;
	
	private TextView alipayAccountLabel;
	private TextView confirmAccountLabel;
	EditText alipayAccountInput;
	EditText confirmAccountInput;
	
	/**
	 * The field can use Mode_Buy although it is declared further down, because that constant is a
	 * compile-time static string.
	 */
	String payMode = Mode_Buy;
	String cardType;
	
	InviteSpinnerAdapter amountAdapter;
	Spinner amountSpinner;
	
	CustomDialog loadingDialog;
	
	boolean isSelfCharge;
	
	String businessId;
	String userId;
	
	View.OnClickListener rightClickListener = new UnionpayConfirmListener(HBUnionpayApp.this);
	private View.OnClickListener leftClickListener = new UnionpayCloseListener(HBUnionpayApp.this);
	
	Handler handler = new UnionpayHandler(HBUnionpayApp.this);

	// 支付控件返回支付结果成功时
	private static final String Success = "success";
	// 支付控件返回支付结果失败时
	private static final String Fail = "fail";
	// 支付控件返回支付结果取消时
	private static final String Cancel = "cancel";
	// 购买
	private static final String Mode_Buy = "00";

	/**
	 * When charging oneself the stored account name is used; otherwise the text typed into the
	 * account field is used.
	 */
	static String getAccount(HBUnionpayApp app, boolean isSelf) {
		return isSelf ? AppSettings.getAccountName() : app.alipayAccountInput.getText().toString();
	}

	static void startPay(HBUnionpayApp app, String payInfo) {
		// Only results 2 and -1 bring up the install prompt; for any other result this method does
		// nothing more.
		int result = PayPluginHelper.startPay(app, payInfo, app.payMode);
		// 返回2或-1时提示安装支付控件
		if (result == 2 || result == -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(app);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			// 确定 sits in the negative slot and runs UnionpayDialogListener. 取消 sits in the
			// positive slot and runs UnionpayDialogCloseListener.
			builder.setNegativeButton("确定", new UnionpayDialogListener(app));
			builder.setPositiveButton("取消", new UnionpayDialogCloseListener(app));
			builder.create().show();
		}
	}

	/**
	 * Skips sending when businessId is null or empty; otherwise it joins the ids with a comma on a
	 * new thread.
	 */
	static void reportBusiness(HBUnionpayApp app) {
		if (app.businessId != null && app.businessId.length() > 0) {
			String info = app.userId + "," + app.businessId;
			new Thread(new MonthlyPackageTask(info)).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The method returns without a dialog when no result Intent comes back.
		if (data == null) {
			return;
		}
		String msg = "";
		String str = data.getExtras().getString("pay_result");
		// A pay_result outside the three known values leaves msg empty, and the dialog is still
		// shown with no message.
		if (str.equalsIgnoreCase(Success)) {
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase(Fail)) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase(Cancel)) {
			msg = "用户取消了支付";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(HBUnionpayApp.this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionpay_layout);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("银行卡充值");
		leftLayout = (LinearLayout)findViewById(R.id.title_bar_left_layout);
		leftLayout.setOnClickListener(leftClickListener);
		
		rightButton = (Button)findViewById(R.id.btn_right_txt);
		//右按钮
		rightButton.setText("确定");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(rightClickListener);
		
		alipayAccountLabel = (TextView)findViewById(R.id.alipayAccountTextView);
		confirmAccountLabel = (TextView)findViewById(R.id.confir_account_text);
		alipayAccountInput = (EditText)findViewById(R.id.alipayAccountEditText);
		confirmAccountInput = (EditText)findViewById(R.id.fill_confir_account);
		
		amountSpinner = (Spinner)findViewById(R.id.alipaySpinner);
		amountAdapter = new InviteSpinnerAdapter(HBUnionpayApp.this, getResources().getStringArray(R.array.alipay_money));
		amountSpinner.setAdapter(amountAdapter);
		amountSpinner.setPrompt(getResources().getString(R.string.alipay_money_alert_title));
		// "100元" is only the default; a MONEY extra below overrides it, for example "50" is looked
		// up as "50元".
		amountSpinner.setSelection(amountAdapter.indexOfValue("100元"));
		
		isSelfCharge = getIntent().getExtras().getBoolean("CHARGE_SELF");

		// The account label, account input and both confirmation views are hidden only for self
		// charge; otherwise all four stay visible.
		View[] views = {alipayAccountLabel, alipayAccountInput, confirmAccountLabel, confirmAccountInput};
		if (isSelfCharge) {
			for (View view : views) {
				view.setVisibility(View.GONE);
			}
		}
		
		String moneyStr = getIntent().getExtras().getString("MONEY");
		if(moneyStr != null){
			amountSpinner.setSelection(amountAdapter.indexOfValue(moneyStr + "元"));
		}
		
		// Kept so reportBusiness can decide whether to send anything.
		businessId = getIntent().getExtras().getString("BusinessId");
	}
}
