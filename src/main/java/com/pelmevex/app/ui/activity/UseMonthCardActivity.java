/*
 * Lets the user submit a monthly card number and blocks repeat submissions while a request is
 * running. The OK button and the back area share one click listener. submitCard clears canSubmit,
 * shows a persistent progress dialog and runs MonthCardTask on a new thread that reports to
 * resultHandler; enableSubmit must be called before another submission can start.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.MonthCardTask;

public class UseMonthCardActivity extends Activity {
	EditText cardEditText;
	CustomDialog loadingDialog;
	/**
	 * Guards against double submission: it starts true, submitCard clears it, and only
	 * enableSubmit sets it again.
	 */
	boolean canSubmit = true;
	private View.OnClickListener clickListener = new UseMonthCardClickListener(
			this);

	Handler resultHandler = new UseMonthCardHandler(this);

	void submitCard(String cardNumber) {
		// While a request is running, further calls do nothing, so neither a second dialog nor a
		// second task is created.
		if (canSubmit) {
			canSubmit = false;
			loadingDialog = DialogHelper.showPersistentDialog(this,
					getResources().getString(R.string.prog_msg));
			new Thread(new MonthCardTask(resultHandler, cardNumber)).start();
		}
	}

	void enableSubmit() {
		canSubmit = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_month_card);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("包月卡办理包月");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				clickListener);
		Button btn_right_txt = (Button) findViewById(R.id.btn_right_txt);
		btn_right_txt.setText(getResources().getString(R.string.dialog_ok));
		btn_right_txt.setVisibility(View.VISIBLE);
		btn_right_txt.setOnClickListener(clickListener);
		cardEditText = (EditText) findViewById(R.id.cardEdit);
	}
}
