package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmevex.app.Hosts;
import com.pelmevex.app.R;
import com.pelmevex.app.Screens;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.ui.fill.HBFillListApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pelmevex.server.AppServerStub;

import static com.pelmevex.app.Screens.dialogText;
import static com.pelmevex.app.Screens.started;
import static com.pelmevex.app.Screens.text;
import static com.pelmevex.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The monthly plan, the month card, the caller-ID display, its exchange and gifts of the plan. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
	private static AppServerStub server;

	@BeforeClass
	public static void hosts() throws Exception {
		server = Hosts.appServer();
	}

	private static AppServerStub.Account logIn(String account, double balance) throws Exception {
		AppServerStub.Account a = Hosts.storeAccount(account, "123456", "138" + account.substring(2), "Buyer");
		a.leaveMoney = balance;
		return a;
	}

	/** Opens the monthly plan and taps its first offer (10 yuan). */
	private static OperationReserveActivity buyPlan() throws Exception {
		final OperationReserveActivity plan = Robolectric.buildActivity(OperationReserveActivity.class).setup().get();
		assertTrue(waitFor(() -> plan.mealLayout.getChildCount() == 1));
		String shown = Screens.texts(plan.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("来电显示您的号码") && shown.contains("￥10") && shown.contains("包月10元"));
		plan.mealLayout.getChildAt(0).findViewById(R.id.layout_item).performClick();
		return plan;
	}

	/** What the personal tab shows of the monthly plan. */
	private static String planShown() throws Exception {
		final com.pelmevex.app.ui.PersonalScreen tab = Robolectric.buildActivity(com.pelmevex.app.ui.PersonalScreen.class).setup().get();
		assertTrue(waitFor(() -> text(tab, R.id.shownbaoyue_meal).length() > 0));
		return text(tab, R.id.shownbaoyue_meal);
	}

	@Test
	public void monthlyPlanWithTooLittleBalanceLeadsToRechargeForThatPlan() throws Exception {
		logIn("1000000041", 2);
		OperationReserveActivity plan = buyPlan();
		Intent recharge = started(plan, 3000);
		assertEquals(HBFillListApp.class.getName(), recharge.getComponent().getClassName());
		assertEquals("1", recharge.getStringExtra("BusinessId"));
		assertEquals("10", recharge.getStringExtra("MONEY"));
		HBFillListApp fill = (HBFillListApp) Screens.open(recharge);
		ListView ways = (ListView) fill.findViewById(R.id.list_fill);
		assertEquals(View.VISIBLE, ways.getVisibility());
		assertEquals(5, ways.getAdapter().getCount());
		assertEquals(2.0, server.getAccount("1000000041").leaveMoney, 0.001);
	}

	@Test
	public void monthlyPlanIsBoughtFromTheBalanceAndTheResultShown() throws Exception {
		Hosts.logIn("1000000042", "123456", "13800000042", "Buyer").leaveMoney = 25;
		assertEquals("未开通", planShown());
		OperationReserveActivity plan = buyPlan();
		Activity result = Screens.open(started(plan, 3000));
		assertEquals(OpenningBussineeResult.class, result.getClass());
		assertEquals("开通成功", text(result, R.id.tv_title));
		assertEquals("￥15.00", text(result, R.id.local_money));
		assertTrue(plan.isFinishing());
		assertEquals(15.0, server.getAccount("1000000042").leaveMoney, 0.001);
		assertEquals("可用30天", planShown());
	}

	@Test
	public void monthCardNumberGoesToTheServerAndItsRefusalIsShown() throws Exception {
		logIn("1000000043", 0);
		UseMonthCardActivity card = Robolectric.buildActivity(UseMonthCardActivity.class).setup().get();
		card.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(dialogText().contains("请输入包月卡号"));
		((EditText) card.findViewById(R.id.cardEdit)).setText(" 88886666 ");
		card.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(waitFor(() -> dialogText().contains("月卡卡号无效")));
		assertTrue(server.log.get(server.log.size() - 1).startsWith("34/0014") && server.log.get(server.log.size() - 1).contains("pc=88886666"));
		assertTrue(card.canSubmit);
	}

	@Test
	public void callerIdDisplayWithTooLittleBalanceShowsWhyAndLeadsToRecharge() throws Exception {
		logIn("1000000044", 3);
		final ShowNumberActivity show = Robolectric.buildActivity(ShowNumberActivity.class).setup().get();
		assertTrue(waitFor(() -> show.mealLayout.getChildCount() == 1));
		assertTrue(Screens.texts(show.mealLayout).toString().contains("包月10元"));
		show.findViewById(R.id.btn_pay).performClick();
		assertTrue(waitFor(() -> dialogText().contains("开通需要10元")));
		ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
		assertEquals(HBFillListApp.class.getName(), started(show, 3000).getComponent().getClassName());
		assertTrue(show.isFinishing());
	}

	@Test
	public void talentExchangesGiftTimeForTheCallerIdDisplay() throws Exception {
		AppServerStub.Account a = logIn("1000000045", 0);
		a.level = 2;
		final ShowNumberActivity show = Robolectric.buildActivity(ShowNumberActivity.class).setup().get();
		assertTrue(waitFor(() -> show.mealLayout.getChildCount() == 1));
		show.findViewById(R.id.exchangeShowNumLayout).performClick();
		final ExchangeShowNumberActivity exchange = (ExchangeShowNumberActivity) Screens.open(started(show, 3000));
		assertTrue(waitFor(() -> exchange.loaded));
		// 5 yuan of gift time is not enough
		exchange.findViewById(R.id.btn_pay).performClick();
		assertTrue(waitFor(() -> dialogText().contains("赠送时长不足")));
		a.presentMoney = 12;
		exchange.findViewById(R.id.btn_pay).performClick();
		Activity result = Screens.open(started(exchange, 3000));
		assertEquals(ExchangeShowNumResultActivity.class, result.getClass());
		assertEquals("去电显号已开通一个月", text(result, R.id.use_info));
		assertEquals(2.0, a.presentMoney, 0.001);
	}

	@Test
	public void aPlanIsGivenToAPickedContact() throws Exception {
		logIn("1000000046", 30);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class).putExtra("isTarlent", true);
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
		ContactEntry carol = new ContactEntry();
		carol.displayName = "Carol";
		carol.phoneNumbers.add("13912345678");
		ContactManager.getInstance(account).getContacts().add(carol);
		account.findViewById(R.id.monthlyGiveLayout).performClick();
		org.robolectric.android.controller.ActivityController<PickFriendToGiveActivity> picker =
				Robolectric.buildActivity(PickFriendToGiveActivity.class, started(account, 3000)).setup();
		PickFriendToGiveActivity pick = picker.get();
		ListView list = (ListView) pick.findViewById(R.id.listView);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		list.getChildAt(0).findViewById(R.id.pick_friend_layout).performClick();
		pick.findViewById(R.id.btn_right_txt).performClick();
		Intent give = started(pick, 3000);
		assertEquals("13912345678", give.getStringExtra("phone"));
		// the closed picker no longer takes the contact list's updates
		picker.destroy();
		java.util.List<?> updated = org.robolectric.util.ReflectionHelpers.getField(ContactManager.getInstance(pick), "handlers");
		assertTrue(!updated.contains(org.robolectric.util.ReflectionHelpers.getField(pick, "dataHandler")));

		final PresentGiveMonthActivity present = (PresentGiveMonthActivity) Screens.open(give);
		assertTrue(waitFor(() -> present.requesting));
		present.findViewById(R.id.btn_right_txt).performClick();
		assertTrue(waitFor(() -> dialogText().contains("已成功为13912345678赠送包月一个月")));
		String sent = server.log.get(server.log.size() - 1);
		assertTrue(sent, sent.startsWith("34/0011") && sent.contains("pn=13912345678"));
		assertEquals(20.0, server.getAccount("1000000046").leaveMoney, 0.001);
	}
}
