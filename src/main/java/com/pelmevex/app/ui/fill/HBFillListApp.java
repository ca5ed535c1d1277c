/*
 * Top-up entry screen whose one activity holds two views: a list of charge amounts (chargeLayout)
 * and a list of payment methods (fillListView). Without a BusinessId it loads the amounts through
 * a background ContentListRequest that reports to fillHandler. With one, it goes straight to the
 * method list and leaves out the last method. startPayActivity launches the screen for payType
 * with CHARGE_SELF, MONEY and any BusinessId. toggleChargeView swaps the two views and their
 * titles, and the back key returns to the amounts when they were loaded.
 */
package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.model.ChargeMoney;
import com.pelmevex.app.model.StatusInfo;
import com.pelmevex.app.ui.adapter.FillListAdapter;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.DialogHelper;

import java.util.ArrayList;

import pelmevex.max.webinterface.ContentListRequest;

public class HBFillListApp extends Activity {
	
	private TextView titleText;
	
	private ListView fillListView;
	
	private FillListAdapter fillAdapter;
	
	private ArrayList fillItems;
	
	private final String mobileCardLabel = "移动充值卡";
	
	private final String unicomCardLabel = "联通充值卡";
	
	private final String alipayLabel = "支付宝充值";
	
	private final String tenpayLabel = "财付通充值";
	
	private final String bankCardLabel = "银行卡充值";
	
	private final String bankTransferLabel = "银行转账";
	
	/**
	 * Each type value equals the index of its entry in labels and iconIds, and the case number in
	 * startPayActivity.
	 */
	private final int typeMobile = 0;
	
	private final int typeUnicom = 1;
	
	private final int typeAlipay = 2;
	
	private final int typeTenpay = 3;
	
	private final int typeUnionpay = 4;
	
	private final int typeTransfer = 5;
	
	/**
	 * labels and iconIds are parallel arrays: index i of one pairs with index i of the other, so
	 * both must change together.
	 */
	private String[] labels = new String[] {
		mobileCardLabel,
		unicomCardLabel,
		alipayLabel,
		tenpayLabel,
		bankCardLabel,
		bankTransferLabel
	};
	
	private int[] iconIds = new int[] {
		R.drawable.fill_motion,
		R.drawable.fill_unicom,
		R.drawable.fill_alipay_icon,
		R.drawable.tenpay,
		R.drawable.fill_unionpay_icon,
		R.drawable.fill_trans_acc
	};
	
	/**
	 * Index of the chosen payment method; startPayActivity switches on it, and a value outside 0
	 * to 5 launches nothing.
	 */
	int payType = 0;	 
	
	String businessId;
	
	/**
	 * Amount passed on as MONEY: it starts at 100, may come from the intent, and becomes the first
	 * listed amount when the rows are built.
	 */
	String money = "100";
	
	private View.OnClickListener backClickListener = new FillListClickListener(this);

	Handler fillHandler = new FillListResultHandler(this);
	
	/**
	 * Set once amounts are shown; onKeyDown uses it to decide whether back returns to the amount
	 * view.
	 */
	boolean moneyListLoaded;
	
	ArrayList moneyItems;
	
	LinearLayout chargeLayout;
	
	boolean chargeSelf;
	
	Context context;
	
	LayoutInflater inflater;
	
	CustomDialog loadingDialog;

	/*
	 * 构建列表item DO
	 */
	private ArrayList buildItems() {
		ArrayList list = new ArrayList();
		int len = labels.length;
		if (businessId != null && businessId.length() > 0) {
			len = len - 1; // 有 BusinessId 时不显示银行转账
		}
		// Only the first len entries are built, so dropping the last one removes bank transfer;
		// e.g. 6 labels become 5 items.
		for (int i = 0; i < len; ++i) {
			StatusInfo dto = new StatusInfo();
			dto.setMessage(labels[i]);
			dto.setStatus(iconIds[i]);
			list.add(dto);
		}
		return list;
	}

	/**
	 * Flips between the amount view and the method list; chargeLayout, fillListView and titleText
	 * must be set in onCreate before this runs.
	 */
	final void toggleChargeView() {
		if (chargeLayout.getVisibility() == View.VISIBLE) {
			chargeLayout.setVisibility(View.GONE);
			fillListView.setVisibility(View.VISIBLE);
			titleText.setText("支付方式");
		} else {
			chargeLayout.setVisibility(View.VISIBLE);
			fillListView.setVisibility(View.GONE);
			titleText.setText("充值");
		}
	}

