/*
 * Shows the success page of a caller-number-display exchange. HTML from the "DES" and "DETAIL"
 * extras goes into two text views. One listener instance handles both the confirm button and the
 * back area.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app.R;

public class ExchangeShowNumResultActivity extends Activity {

	private Button confirmButton;
	private View.OnClickListener clickListener = new ExchangeShowNumResultClickListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operation_result);
		Bundle bundle = this.getIntent().getExtras();
		String detail = bundle.getString("DETAIL");
		String des = bundle.getString("DES");
		// Either extra may be absent; its view then keeps the layout's text.
		if (des != null) {
			((TextView) this.findViewById(R.id.details))
					.setText(Html.fromHtml(des));
		}
		if (detail != null) {
			((TextView) this.findViewById(R.id.use_info)).setText(Html
					.fromHtml(detail));
		}
		((TextView) this.findViewById(R.id.tv_title)).setText("去电显号兑换成功");
		
		confirmButton = ((Button) this.findViewById(R.id.confirm_btn));
		confirmButton.setOnClickListener(clickListener);
		
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);

	}

	
}
