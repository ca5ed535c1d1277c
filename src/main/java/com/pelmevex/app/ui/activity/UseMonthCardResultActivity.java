/*
 * Shows the result of a monthly card activation from the DES and DETAIL strings in the launching
 * intent, rendered as HTML, with the confirm button and the back area sharing one click listener.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevex.app.R;

public class UseMonthCardResultActivity extends Activity {
	private Button confirmButton;

	private View.OnClickListener clickListener = new UseMonthCardResultClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operation_result);
		Bundle param = getIntent().getExtras();
		String detail = param.getString("DETAIL");
		String des = param.getString("DES");
		// Each text view is filled only when its extra is present, so a missing extra leaves the
		// layout's own text in place.
		if (des != null)
			((TextView) findViewById(R.id.details)).setText(Html.fromHtml(des));
		if (detail != null)
			((TextView) findViewById(R.id.use_info)).setText(Html
					.fromHtml(detail));
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("包月开通成功");
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		confirmButton.setOnClickListener(clickListener);
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				clickListener);
	}
}
