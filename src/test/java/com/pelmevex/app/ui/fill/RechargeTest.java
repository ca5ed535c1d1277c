package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelmevex.server.AppServerStub;

import static com.pelmevex.app.Screens.dialogText;
import static com.pelmevex.app.Screens.follow;
import static com.pelmevex.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge, from the amounts list to each way to pay and its (unpaid) answer. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	private static final String UNPAID = "支付未完成，余额不足";
	private static AppServerStub server;

	@BeforeClass
	public static void hosts() throws Exception {
		server = Hosts.appServer();
	}

	@Before
	public void logIn() throws Exception {
		Hosts.storeAccount("1000000031", "123456", "13800000031", "Payer");
	}

	/** Types the digits one key at a time, as the card fields' watcher expects. */
	private static void typeKeys(EditText field, String digits) {
		for (char c : digits.toCharArray())
			field.append(String.valueOf(c));
	}

	/** Opens the recharge screen, waits for the server's amounts, taps the second one (50) and then the way to pay. */
	private static Activity payWith(int way) throws Exception {
		final HBFillListApp list = Robolectric.buildActivity(HBFillListApp.class).setup().get();
		assertTrue(waitFor(() -> list.chargeLayout.getChildCount() == 3));
		assertEquals(View.GONE, list.findViewById(R.id.list_fill).getVisibility());
		list.chargeLayout.getChildAt(1).findViewById(R.id.layout_item).performClick();
		ListView ways = (ListView) list.findViewById(R.id.list_fill);
		assertEquals(View.GONE, list.chargeLayout.getVisibility());
		assertEquals(View.VISIBLE, ways.getVisibility());
		assertEquals("支付方式", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		ways.performItemClick(null, way, way);
		Activity pay = follow(list, 2000);
		assertEquals("50", pay.getIntent().getStringExtra("MONEY"));
		return pay;
	}

	/** The payment screen shows the amount picked (50), and the request it sends carries it. */
	private static void paysFifty(Activity pay, String command, String amount) throws Exception {
		assertEquals("50元", ((android.widget.Spinner) pay.findViewById(R.id.alipaySpinner)).getSelectedItem().toString());
		pay.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(waitFor(() -> server.log.size() > 0 && server.log.get(server.log.size() - 1).startsWith(command)));
		String sent = server.log.get(server.log.size() - 1);
		assertTrue(sent, sent.contains(amount));
	}

	@Test
	public void amountsComeFromTheServerAndABusinessHidesBankTransfer() throws Exception {
		final HBFillListApp list = Robolectric.buildActivity(HBFillListApp.class).setup().get();
		assertTrue(waitFor(() -> list.chargeLayout.getChildCount() == 3));
		String shown = Screens.texts(list.chargeLayout).toString();
		assertTrue(shown, shown.contains("￥30") && shown.contains("￥50") && shown.contains("￥100"));
		assertEquals(6, ((ListView) list.findViewById(R.id.list_fill)).getAdapter().getCount());

		Intent business = new Intent(RuntimeEnvironment.getApplication(), HBFillListApp.class).putExtra("BusinessId", "19")
				.putExtra("MONEY", "10");
		HBFillListApp forPlan = Robolectric.buildActivity(HBFillListApp.class, business).setup().get();
		ListView ways = (ListView) forPlan.findViewById(R.id.list_fill);
		assertEquals(View.VISIBLE, ways.getVisibility());
		assertEquals(5, ways.getAdapter().getCount());
		ways.performItemClick(null, 2, 2);
		Intent alipay = Screens.nextStarted(forPlan, 1000);
		assertEquals("19", alipay.getStringExtra("BusinessId"));
		assertEquals("10", alipay.getStringExtra("MONEY"));
	}

	@Test
	public void prepaidCardIsSpacedSentAndTheServersAnswerShown() throws Exception {
		final Activity card = payWith(0);
		assertEquals(HBHandFillApp.class, card.getClass());
		EditText number = (EditText) card.findViewById(R.id.fill_cardnum);
		typeKeys(number, "12345678901234567");
		typeKeys((EditText) card.findViewById(R.id.fill_password), "123456789012345678");
		assertEquals("1234 5678 9012 3456 7", number.getText().toString());
		card.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(waitFor(() -> dialogText().contains("充值卡支付未完成")));
		String sent = server.log.get(server.log.size() - 1);
		assertTrue(sent, sent.startsWith("31/0002") && sent.contains("1000000031,12345678901234567*50,123456789012345678"));
	}

	@Test
	public void alipayAsksTheServerForTheOrderAndShowsItsAnswer() throws Exception {
		Activity alipay = payWith(2);
		assertEquals(HBAlipayApp.class, alipay.getClass());
		paysFifty(alipay, "31/0103", "pm=50");
		assertTrue(waitFor(() -> dialogText().contains(UNPAID)));
	}

	@Test
	public void tenpayAsksTheServerForItsPageAndShowsItsAnswer() throws Exception {
		Activity tenpay = payWith(3);
		assertEquals(SQBTenPayFill.class, tenpay.getClass());
		paysFifty(tenpay, "31/0102", "*50");
		assertTrue(waitFor(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(null, shadowOf(tenpay).getNextStartedActivity());
	}

	@Test
	public void unionpayAsksTheServerForATradeAndShowsItsAnswer() throws Exception {
		Activity unionpay = payWith(4);
		assertEquals(HBUnionpayApp.class, unionpay.getClass());
		paysFifty(unionpay, "31/0104", "pm=50");
		assertTrue(waitFor(() -> dialogText().contains(UNPAID)));
	}

	@Test
	public void bankTransferShowsTheAccountsAndItsNoticeReachesTheServer() throws Exception {
		Activity transfer = payWith(5);
		assertEquals(HBTransAccApp.class, transfer.getClass());
		View accounts = null, notice = null;
		for (View v : transfer.findViewById(R.id.setlayout_1).getTouchables())
			if ("转账账户信息".equals(v.getTag()))
				accounts = v;
			else if ("发送转账通知".equals(v.getTag()))
				notice = v;
		accounts.performClick();
		Activity info = follow(transfer, 2000);
		assertEquals(HBTransAcckInfoApp.class, info.getClass());
		assertTrue(Screens.texts(info.getWindow().getDecorView()).toString().contains("6222000000000000"));

		notice.performClick();
		Activity send = follow(transfer, 2000);
		assertEquals(HBSendTransMessageApp.class, send.getClass());
		assertEquals("50", ((EditText) send.findViewById(R.id.money)).getText().toString());
		send.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(dialogText().contains("选择转账的银行"));
		send.findViewById(R.id.buildbank).performClick();
		send.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(waitFor(() -> dialogText().contains("转账通知")));
		String sent = server.log.get(server.log.size() - 1);
		assertTrue(sent, sent.startsWith("31/0101") && sent.contains(",1000000031,50"));
		assertFalse(server.getAccount("1000000031").leaveMoney > 0);
	}

	/** The plug-in is installed on the phone (a test's own set-up; the stand-in still answers unpaid). */
	private static void install(String pkg) {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void alipaysPlugInMissingIsToldAndItsUnpaidAnswerShown() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HBAlipayApp.class).putExtra("CHARGE_SELF", true)
				.putExtra("MONEY", "50");
		HBAlipayApp alipay = Robolectric.buildActivity(HBAlipayApp.class, intent).setup().get();
		AlipayOrder order = new AlipayOrder();
		order.outTradeNo = "T20261216001";
		order.price = "一口价：50";
		HBAlipayApp.startPay(alipay, order);
		assertTrue(dialogText().contains("您还没有安装支付宝安全支付服务"));

		install(com.alipay.android.app.IAlixPay.PACKAGE);
		HBAlipayApp.startPay(alipay, order);
		assertTrue(waitFor(() -> dialogText().contains("用户中途取消支付操作")));
	}

	@Test
	public void unionpaysPlugInMissingOffersItsInstallAndItsAnswerIsShown() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HBUnionpayApp.class).putExtra("CHARGE_SELF", true);
		HBUnionpayApp unionpay = Robolectric.buildActivity(HBUnionpayApp.class, intent).setup().get();
		HBUnionpayApp.startPay(unionpay, "201612160000001");
		assertTrue(dialogText().contains("完成购买需要安装银联支付控件"));
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		Intent download = Screens.nextStarted(unionpay, 1000);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().contains("securepayplugin"));

		install(com.payment.PayPluginHelper.PLUGIN_PACKAGE);
		HBUnionpayApp.startPay(unionpay, "201612160000001");
		Intent plugin = shadowOf(unionpay).getNextStartedActivity();
		assertEquals("201612160000001", plugin.getStringExtra("paydata"));
		shadowOf(unionpay).receiveResult(plugin, android.app.Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		assertTrue(dialogText().contains("用户取消了支付"));
	}
}
