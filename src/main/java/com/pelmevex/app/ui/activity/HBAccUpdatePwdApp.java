/*
 * Screen for changing the password. It shows the stored password from AppSettings and takes the
 * new one twice. The OK press goes to an UpdatePwdClickListener and the title-bar back area to an
 * UpdatePwdFinishListener, both built around this activity. Its fields are package-private, so
 * those listener and handler classes in the same package can read the inputs and the loading
 * dialog.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.KeyListenerHelper;
import pelmevex.max.model.AppSettings;

public class HBAccUpdatePwdApp extends Activity {
	HBAccUpdatePwdApp activity;
	
	EditText newPwdInput;
	EditText renewPwdInput;
	TextView oldPwdText;
	private LinearLayout titleBarLeftLayout;
	
	private String currentPwd;
	CustomDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_updatepwd);
		// Read once here, so the old-password text keeps this value and is not refreshed while the
		// screen stays open.
		this.currentPwd = AppSettings.getPassword();
		activity = this;
		
		/**
		 * 获取控件对象
		 */
		newPwdInput = (EditText) findViewById(R.id.new_pwd);
		renewPwdInput = (EditText) findViewById(R.id.renew_pwd);
		oldPwdText = (TextView) findViewById(R.id.old_pwd);
		oldPwdText.setText(currentPwd);
		titleBarLeftLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);

		Button btn_right_txt = (Button) findViewById(R.id.btn_right_txt);
		btn_right_txt.setText(getResources().getString(R.string.dialog_ok));
		btn_right_txt.setVisibility(View.VISIBLE);
		btn_right_txt.setOnClickListener(okClickListener);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.updayepwd));
		// 绑定 键盘监听事件
		KeyListenerHelper keyListenerHelper = new KeyListenerHelper(activity);
		// Only the repeat field gets the helper's key listener; the first new-password field keeps
		// default key handling.
		renewPwdInput.setOnKeyListener(keyListenerHelper.keyListener);
		// 绑定左上角后退按钮事件
		titleBarLeftLayout.setOnClickListener(leftClickListener);
	}
	
	private View.OnClickListener okClickListener = new UpdatePwdClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first press closes the screen and consumes the key. Auto-repeat events from
			// a held key, and all other keys, return false and fall through to default handling.
			if (event.getRepeatCount() == 0) {
				finish();
				processed = true;
			}
			break;
		default:
			break;
		}
		return processed;
	}
	Handler handler = new UpdatePwdHandler(this);
	private View.OnClickListener leftClickListener =new UpdatePwdFinishListener(this);
}
