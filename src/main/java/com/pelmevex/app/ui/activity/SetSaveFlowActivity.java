/*
 * Settings screen for the flow-saving switch. onCreate reads "isSave" from the private
 * "callMethod" preferences, defaulting to true, and shows the matching switch drawable. A tap on
 * the row goes to SaveFlowSwitchListener, and prefsEditor is kept for storing changes.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;

public class SetSaveFlowActivity extends Activity {
	private RelativeLayout saveFlowLayout;
	ImageView switchImage;
	boolean saveEnabled;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setsaveflow);
		prefs = getSharedPreferences("callMethod", MODE_PRIVATE);
		// Edits made through this editor take effect only after commit or apply.
		prefsEditor = prefs.edit();
		saveEnabled = prefs.getBoolean("isSave", true);
		switchImage = (ImageView)findViewById(R.id.set_image);
		// The selected drawable means on, so a first launch with no stored value shows the switch
		// on.
		if (saveEnabled) {
			switchImage.setBackgroundResource(R.drawable.btn_settings_switch_sel);
		} else {
			switchImage.setBackgroundResource(R.drawable.btn_settings_switch);
		}
		saveFlowLayout = (RelativeLayout) findViewById(R.id.setsaveflow_layout);
		saveFlowLayout.setOnClickListener(new SaveFlowSwitchListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText("省流量设置");
        findViewById(R.id.title_bar_left_layout).setOnClickListener(new SaveFlowBackListener(this));
	}
}
