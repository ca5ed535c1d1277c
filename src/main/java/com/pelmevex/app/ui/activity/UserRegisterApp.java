package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.AutoRegisterManager;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;
import com.pelmevex.app.util.NetworkUtil;
import com.pelmevex.app.util.NotificationHelper;
import com.pelmevex.app.util.NumberFormatter;

import java.util.Timer;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.RegisterCheckTask;
import pelmevex.max.webinterface.RegisterTask;

public class UserRegisterApp extends Activity {
	public static int registerMode = 1;
	// 第一次按返回键时只提示，再按一次才退出
	private boolean backPressedOnce = true;
	boolean agreementChecked = true;
	boolean canGetCode = true;
	CustomDialog progressDialog;
	EditText codeEdit;
	Button codeButton;
	LinearLayout codeLayout;
	private Button registerButton;
	CountDownTimer countDownTimer = new RegisterTimer(this);
	// 当前页面对象
	public static Activity currentActivity = null;
	Context context;
	EditText phoneEdit;
	
	private View.OnClickListener clickListener = new RegisterClickListener(this);
	int countdown;
	CountDownTimer codeTimer = new CodeCountDownTimer(this);
	boolean smsSent = false;

	CustomDialog loadingDialog;

	
	// 处理注册请求返回的消息
	Handler loginHandler = new RegisterHandler(this);

	@Override
	public void onBackPressed() {
		if (backPressedOnce) {
			Toast toast = Toast.makeText(this,
					"您还未领取话费，请输入手机号领取\n再按一次返回，可进入软件先看看", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			backPressedOnce = false;
		} else {
			// 退出
			super.onBackPressed();
			AutoRegisterManager.getInstance(getApplication())
					.queryRegisterResult();
		}
	}

	/**
	 * 根据注册模式切换界面
	 * */
	final void updateViewForMode() {
		switch (registerMode) {
		case 1:
			// ///////////////////////验证码流程ui/////////////////////////////////////
			((TextView) findViewById(R.id.brandmark))
					.setText(getString(R.string.r_free));
			codeLayout.setVisibility(View.VISIBLE);
			this.registerButton.setText("立即注册");
			findViewById(R.id.mainLayout).postInvalidate();
			break;
		case 2:
			// ///////////////////////免费激活流程ui/////////////////////////////////////
			((TextView) findViewById(R.id.brandmark))
					.setText(getString(R.string.r_free2));
			phoneEdit.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			this.registerButton.setText("一键注册免费聊");
			findViewById(R.id.mainLayout).postInvalidate();
			break;
		case 3:
			// ///////////////////////免费激活流程-获取手机号ui/////////////////////////////////////
			((TextView) findViewById(R.id.brandmark))
					.setText(getString(R.string.r_free));
			phoneEdit.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.GONE);
			this.registerButton.setText("立即注册");
			findViewById(R.id.mainLayout).postInvalidate();
			break;
		default:
			break;
		}
	}

	// 获取验证码期间禁用按钮并显示提示文字
	static void access$1400(UserRegisterApp app, String text) {
		app.codeButton.setClickable(false);
		app.codeButton.setTextColor(Color.parseColor("#A8A8A8"));
		app.codeButton.setBackgroundResource(R.drawable.reg_gettingcode);
		app.codeButton.setText(text);
	}

