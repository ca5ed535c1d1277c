/*
 * Collects a top-up amount and a target account, requests an order from the server, then hands the
 * signed order to the Alipay payment plugin. submitCharge starts the order request on a thread and
 * gives it chargeHandler. startPay builds the order string and passes payHandler to SecurePayer,
 * and getResultMessage turns plugin return codes into text. chargeSelf comes from the intent; it
 * decides whether the logged-in account is charged and hides the account inputs.
 */
package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.adapter.InviteSpinnerAdapter;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.MessageDialog;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.PayPluginChecker;
import com.pelmevex.app.util.UiUtils;
import com.pelmevex.app.util.SecurePayer;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.AlipayOrderRequest;
import pelmevex.max.webinterface.MonthlyPackageTask;

public class HBAlipayApp extends Activity implements AdapterView.OnItemClickListener {
	
	static String TAG = "HBAlipayApp";
	
	Spinner moneySpinner;
	
	InviteSpinnerAdapter moneyAdapter;
	
	private TextView alipayAccountLabel;
	
	EditText confirmAccountInput;
	
	EditText accountInput;
	
	/**
	 * True when topping up the logged-in account; in that case getAccount ignores the input fields
	 * and submitCharge skips its checks.
	 */
	boolean chargeSelf;
	
	/**
	 * Optional id from the intent; when non-empty, notifyBusinessOrder reports the trade number
	 * together with it.
	 */
	String businessId;
	
	String tradeNo;
	
	String orderId;
	
	private LinearLayout titleBarLeftLayout;
	
	private Button confirmButton;
	
	CustomDialog loadingDialog;
	
	/**
	 * Shown while the payment plugin runs; dismissProgress sets it to null, so a second dismiss
	 * does nothing.
	 */
	ProgressDialog progressDialog = null;
	
	View.OnClickListener confirmClickListener = new AlipayAmountSelectListener(this);
	
	private View.OnClickListener backClickListener = new AlipayBackClickListener(this);
	
	Handler payHandler = new AlipayResultHandler(this);
		
	Handler chargeHandler = new AlipayQueryHandler(this);
	
	/*
	 * 根据支付宝返回码获取提示信息
	 */
	static String getResultMessage(String resultCode) {
		String message;
		// Empty and unknown codes both give an empty message; the code must not be null, since the
		// else branch calls equals on it.
		if ("".equals(resultCode)) {
			message = "";
		} else {
			message = "";
			if (resultCode.equals("9000")) {
				message = "操作成功";
			} else if (resultCode.equals("4000")) {
				message = "系统异常";
			} else if (resultCode.equals("4001")) {
				message = "数据格式不正确";
			} else if (resultCode.equals("4003")) {
				message = "该用户绑定的支付宝账户被冻结或不允许支付";
			} else if (resultCode.equals("4004")) {
				message = "该用户已解除绑定";
			} else if (resultCode.equals("4005")) {
				message = "绑定失败或没有绑定";
			} else if (resultCode.equals("4006")) {
				message = "订单支付失败";
			} else if (resultCode.equals("4010")) {
				message = "重新绑定账号";
			} else if (resultCode.equals("6000")) {
				message = "支付服务正在进行升级操作";
			} else if (resultCode.equals("6001")) {
				message = "用户中途取消支付操作";
			}
		}
		return message;
	}
	
	/*
	 * 根据用户输入的账号，或者当前账号获取需要充值的账号
	 */
	final String getAccount(boolean chargeSelf) {
		if (chargeSelf) {
			return AppSettings.getAccountName();
		} else {
			// Uses the confirm field, which submitCharge has already compared with the other
			// field.
			return confirmAccountInput.getText().toString();
		}
	}
	
