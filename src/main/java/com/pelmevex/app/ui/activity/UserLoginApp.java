/*
 * Handles account and password login, a phone number request and a fullscreen dialog for binding a
 * phone number. login checks the input and then runs ServerListRequest on a new thread that
 * reports to responseHandler. The static saveLoginInfo takes a ServerListRequest, copies the
 * account, phone, level and token into AppSettings, saves the account name, password and hidden
 * flag to the default shared preferences, sets the call server and STUN host, loads the head
 * image, then starts ActivationTask and may trigger a contacts upload.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.NetworkChecker;
import com.pelmevex.app.util.NumberFormatter;
import com.pelmevex.app.util.ToastMessage;

import pelmevex.max.model.AppSettings;
import pelmevex.max.data.entity.ServerEntry;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.voip.VoipService;
import pelmevex.max.webinterface.ActivationTask;
import pelmevex.max.webinterface.ActionRequest;
import pelmevex.max.webinterface.ServerListRequest;

public class UserLoginApp extends Activity {
	EditText accountEdit;
	EditText passwordEdit;
	String password;
	CustomDialog loadingDialog;

	private View.OnClickListener clickListener = new UserLoginClickListener(
			this);

	Handler responseHandler = new UserLoginHandler(this);
	Context context;

	/**
	 * Static, so it is shared by every instance and can be used from the static saveLoginInfo.
	 */
	private static Handler messageHandler = new CallRecordUploadHandler();

	void login() {
		String account = accountEdit.getText().toString();
		password = passwordEdit.getText().toString();
		// Accepted accounts are 8 to 11 characters long, and passwords are 1 to 6 characters long.
		if (account.length() == 0) {
			new ToastMessage(context, "账号或手机号为空，请重新输入");
		} else if (account.length() >= 8 && account.length() <= 11) {
			if (password.length() == 0) {
				new ToastMessage(context, "密码为空，请重新输入");
			} else if (password.length() > 6) {
				new ToastMessage(context, "密码不能超过6位");
			} else {
				int loginType = 2;
				// Login type is 1 for an 11 character account, for example a mobile number, and 2
				// for 8 to 10 characters, for example 9 characters gives 2.
				if (account.length() >= 11)
					loginType = 1;
				// The progress dialog and the request both start only when checkNetwork() returns
				// false.
				if (!NetworkChecker.getInstance(context).checkNetwork()) {
					loadingDialog = DialogHelper.showPersistentDialog(context,
							getResources().getString(R.string.prog_msg));
					new Thread(new ServerListRequest(responseHandler, account,
							loginType, password)).start();
				}
			}
		} else {
			new ToastMessage(context, "您输入的账号或手机号不正确，请重新输入");
		}
	}

	public static void saveLoginInfo(ServerListRequest response) {
		MaxApplication app = MaxApplication.getInstance();
		// prepareLogin runs before any settings are written, and completeLogin runs only after
		// they are all set.
		app.prepareLogin();
		if (response.getAccountId() != null
				&& response.getAccountId().length() > 0) {
			AppSettings.setAccountName(response.getAccountId());
		}

		if (response.getPhone() != null && response.getPhone().length() > 0) {
			AppSettings.setPhoneNumber(response.getPhone());
		}
		AppSettings.setUserLevel(String.valueOf(response.getUserLevel()));
		AppSettings.setToken(response.getCname());
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MaxApplication.getInstance());
		SharedPreferences.Editor eit = settings.edit();
		eit.putString("acc", AppSettings.getAccountName());
		// The saved password comes from AppSettings, not from the password typed on this screen.
		eit.putString("pwd", AppSettings.getPassword());
		eit.putInt("ishidden", response.getHidden());
		eit.commit();

		// Server 1 gives the call host and port, and its port string also becomes the server
		// number in VoipService and MaxApplication.
		ServerEntry sipServer = response.getServer(1);
		if (sipServer != null) {
			// Default host that applies if reading mainHost throws.
			String host = "voip.example";
			try {
				host = sipServer.mainHost;
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppSettings.setHost(host);
			AppSettings.setPort(sipServer.mainPort);
			VoipService.setServerNumber(String.valueOf(sipServer.mainPort));
			MaxApplication.setServerNumber(String.valueOf(sipServer.mainPort));
		}

		ServerEntry stunServer = response.getServer(2);
		if (stunServer != null) {
			AppSettings.setStunHost(stunServer.mainHost);
		}

		String headimg = response.getHeadImg();
		// Only an exactly empty string chooses the default picture; a null value goes to the async
		// load branch.
		if (!"".equals(headimg)) {
			ImageCache imgeCache = ImageCache.getInstance();
			imgeCache.loadImageAsync(null, headimg, new ImageLoadListener());
		} else {
			app.setHeadDrawable((Drawable) null);// default
		}

		app.completeLogin();

		// new Handler() binds to the calling thread's Looper, so this method must be called on a
		// thread that has one, such as the main thread.
		Thread thread = new Thread(new ActivationTask(new Handler()));
		thread.start();

		// app才检测通讯录更新
		if (app.needContactsUpload)
			messageHandler.sendEmptyMessage(100);

	}

	void requestByPhone() {
		String phone = accountEdit.getText().toString();
		if (phone.length() == 0) {
			new ToastMessage(context, "请输入您的手机号码");
		} else if (phone.length() != 11) {
			new ToastMessage(context, "您输入的手机号码格式不正确,请重新输入");
		} else {
			// The phone number is stored before the request thread starts, ahead of request code
			// 4608.
			AppSettings.setPhoneNumber(phone);
			new Thread(new ActionRequest(responseHandler, 4608)).start();
			loadingDialog = DialogHelper.showPersistentDialog(context,
					getResources().getString(R.string.prog_msg));
		}
	}

	void showBindPhoneDialog() {
		Dialog dialog = new Dialog(context,
				android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		dialog.setTitle("绑定手机号");
		View view = LayoutInflater.from(context).inflate(
				R.layout.binding_phone_dialog, null);
		EditText phoneEdit = (EditText) view.findViewById(R.id.phone_et);
		((Button) view.findViewById(R.id.okButton))
				.setOnClickListener(new BindPhoneClickListener(this, phoneEdit));
		dialog.setContentView(view);
		// Not cancelable, so the back key does not close it.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		context = this;

		accountEdit = (EditText) findViewById(R.id.user_alias_edit);
		passwordEdit = (EditText) findViewById(R.id.user_password_edit);

		accountEdit.setHint(getString(R.string.input_account_hint));

		findViewById(R.id.loginBtn).setOnClickListener(clickListener);
		findViewById(R.id.registerTextView).setOnClickListener(clickListener);
		findViewById(R.id.title_bar_left_layout).setOnClickListener(
				clickListener);
		findViewById(R.id.fotget_password).setOnClickListener(clickListener);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("用户登录");

		String number = AppSettings.getPhoneNumber();
		// Prefills the formatted stored phone number, falling back to the stored account name when
		// there is none.
		if (number != null && !"".equals(number)) {
			number = NumberFormatter.format(number);
		} else
			number = AppSettings.getAccountName();
		accountEdit.setText(number);

		// With an account already filled in, focus moves straight to the password field.
		if (number.length() > 0) {
			passwordEdit.requestFocus();
		}

		// history password set
		passwordEdit.setText((AppSettings.getPassword()));
	}

}
