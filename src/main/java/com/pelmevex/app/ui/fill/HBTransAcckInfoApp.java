/*
 * Lists the transfer accounts passed in the "list" extra, with bank name, account name and account
 * number for each. onCreate turns each BankAccountInfo into a map with three keys, and the adapter
 * binds those keys to three text views in each row. The back area in the title bar uses its own
 * close listener.
 */
package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.adapter.TransactionInfoAdapter;

import pelmevex.max.data.model.BankAccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 转账账户信息
 */
public class HBTransAcckInfoApp extends Activity {

	private HBTransAcckInfoApp app;

	private TextView titleText;
	private LinearLayout leftLayout;
	
	private ArrayList infoList;
	
	private ListView listView;
	
	private View.OnClickListener backClickListener = new TransAcckInfoCloseListener(HBTransAcckInfoApp.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_transacc_info_main);
		app = this;
		
		infoList = new ArrayList();
		
		// The extra is cast without a check to a list of BankAccountInfo; a null list leaves
		// infoList empty.
		List<BankAccountInfo> list = (List<BankAccountInfo>)this.getIntent().getExtras().get("list");
		if(list != null){
			int infoCount = list.size();
			for (int i = 0; i < infoCount; i++) {
				// The keys put here must match the "from" array given to the adapter below, or the
				// rows show blank fields.
				HashMap map = new HashMap();
				map.put("bank_name", ((BankAccountInfo)list.get(i)).getBankName());
				map.put("acc_name", ((BankAccountInfo)list.get(i)).getAccountName());
				map.put("bank_acc", ((BankAccountInfo)list.get(i)).getBankAccount());
				
				infoList.add(map);
			}
		}
		
		listView = (ListView)findViewById(R.id.transacc_info_listview);
		
		leftLayout = (LinearLayout)findViewById(R.id.title_bar_left_layout);
		leftLayout.setOnClickListener(backClickListener);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("转账账户信息");
		
		// An adapter is set only when there is at least one entry; otherwise the list view is left
		// without an adapter and shows nothing.
		if(infoList.size() > 0){
			TransactionInfoAdapter accountInviteAdapter = new TransactionInfoAdapter(app, infoList, new String[] { "bank_name", "acc_name", "bank_acc"}, new int[] { R.id.bank_name, R.id.acc_name, R.id.bank_acc});
			listView.setAdapter(accountInviteAdapter);
			listView.requestFocus();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  
		// Only the first back-key event closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
			finish();
			return true;
		} 
		return false;  
	}
}
