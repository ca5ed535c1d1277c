/*
 * Collects a bank transfer notification: the account number, a repeat of it, the amount and a
 * choice among six banks shown as tappable rows with radio buttons. onCreate fills two parallel
 * lists, the rows and their radio buttons, and routes taps on both to one listener that calls
 * selectBank. selectBank keeps a single radio checked and stores the chosen row's tag. validate
 * checks the typed account numbers before the confirm flow goes on. The confirm button and back
 * area share buttonClickListener, and a handler is created beside it; in self-charge mode the
 * confirmation field and its label are hidden.
 */
package com.pelmevex.app.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.MessageDialog;
import com.pelmevex.app.util.KeyListenerHelper;
import pelmevex.max.model.AppSettings;

import java.util.ArrayList;

/**
 * 发送转账通知
 */
public class HBSendTransMessageApp extends Activity{

	HBSendTransMessageApp app;
	EditText cardNumberInput;
	EditText moneyInput;
	
	private EditText confirmInput;
	
	private RelativeLayout buildBankLayout;
	private RelativeLayout trafficBankLayout;
	private RelativeLayout mailBankLayout;
	private RelativeLayout tradeBankLayout;
	private RelativeLayout framingBankLayout;
	private RelativeLayout zhaoshangBankLayout;
	
	RadioButton selectedRadio;
	private RadioButton buildBankCheck;
	private RadioButton trafficBankCheck;
	private RadioButton mailBankCheck;
	private RadioButton tradeBankCheck;
	private RadioButton framingBankCheck;
	private RadioButton zhaoshangBankCheck;
	
	/**
	 * radioList and layoutList must stay index-aligned: entry i in each belongs to the same bank,
	 * and selectBank pairs them by that index.
	 */
	private ArrayList radioList = new ArrayList();
	private ArrayList layoutList = new ArrayList();
	
	/**
	 * Stays empty until a bank is chosen; afterwards it holds the chosen row's tag as text.
	 */
	String selectedTag = "";
	
	private Button rightButton;
	CustomDialog loadingDialog;
	private LinearLayout leftLayout;
	
	boolean isSelfCharge;
	
	private View.OnClickListener layoutClickListener = new SendTransRadioClickListener(HBSendTransMessageApp.this);
	
	/**
	 * First unchecks the earlier choice if it is one of the listed radios. It then finds the index
	 * whose row or radio has the tapped view's id, checks that radio and records it with its row's
	 * tag. If no index matches, the earlier radio stays unchecked while selectedRadio and
	 * selectedTag keep their old values.
	 */
	public final void selectBank(View view) {
		if (selectedRadio != null){
			for (int i = 0; i < radioList.size(); i++) {
				if (selectedRadio == ((RadioButton)radioList.get(i))){
					selectedRadio.setChecked(false);
					break;
				}
			}
		}
		
		int sid = view.getId();
		for (int i = 0; i < layoutList.size(); i++) {
			if (sid == ((RelativeLayout) layoutList.get(i)).getId()
					|| sid == ((RadioButton) radioList.get(i)).getId()) {
				((RadioButton)radioList.get(i)).setChecked(true);
				selectedRadio = (RadioButton)radioList.get(i);
				// getTag must return non-null here, so every bank row needs a tag in the layout or
				// this line throws.
				selectedTag = ((RelativeLayout) layoutList.get(i)).getTag().toString();
				break;
			}
		}
	}
	
	/**
	 * 验证数据的合法性
	 * @return
	 */
	protected final boolean validate(){
		// The checks run in a fixed order, and the first failure shows its message and returns
		// false: an empty field, then a length other than exactly 10, then a mismatch. For
		// example, "1234567890" and "1234567891" pass the length check but fail the match.
		String accStr = cardNumberInput.getText().toString();
		int accLen = accStr.length();
		
		String confirmAccStr = confirmInput.getText().toString();
		int confirmAccLen = confirmAccStr.length();
		
		if("".equals(accStr) || "".equals(confirmAccStr)){
			new MessageDialog(app, "请输入您要转账的账号");
			return false;
		}
		
		if(accLen != 10 || confirmAccLen != 10){
			new MessageDialog(app, "您输入的转账账号的格式不正确");
			return false;
		}
		
		if(!accStr.equals(confirmAccStr)){
			new MessageDialog(app, "您两次输入的转账账号不一致");
			return false;
		}
		
		return true;
	}
	
