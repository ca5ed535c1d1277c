/*
 * Changes the phone number bound to the account in two steps, each run on its own thread, with
 * results delivered to BindHandler. onCreate first starts a LabelRequest with the stored account
 * and password. bindPhone validates the typed password and new number and sends a StatusRequest.
 * submitCaptcha then sends the six-character code, the stored password and the number saved by
 * bindPhone in a ChangePasswordTask.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.util.MessageDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.ChangePasswordTask;
import pelmevex.max.webinterface.LabelRequest;
import pelmevex.max.webinterface.StatusRequest;

/**
 * 变更绑定手机
 * 
 */
public class BindPhoneNumber extends Activity {

	private EditText newNumberEdit;	
	private EditText pwdEdit;
	
	TextView bindNoText;
	
	ArrayList pendingList = new ArrayList();
	String[] tempArray;
	
	EditText checkCodeEdit;	
	Button getCaptchaButton;
	
	/**
	 * Set by bindPhone and read by submitCaptcha; it stays empty until bindPhone runs, so a
	 * captcha submit needs a bind attempt first.
	 */
	String newNumber = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_phone);
		
		TextView titleTextView = (TextView)this.findViewById(R.id.tv_title);
		String titleString = this.getResources().getString(R.string.t_updatephone);
		titleTextView.setText(titleString);
		
		this.findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		
		this.pwdEdit = (EditText)findViewById(R.id.accoun_pwd);
		this.newNumberEdit = (EditText)findViewById(R.id.newnumber);
		this.checkCodeEdit = (EditText)findViewById(R.id.account_checkcode);
		bindNoText = (TextView)findViewById(R.id.bindno);
		bindNoText.setText(AppSettings.getPhoneNumber());
		
		this.rightTextButton = (Button) this.findViewById(R.id.btn_right_txt);
		this.rightTextButton.setOnClickListener(clickListener);
		// The right title button has a listener but starts hidden.
		this.rightTextButton.setVisibility(View.GONE);
		
		this.getCaptchaButton = (Button)findViewById(R.id.btn_getcaptcha);
		
		this.getCaptchaButton.setOnClickListener(clickListener);
		
		AppSettings.getPhoneNumber();
		LabelRequest request = new LabelRequest(this.resultHandler,
				AppSettings.getAccountName(), AppSettings.getPassword());
		new Thread(request).start();
	}
		
	private ImageView headerImage = null;
	
	private View.OnClickListener clickListener = new BindClickListener(this);
	
	Button rightTextButton;
	/**
	 * Checks run in a fixed order, and each failure shows a dialog and returns: empty password,
	 * length other than 11, number pattern, then equality with the current bound number.
	 */
	protected final void bindPhone() {
		
		this.newNumber = this.newNumberEdit.getText().toString();
		
		String loginPwd = this.pwdEdit.getText().toString();
		
		int length = this.newNumber.length();
		if ((loginPwd == null) || ("".equals(loginPwd))) {
			new MessageDialog(this, "你输入的密码格式不正确，请重新输入");
			return;
		}
		if (length != 11) { // 长度检验
			new MessageDialog(this, "您输入的手机号码格式不对");
			return;
		}
		String telnumber = this.newNumber;
		if ((telnumber == null) || ("".equals(telnumber))) { // 手机号码存在与否
			new MessageDialog(this, "您输入的手机号码格式不对");
			return;
		}
		
		boolean boolPatten = false;
		 if (telnumber.length() == 11) { // 11位需要判断是否以常规手机号码开头
			 // A three-digit prefix of 0 plus two digits, or 13x, 14x, 15x, 17x or 18x, followed
			 // by eight digits: "13812345678" passes, "16012345678" fails.
			 String strPattern = "^(0[0-9][0-9]|13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])[0-9]{8}$";
			 Pattern p = Pattern.compile(strPattern);
			 Matcher m = p.matcher(telnumber);
			 boolPatten = m.matches();
			 if(!boolPatten){
				 new MessageDialog(this, "您输入的手机号码格式不对");
				 return;
			 }
		 }
		
		// Binding the number already shown in bindNoText is refused before any request is sent.
		if (this.newNumber.equals(AppSettings.getPhoneNumber())) {
			new MessageDialog(this, "不能绑定当前主叫号码");
			return;
		}
		
		this.newNumber = this.newNumberEdit.getText().toString();
		AppSettings.getAccountName();
		StatusRequest statusRequest = new StatusRequest(BindPhoneNumber.this.resultHandler,
				loginPwd, this.newNumber);
		
		new Thread(statusRequest).start();
	}
	
	Handler resultHandler = new BindHandler(this);
		
	CountDownTimer countDownTimer = new CaptchaCountDownTimer(this);
	
	/**
	 * 提交验证码
	 */
	protected final void submitCaptcha() {
		String checkCode = this.checkCodeEdit.getText().toString();
		int length = checkCode.length();
		// Only the length is checked, so any six characters pass, letters included.
		if(checkCode==null||"".equals(checkCode)||length!=6){
			new MessageDialog(this, "您输入的验证码格式不对");
			return;
		}
		
		AppSettings.getPhoneNumber();
		AppSettings.getAccountName();
		String password = AppSettings.getPassword();
		
		String captcha = checkCode;
		
		// Sends the stored login password, not the one typed for bindPhone.
		ChangePasswordTask changePassword = new ChangePasswordTask(
				this.resultHandler, password, this.newNumber, captcha);
		
		new Thread(changePassword).start();
	}
}