	/*
	 * 显示充值金额列表，没有金额时直接切换到支付方式列表
	 */
	static void showMoneyItems(HBFillListApp app) {
		// Each amount gets an inflated row added to chargeLayout; a null or empty list switches
		// straight to the method list instead.
		if (app.moneyItems != null && app.moneyItems.size() > 0) {
			app.moneyListLoaded = true;
			for (int i = 0; i < app.moneyItems.size(); ++i) {
				ChargeMoney item = (ChargeMoney) app.moneyItems.get(i);
				View view = app.inflater.inflate(R.layout.fill_money_list, null);
				((TextView) view.findViewById(R.id.image_charge_money)).setText("￥" + item.getMoney());
				((TextView) view.findViewById(R.id.fill_text)).setText(item.getDescription());
				// The first row gets its own background colour, the hot badge and extra margins,
				// and its amount becomes the default money; the second row shows line2, and the
				// later rows show line.
				if (i == 0) {
					((TextView) view.findViewById(R.id.image_charge_money))
							.setBackgroundColor(Color.parseColor("#fd3c65"));
					view.findViewById(R.id.hotImg).setVisibility(View.VISIBLE);
					view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
					view.findViewById(R.id.line4).setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
							.findViewById(R.id.fill_item_layout).getLayoutParams();
					params.bottomMargin = 10;
					params.topMargin = 10;
					app.money = item.getMoney();
				} else if (i == 1) {
					((TextView) view.findViewById(R.id.image_charge_money))
							.setBackgroundColor(Color.parseColor("#2f9cdd"));
					view.findViewById(R.id.hotImg).setVisibility(View.GONE);
					view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
				} else {
					((TextView) view.findViewById(R.id.image_charge_money))
							.setBackgroundColor(Color.parseColor("#2f9cdd"));
					view.findViewById(R.id.hotImg).setVisibility(View.GONE);
					view.findViewById(R.id.line).setVisibility(View.VISIBLE);
				}
				// The row's ChargeMoney is kept as its tag for the row click listener.
				view.findViewById(R.id.layout_item).setTag(item);
				view.findViewById(R.id.layout_item).setOnClickListener(new FillListRowClickListener(app));
				app.chargeLayout.addView(view);
			}
			return;
		}
		app.toggleChargeView();
	}

	/*
	 * 根据选择的支付方式打开对应的充值界面
	 */
	static void startPayActivity(HBFillListApp app) {
		Bundle bundle = new Bundle();
		// Every launched screen gets CHARGE_SELF and MONEY, and gets BusinessId only when it is
		// non-empty.
		bundle.putBoolean("CHARGE_SELF", app.chargeSelf);
		bundle.putString("MONEY", app.money);
		if (app.businessId != null && app.businessId.length() > 0) {
			bundle.putString("BusinessId", app.businessId);
		}
		switch (app.payType) {
			// Both card top-ups share HBHandFillApp and differ only in CHARGE_TYPE "1" or "2" and
			// in TITLE.
			case 0:
				bundle.putString("CHARGE_TYPE", "1");
				bundle.putString("TITLE", "移动充值卡");
				ActivityLauncher.launchActivity(app.context, HBHandFillApp.class, bundle);
				break;
			case 1:
				bundle.putString("CHARGE_TYPE", "2");
				bundle.putString("TITLE", "联通充值卡");
				ActivityLauncher.launchActivity(app.context, HBHandFillApp.class, bundle);
				break;
			case 2:
				ActivityLauncher.launchActivity(app.context, HBAlipayApp.class, bundle);
				break;
			case 3:
				ActivityLauncher.launchActivity(app.context, SQBTenPayFill.class, bundle);
				break;
			case 4:
				ActivityLauncher.launchActivity(app.context, HBUnionpayApp.class, bundle);
				break;
			case 5:
				ActivityLauncher.launchActivity(app.context, HBTransAccApp.class, bundle);
				break;
			default:
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_list);

		context = this;
		inflater = LayoutInflater.from(this);
		
		Bundle bundle = getIntent().getExtras();
		// Always true here, so the pay screens charge the logged-in account.
		chargeSelf = true;

		chargeLayout = (LinearLayout) findViewById(R.id.fill_charge_layout);
		
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("充值");

		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				backClickListener);
		
		fillListView = (ListView) findViewById(R.id.list_fill);
		
		if (bundle != null) {
			businessId = bundle.getString("BusinessId");
			// A missing or empty MONEY keeps 100.
			money = (bundle.getString("MONEY") != null && bundle.getString("MONEY")
					.length() > 0) ? bundle.getString("MONEY") : "100";
		}

		// 有 BusinessId 时直接切换到支付方式列表，否则加载充值金额
		if (businessId != null && businessId.length() > 0) {
			toggleChargeView();
		} else {
			loadingDialog = DialogHelper.showPersistentDialog(context,
					getResources().getString(R.string.prog_msg));

			new Thread(new ContentListRequest(fillHandler))
					.start();
		}

		// Built after businessId is read, because buildItems drops bank transfer when an id is
		// present.
		fillItems = buildItems();

		fillAdapter = new FillListAdapter(this, fillItems);
		fillListView.setAdapter(fillAdapter);
		fillListView.setOnItemClickListener(new FillListItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; repeated events and other keys return false and
		// get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// From the method list, back returns to the amounts only if they were loaded;
			// otherwise, and from the amount view, the activity finishes.
			if (chargeLayout.getVisibility() != View.VISIBLE && moneyListLoaded) {
				toggleChargeView();
				return true;
			}
			finish();
			return true;
		} else {
			return false;
		}
	}
}
