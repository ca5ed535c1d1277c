package com.meltezo.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stands in for a screen's content while it loads: a spinner with a text, or an error with a retry button. */
public class WaitingView extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView messageText;
	private final Button retryButton;

	public WaitingView(Context context) {
		this(context, null);
	}

	public WaitingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		messageText = new TextView(context);
		messageText.setGravity(Gravity.CENTER);
		retryButton = new Button(context);
		retryButton.setText("重试");
		addView(progressBar);
		addView(messageText);
		addView(retryButton);
		showWaitingView();
	}

	public void showWaitingView() {
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		messageText.setText("正在加载…");
		retryButton.setVisibility(View.GONE);
	}

	public void hideWaitingView() {
		setVisibility(View.GONE);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void showErrorView(String message, View.OnClickListener retryListener) {
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		messageText.setText(message);
		retryButton.setVisibility(View.VISIBLE);
		retryButton.setOnClickListener(retryListener);
	}
}
