/*
 * Collects free-text feedback: onCreate reveals and wires a title-bar button labelled for
 * submission, and onClick either closes the screen or, for non-blank text, shows a progress
 * MessageDialog and runs a PurchaseTask on a new thread, handing it feedbackHandler and the text.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.util.MessageDialog;
import pelmevex.max.webinterface.PurchaseTask;

/**
 * 
 * Description: 意见反馈界面
 */
public class HBFeedBackActivity extends Activity implements OnClickListener {

	Context context;
	private EditText contentEdit;
	/**
	 * Built when the activity is constructed, so it exists before any click can start a task that
	 * reports back through it.
	 */
	Handler feedbackHandler = new FeedBackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_layout);
		context = this;
		contentEdit = (EditText) findViewById(R.id.edit_name_id);

		Button btn_right = (Button) findViewById(R.id.btn_right_txt);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("提交");
		btn_right.setOnClickListener(this);
		findViewById(R.id.title_bar_left_layout).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			this.finish();
			break;

		case R.id.btn_right_txt:
			String text = contentEdit.getText().toString();
			// Only the plain space character is removed, so tabs or line breaks still count as
			// content; e.g. "  " becomes "" and is rejected, while "a b" is submitted unchanged as
			// "a b".
			String stripped = text.replaceAll(" ", "");
			if (text != null && stripped.equals("")) {
				// Empty or spaces-only text counts as no input; nothing is submitted in that case.
				new MessageDialog(context, "请输入内容");
			} else {
				new MessageDialog(context, "提交中...");
				new Thread(new PurchaseTask(feedbackHandler, text)).start();
			}
			break;
		}
	}

}