	/*
	 * 拼接订单信息并调起支付宝支付
	 */
	static void startPay(HBAlipayApp app, AlipayOrder order) {
		// Nothing happens when the plugin check fails; any exception while building the order or
		// paying shows the remote-call failure toast instead.
		if (new PayPluginChecker(app).check()) {
			try {
				// tradeNo is stored before paying so notifyBusinessOrder can report it.
				app.tradeNo = order.outTradeNo;
				notifyBusinessOrder(app);
				// Builds key="value" pairs joined by &, ending with sign and sign_type; the values
				// are inserted as given, with no escaping.
				String orderInfo = "partner=\"" + order.partner + "\"";
				orderInfo += "&";
				orderInfo += "seller=\"" + order.seller + "\"";
				orderInfo += "&";
				orderInfo += "out_trade_no=\"" + order.outTradeNo + "\"";
				orderInfo += "&";
				orderInfo += "subject=\"" + order.subject + "\"";
				orderInfo += "&";
				orderInfo += "body=\"" + order.body + "\"";
				orderInfo += "&";
				// The price prefix is removed so that total_fee holds only the amount, e.g.
				// "一口价：100" becomes "100".
				orderInfo += "total_fee=\"" + order.price.replace("一口价：", "") + "\"";
				orderInfo += "&";
				orderInfo += "notify_url=\"" + order.notifyUrl + "\"";
				orderInfo += "&sign=\"" + order.sign + "\"&" + "sign_type=\"" + order.signType + "\"";
				Logger.info(orderInfo);
				// The progress dialog is replaced only when the pay call reports that it started.
				if (new SecurePayer().pay(orderInfo, app.payHandler, app)) {
					app.dismissProgress();
					app.progressDialog = UiUtils.createProgressDialog(app, "正在支付");
				}
			} catch (Exception e) {
				Toast.makeText(app, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/*
	 * 校验输入的账号后提交充值请求
	 */
	static void submitCharge(HBAlipayApp app) {
		String account = app.confirmAccountInput.getText().toString();
		String accountAgain = app.accountInput.getText().toString();
		// For another account, both fields need at least 10 characters and must match; when
		// charging oneself, both checks are skipped.
		if (!app.chargeSelf && (account.length() < 10 || accountAgain.length() < 10)) {
			new MessageDialog(app, "您输入的手机号或账号格式不正确");
		} else if (!app.chargeSelf && !account.equals(accountAgain)) {
			new MessageDialog(app, "您两次输入的信息不一致，请重新输入");
		} else {
			// The request runs on its own thread and reports to chargeHandler, while the
			// persistent dialog stays up until loadingDialog is dismissed.
			new Thread(new AlipayOrderRequest(app.chargeHandler, app.getAccount(app.chargeSelf), app.orderId, app.chargeSelf)).start();
			app.loadingDialog = DialogHelper.showPersistentDialog(app, app.getResources().getString(R.string.prog_msg));
		}
	}
	
	/*
	 * 有 BusinessId 时上报订单号
	 */
	static void notifyBusinessOrder(HBAlipayApp app) {
		if (app.businessId != null && app.businessId.length() > 0) {
			// Trade number and business id are joined by a comma, e.g. "T1" and "B2" give "T1,B2".
			String params = app.tradeNo + "," + app.businessId;
			new Thread(new MonthlyPackageTask(params)).start();
		}
	}
	
	/*
	 * 取消显示进度窗口
	 */
	final void dismissProgress() {
		// Errors from dismissing are only logged, so this can be called whether or not a dialog is
		// showing.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 初始化
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_list);
		
		((TextView) findViewById(R.id.tv_title)).setText("支付宝充值");
		
		titleBarLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
		titleBarLeftLayout.setOnClickListener(backClickListener);
		confirmButton = (Button) findViewById(R.id.btn_right_txt);
		confirmButton.setText("确定");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(confirmClickListener);
		
		alipayAccountLabel = (TextView) findViewById(R.id.alipayAccountTextView);
		confirmAccountInput = (EditText) findViewById(R.id.fill_confir_account);
		accountInput = (EditText) findViewById(R.id.alipayAccountEditText);

		moneySpinner = (Spinner) findViewById(R.id.alipaySpinner);
		moneyAdapter = new InviteSpinnerAdapter(this, getResources().getStringArray(R.array.alipay_money));
		moneySpinner.setAdapter(moneyAdapter);
		moneySpinner.setPrompt(getResources().getString(R.string.alipay_money_alert_title));
		// Selects 100元 by default; a MONEY value from the intent overrides it below.
		moneySpinner.setSelection(moneyAdapter.indexOfValue("100元"));
		
		// getExtras() must be non-null here, as it is for the bundle
		// HBFillListApp.startPayActivity builds.
		chargeSelf = getIntent().getExtras().getBoolean("CHARGE_SELF");
		if (chargeSelf) {
			alipayAccountLabel.setVisibility(View.GONE);
			confirmAccountInput.setVisibility(View.GONE);
			accountInput.setVisibility(View.GONE);
			
			TextView confirmAccLabel = (TextView) findViewById(R.id.confirm_acc_text);
			confirmAccLabel.setVisibility(View.GONE);
		}
		
		String money = getIntent().getExtras().getString("MONEY");
		if (money != null) {
			// MONEY is a bare number, so 元 is appended to match the spinner entries; e.g. "50"
			// selects "50元".
			moneySpinner.setSelection(moneyAdapter.indexOfValue(money + "元"));
		}
		
		businessId = getIntent().getExtras().getString("BusinessId");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

}
