/*
 * Shows the monthly plans that can be given to the number passed in the "phone" extra. onCreate
 * attaches an empty GiftListAdapter to the list, shows a persistent progress dialog and starts
 * OptionsRequest2 on a background thread, and PresentGiveMonthHandler receives its reply. The back
 * and confirm buttons share PresentGiveMonthClickListener.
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
import com.pelmevex.app.ui.adapter.GiftListAdapter;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.ui.view.TextListView;
import com.pelmevex.app.util.DialogHelper;

import java.util.ArrayList;

import pelmevex.max.webinterface.OptionsRequest2;

public class PresentGiveMonthActivity extends Activity {
	private ListView giveList;
	GiftListAdapter giveAdapter;
    String phone;
	CustomDialog progressDialog;
	CustomDialog confirmDialog;
	TextListView infoList;
	boolean requesting;
	
	Handler responseHandler = new PresentGiveMonthHandler(this);
	private View.OnClickListener clickListener = new PresentGiveMonthClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_present_give);
    	// Null when the extra is missing; PickFriendToGiveActivity supplies it when the pick flag
    	// is 1.
    	phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_title)).setText("向好友赠送包月");
        findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
        Button btnTmp = (Button)findViewById(R.id.btn_right_txt);
        btnTmp.setText(getResources().getString(R.string.dialog_ok));
        btnTmp.setVisibility(View.VISIBLE);
        btnTmp.setOnClickListener(clickListener);
        giveList = (ListView) findViewById(R.id.givelistView);
        infoList = (TextListView) findViewById(R.id.show_info);
        infoList.initItems();
        infoList.setItemTextColor(Color.parseColor("#696969"));
        // Starts empty, so the list can be attached before any options arrive.
        giveAdapter = new GiftListAdapter(this, new ArrayList());
        giveList.setAdapter(giveAdapter);
        progressDialog = DialogHelper.showPersistentDialog(this, getResources().getString(R.string.prog_msg));
        new Thread(new OptionsRequest2(responseHandler)).start();
    	// When onCreate returns, requesting is false and the load request is already under way.
    	requesting = false;
	}
}
