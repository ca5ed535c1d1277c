/*
 * Shows the options for exchanging gifted minutes for caller-number display. The list starts with
 * an empty adapter, a persistent progress dialog is shown, and an OptionsRequest runs on a new
 * thread and reports through loadHandler. That handler is bound to this activity and can reach
 * showNumAdapter, progressDialog and loaded. One listener serves both the back area and the pay
 * button.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.adapter.GiftListAdapter2;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.ui.view.TextListView;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.OptionsRequest;

import java.util.ArrayList;

public class ExchangeShowNumberActivity extends Activity {
	GiftListAdapter2 showNumAdapter;
	private ListView showNumList;
	private View.OnClickListener clickListener = new ExchangeShowNumClickListener(this);
	TextListView showInfoList;


	Handler loadHandler = new ExchangeShowNumHandler(this);


	CustomDialog progressDialog, resultDialog;
	/**
	 * Cleared in onCreate before each load begins.
	 */
	boolean loaded;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_show_number);
		loaded = false;
		((TextView) this.findViewById(R.id.tv_title)).setText("赠送时长兑换去电显号");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		showNumList = (ListView) this.findViewById(R.id.showNumList);
		showInfoList = (TextListView) this.findViewById(R.id.show_info);
		showInfoList.initItems();
		showInfoList.setItemTextColor(Color.parseColor("#696969"));
		((Button) this.findViewById(R.id.btn_pay)).setOnClickListener(clickListener);
		// Starts empty so the list can be shown while the options are still loading.
		showNumAdapter = new GiftListAdapter2(this, new ArrayList());
		showNumList.setAdapter(showNumAdapter);
		progressDialog = DialogHelper.showPersistentDialog(this, getResources().getString(R.string.prog_msg));
		// The request runs off the UI thread, and its result reaches the UI only through
		// loadHandler; each onCreate starts a new request.
		Thread thread = new Thread(new OptionsRequest(loadHandler));
		thread.start();

	}

	
	
}