	/**
	 * 自动注册
	 */
	final boolean isTokenSaved() {
		boolean tokenSaved = false;
		try {
			if (AutoRegisterManager.getInstance(getApplicationContext())
					.register(loginHandler)) {
				tokenSaved = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tokenSaved;
	}

	// 根据注册模式校验输入并提交注册
	static void access$2200(UserRegisterApp app) {
		switch (registerMode) {
		case 1: {
			String phone = NumberFormatter.format(app.phoneEdit.getText().toString());
			String code = app.codeEdit.getText().toString();
			if ("".equals(phone)) {
				new MessageDialog(app.context, "请输入您手机号码");
				break;
			}
			if (!NotificationHelper.isMobileNumber(phone)) {
				new MessageDialog(app.context, "您输入手机号码不规范");
				break;
			}
			if ("".equals(code)) {
				new MessageDialog(app.context, "请输入您的验证码");
				break;
			}
			if (code.length() < 6) {
				new MessageDialog(app.context, "您输入的验证码不规范");
				break;
			}
			AppSettings.setPhoneNumber(phone);
			app.progressDialog = DialogHelper.showPersistentDialog(app.context,
					app.getResources().getString(R.string.progress_dialog_message));
			new Thread(new RegisterTask(app.loginHandler, phone, code)).start();
			break;
		}
		case 2: {
			app.loginHandler.sendEmptyMessage(102);
			break;
		}
		case 3: {
			String phone = NumberFormatter.format(app.phoneEdit.getText().toString());
			if ("".equals(phone)) {
				new MessageDialog(app.context, "请输入您手机号码");
				break;
			}
			if (!NotificationHelper.isMobileNumber(phone)) {
				new MessageDialog(app.context, "您输入手机号码不规范");
				break;
			}
			AppSettings.setPhoneNumber(phone);
			app.progressDialog = DialogHelper.showPersistentDialog(app.context,
					app.getResources().getString(R.string.progress_dialog_message));
			new Thread(new RegisterTask(app.loginHandler, phone)).start();
			break;
		}
		default:
			break;
		}
	}

	// 停止计时并恢复获取验证码按钮
	static void access$2400(UserRegisterApp app) {
		app.codeTimer.cancel();
		app.codeButton.setText("重新获取验证码");
		app.codeButton.setClickable(true);
		app.codeButton.setTextColor(Color.parseColor("#06C003"));
		app.codeButton.setBackgroundResource(R.drawable.reg_getcode);
	}

	static void access$2600(UserRegisterApp app) {
		new Timer().schedule(new RegisterDelayTask(app), 5000L);
	}

	// 清空保存的短信令牌
	static void access$2800(UserRegisterApp app) {
		SharedPreferences.Editor editor = app.context.getSharedPreferences("shared_temp_data", 0).edit();
		editor.putString("last_sms_token", "");
		editor.commit();
	}

	static void access$3100(UserRegisterApp app) {
		app.canGetCode = false;
	}

	// 有网络时检查注册状态
	static void access$3200(UserRegisterApp app) {
		if (NetworkUtil.getNetworkType(app) != 0) {
			new Thread(new RegisterCheckTask(app.loginHandler)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user_register);
		context = this;
		currentActivity = this;
		((TextView) findViewById(R.id.tv_title)).setText("免费注册");
		phoneEdit = (EditText) findViewById(R.id.regedit_phone_edit);
		if (AppSettings.getPhoneNumber() != null
				&& !"".equals(AppSettings.getPhoneNumber().trim())) {
			phoneEdit.setText(AppSettings.getPhoneNumber());
		}
		// 初始化验证码布局
		codeLayout = (LinearLayout) findViewById(R.id.verification_code_layout);
		codeEdit = (EditText) findViewById(R.id.code_edit);// 验证码编辑框
		codeButton = (Button) findViewById(R.id.getVerificationCodeBtn);// 获取验证码按钮
		codeButton.setOnClickListener(clickListener);
		// 注册按钮
		this.registerButton = (Button) findViewById(R.id.manually_register);
		registerButton.setOnClickListener(clickListener);
		// 设置登录按钮
		findViewById(R.id.loginTextView).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.loginTextView)).getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		findViewById(R.id.server_check_box).setOnClickListener(clickListener);
		// 注册用户使用协议
		findViewById(R.id.server_link).setOnClickListener(clickListener);
		// 返回按钮
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				clickListener);
		// 手机号码输入框焦点监听
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		// 更新视图,适应不同注册流程
		updateViewForMode();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
