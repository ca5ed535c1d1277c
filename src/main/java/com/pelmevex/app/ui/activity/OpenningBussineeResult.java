/*
 * Shows the result of an operation: up to four HTML strings from intent extras, placed in the
 * title, details, usage and balance views. Each view is set only when its key is present. The
 * confirm button and the back area share one OpenningResultClickListener.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app.R;

public class OpenningBussineeResult extends Activity {
	private Button confirmButton;
	private View.OnClickListener clickListener = new OpenningResultClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operation_result);
		
		Intent aIntent= getIntent();
		// The intent must carry extras; after that, each key may be missing. The balance key is
		// spelled "BANLANCE" and must match the sender.
		Bundle extras=aIntent.getExtras();
		
		String detailTitle=extras.getString("TITLE");
		String detailsStr=extras.getString("DETAIL");
		String balance=extras.getString("BANLANCE");
		String desInfo=extras.getString("DES");
		
		// Html.fromHtml renders the markup as styled text. A missing key leaves the text from the
		// layout file in place.
		if(desInfo!=null)
			((TextView) findViewById(R.id.details)).setText(Html.fromHtml(desInfo));
		
		if(detailsStr != null)
			((TextView) findViewById(R.id.use_info)).setText(Html.fromHtml(detailsStr));
		
		if(balance != null)
			((TextView) findViewById(R.id.local_money)).setText(Html.fromHtml(balance));
		
		if(detailTitle != null)
			((TextView) findViewById(R.id.tv_title)).setText(Html.fromHtml(detailTitle));
		
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(clickListener);
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
	}
	
}
