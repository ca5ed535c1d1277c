/*
 * Settings screen with two on/off switches whose states live in the shared_file preferences. It
 * also holds static saveSetting and loadSetting helpers that other screens call. The preference
 * type is chosen by key name: keys ending in switch are stored as booleans, all others as strings.
 * Each tap flips the field, writes it and redraws the switch image.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;

public class HBCommonApp extends Activity  implements View.OnClickListener{
	/**
	 * All four keys end in switch, so the helpers store and read them as booleans.
	 */
	public static String headSwitchKey = "head_switch";
	public static String localSwitchKey = "local_switch";
	public static String singSwitchKey = "sing_switch";
	public static String autoAnswerSwitchKey ="auto_answer_switch";
	/** 背景图片**/
	private ImageView localImg;
	private ImageView singImg;
	
	private String title;
	
	
	private LinearLayout localLayout;
	private LinearLayout singLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_layout);
		context = this;
		super.onCreate(savedInstanceState);
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("title");
			((TextView) findViewById(R.id.tv_title)).setText(title);
		}
		//绑定离开监听事件
		findViewById(R.id.title_bar_left_layout).setOnClickListener(new FinishClickListener(this));
		
		localImg = (ImageView)this.findViewById(R.id.local_img);
		singImg = (ImageView)this.findViewById(R.id.btn_sing); 
		localLayout = (LinearLayout)this.findViewById(R.id.local);
		singLayout = (LinearLayout)this.findViewById(R.id.btn_sing_layout);
		localLayout.setOnClickListener(this);	
		singLayout.setOnClickListener(this);
		//加载设置好的数据
		try{
			// The catch falls back to off for both switches if reading or casting the stored
			// values fails.
			localOn = (Boolean)loadSetting(context, localSwitchKey, false);
			singOn = (Boolean)loadSetting(context, singSwitchKey, false);
		}catch(Exception e){
			localOn = false;
			singOn = false;
		}
		setSwitchImage(localImg, localOn);
		setSwitchImage(singImg, singOn);
	}

	private boolean localOn = false;
	private boolean singOn =false;
	
	private Context context;
	/**
	 * 修改 按键状态
	 */
	private static void setSwitchImage(ImageView img, boolean value){
		img.setBackgroundResource(value ? R.drawable.btn_settings_switch_sel
				: R.drawable.btn_settings_switch);
	}
	
	public static boolean saveSetting(Context context, String key, Object value) {
		boolean processed = false;
		SharedPreferences prefs = context.getSharedPreferences("shared_file", 0);
		// Nothing is written, and false is returned, when key is null or empty or value is null or
		// equals the empty string. commit writes synchronously, and its own result is not used.
		if (key != null && !"".equals(key)&&value != null && !"".equals(value)) {
			SharedPreferences.Editor editor = prefs.edit();
			if (key.endsWith("switch")) {
				// The value goes through String.valueOf then Boolean.valueOf, so only text equal
				// to true, ignoring case, stores true. For example, the Boolean false or the
				// string yes both store false.
				editor.putBoolean(key, Boolean.valueOf(String.valueOf(value)));
			} else {
				editor.putString(key, String.valueOf(value));
			}
			editor.commit();
			processed = true;
		}
		return processed;
	}
	
	public static Object loadSetting(Context context, String key, Object defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences("shared_file", 0);
		
		// With an empty key, or a null or empty default, the default comes back unchanged.
		// Otherwise the result is a Boolean for switch keys and a String for others; for example,
		// loadSetting(ctx, local_switch, false) returns the stored Boolean or false.
		if (key != null && !"".equals(key) && defaultValue != null
				&& !"".equals(defaultValue)) {
			if (key.endsWith("switch")) {
				defaultValue = Boolean.valueOf(prefs.getBoolean(key,
						Boolean.valueOf(String.valueOf(defaultValue)).booleanValue()));
			} else {
				defaultValue = prefs.getString(key, String.valueOf(defaultValue));
			}
		}
		return defaultValue;
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.local:
			// Flips the switch, saves the new state at once and redraws its image, so the stored
			// value and the picture stay in step.
			localOn = !localOn ? true:false;
			saveSetting(context, localSwitchKey, localOn);
			setSwitchImage(localImg, localOn);
			break;
		case R.id.btn_sing_layout:
			singOn = !singOn ? true:false;
			saveSetting(context, singSwitchKey, singOn);
			setSwitchImage(singImg, singOn);
			break;
		}
		
	}
}
