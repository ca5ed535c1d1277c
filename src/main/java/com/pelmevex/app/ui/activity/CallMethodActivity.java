/*
 * Displays two call redirect switches, one for Wi-Fi and one for 3G. Their on/off state is read
 * from the private "callMethod" preferences under "wifi" and "v3g", and both default to off.
 * onCreate only reads the values and paints each switch. The editor, the current values and the
 * switch views are kept in fields, and the row and back-area taps all go to one
 * CallMethodClickListener built with this activity.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;

/**
 * 呼叫方式
 * 
 */
public class CallMethodActivity extends Activity {

	private LinearLayout titleBarLeftLayout;

	private RelativeLayout wifiRedirectLayout;
	private RelativeLayout v3gRedirectLayout;

	ImageView wifiRedirectCheck;
	ImageView v3gRedirectCheck;

	private SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	Boolean wifiRedirect;
	Boolean v3gRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_method);

		TextView titleTextView = (TextView) this.findViewById(R.id.tv_title);
		titleTextView.setText("呼叫方式");

		this.titleBarLeftLayout = ((LinearLayout) findViewById(R.id.title_bar_left_layout));  
		this.titleBarLeftLayout.setOnClickListener(clickListener);

		this.wifiRedirectLayout = ((RelativeLayout) findViewById(R.id.wifi_redirect_layout));
		this.wifiRedirectLayout.setOnClickListener(clickListener);

		this.wifiRedirectCheck = ((ImageView) findViewById(R.id.wifi_image_redirect_check));

		this.v3gRedirectLayout = ((RelativeLayout) findViewById(R.id.v3g_redirect_layout));
		this.v3gRedirectLayout.setOnClickListener(clickListener);

		this.v3gRedirectCheck = ((ImageView) findViewById(R.id.v3g_image_redirect_check));

		this.preferences = getSharedPreferences("callMethod", MODE_PRIVATE);

		// One editor is opened here and kept for the life of the activity; changes made through it
		// only persist once it is committed or applied.
		this.preferencesEditor = this.preferences.edit();
		this.wifiRedirect = Boolean.valueOf(this.preferences.getBoolean("wifi",
				false));
		
		this.v3gRedirect = Boolean.valueOf(this.preferences.getBoolean("v3g",
				false));
		// The selected drawable means redirect is on, the same pair of drawables the account
		// screen uses for its switches.
		if (this.wifiRedirect.booleanValue()) {
			this.wifiRedirectCheck
					.setBackgroundResource(R.drawable.btn_settings_switch_sel);
		} else {
			this.wifiRedirectCheck
					.setBackgroundResource(R.drawable.btn_settings_switch);
		}

		if (this.v3gRedirect.booleanValue()) {
			this.v3gRedirectCheck
					.setBackgroundResource(R.drawable.btn_settings_switch_sel);
		} else {
			this.v3gRedirectCheck
					.setBackgroundResource(R.drawable.btn_settings_switch);
		}
	}

	private View.OnClickListener clickListener = new CallMethodClickListener(this);
}