	Handler handler = new SendTransMessageHandler(HBSendTransMessageApp.this);
	
	private View.OnClickListener buttonClickListener = new SendTransMessageClickListener(HBSendTransMessageApp.this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_transmessage_main);
        app = this;
        
        cardNumberInput = (EditText)findViewById(R.id.card_number);
        moneyInput = (EditText)findViewById(R.id.money);
        
        // The field is prefilled with the stored account name, and when that is not empty the
        // cursor is placed at its end.
        String accName = AppSettings.getAccountName();
        cardNumberInput.setText(accName);
        if (cardNumberInput.length() > 0) {
			cardNumberInput.setSelection(cardNumberInput.length());  
		}

        buildBankLayout = (RelativeLayout)findViewById(R.id.buildbank);
        trafficBankLayout = (RelativeLayout)findViewById(R.id.trafficbank);
        mailBankLayout = (RelativeLayout)findViewById(R.id.mailbank);
        tradeBankLayout = (RelativeLayout)findViewById(R.id.tradebank);
        framingBankLayout = (RelativeLayout)findViewById(R.id.frambank);
        zhaoshangBankLayout = (RelativeLayout)findViewById(R.id.zhaoshangbank);
        
        confirmInput = (EditText)findViewById(R.id.fill_confir_account);

        //添加输入框的按键监听
 		KeyListenerHelper helper = new KeyListenerHelper(app);
 		// Only the amount field gets the shared key listener; the account fields keep default key
 		// handling.
 		moneyInput.setOnKeyListener(helper.keyListener);
 		
        layoutList.add(buildBankLayout);
        layoutList.add(trafficBankLayout);
        layoutList.add(mailBankLayout);
        layoutList.add(tradeBankLayout);
        layoutList.add(framingBankLayout);
        layoutList.add(zhaoshangBankLayout);
        
        // Rows and radios share one listener, so tapping a whole row or just its radio selects the
        // same bank.
        for (int i = 0; i < layoutList.size(); i++) {
			((RelativeLayout)layoutList.get(i)).setOnClickListener(layoutClickListener);
		}
        
        buildBankCheck = (RadioButton)findViewById(R.id.build_bank_check);
        trafficBankCheck = (RadioButton)findViewById(R.id.traffic_bank_check);
        mailBankCheck = (RadioButton)findViewById(R.id.mail_bank_check);
        tradeBankCheck = (RadioButton)findViewById(R.id.trade_bank_check);
        framingBankCheck = (RadioButton)findViewById(R.id.framing_bank_check);
        zhaoshangBankCheck = (RadioButton)findViewById(R.id.zhaoshang_bank_check);
        
        radioList.add(buildBankCheck);
        radioList.add(trafficBankCheck);
        radioList.add(mailBankCheck);
        radioList.add(tradeBankCheck);
        radioList.add(framingBankCheck);
        radioList.add(zhaoshangBankCheck);
        
        for (int i = 0; i < radioList.size(); i++) {
			((RadioButton) radioList.get(i)).setOnClickListener(layoutClickListener);
		}
        
        rightButton = (Button)findViewById(R.id.btn_right_txt);
		leftLayout = (LinearLayout)findViewById(R.id.title_bar_left_layout);
		rightButton.setText("确定");
		rightButton.setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("发送转账通知");
		
		rightButton.setOnClickListener(buttonClickListener);
		leftLayout.setOnClickListener(buttonClickListener);
		
		// getExtras must return non-null here; MONEY is optional and leaves the amount field blank
		// when absent.
		String money = getIntent().getExtras().getString("MONEY");
		if(money != null){
			moneyInput.setText(money);
		}
		
		// In self-charge mode the confirmation input and its label are removed from the layout
		// rather than disabled.
		isSelfCharge = getIntent().getExtras().getBoolean("CHARGE_SELF");
		if(isSelfCharge){
			confirmInput.setVisibility(View.GONE);
			TextView confirmText = (TextView)findViewById(R.id.confirm_acc_text);
			confirmText.setVisibility(View.GONE);
		}
    }
    
    /**
	 * 捕获返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
			finish();
			return true;  
		} 
		return false;  
	}
}
