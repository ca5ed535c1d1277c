/*
 * Nickname editing screen: the input is prefilled from AppSettings.getToken. OK sends the entered
 * text through a PaymentCodeRequest on a worker thread that reports to an EditNameHandler built
 * around this activity.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.DialogHelper;
import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.PaymentCodeRequest;

public class HBEditNameApp extends Activity implements View.OnClickListener {
	private EditText nameInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_name_layout);
		context = this;
		this.nameInput = (EditText)this.findViewById(R.id.edit_name_id);
		Button btn_right_txt = (Button) findViewById(R.id.btn_right_txt);
		btn_right_txt.setText(this.getResources().getString(R.string.dialog_ok));
		btn_right_txt.setVisibility(View.VISIBLE);
		btn_right_txt.setOnClickListener(this);
		this.findViewById(R.id.title_bar_left_layout).setOnClickListener(this);
		String name = AppSettings.getToken();
		// The input is prefilled only with a non-empty value, and the cursor is placed after its
		// last character.
		if(name != null && !"".equals(name)){
			nameInput.setText(name);
			nameInput.setSelection(name.length());
		}
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!= null){
			((TextView)this.findViewById(R.id.tv_title)).setText(bundle.getString("title"));
		}
		
	}
	
	Context context;
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_right_txt:
			nickname = nameInput.getText().toString();
			// Blank or whitespace-only input shows a notice and sends nothing; text that is sent
			// keeps its surrounding spaces.
			if (nickname == null || "".equals(nickname.trim())) {
				DialogHelper.showNotice(context, "请输入昵称");
				return;
			}
			//请求数据
			PaymentCodeRequest request = new PaymentCodeRequest(handler,nickname);
			(new Thread(request)).start();
			
			// The dialog is stored in the package-private progressDialog field, where the handler
			// class built around this activity can reach it.
			progressDialog = DialogHelper.showPersistentDialog(context,
					this.getResources().getString(R.string.prog_msg));
			break;
		case R.id.title_bar_left_layout:
			this.finish();
			break;
		}
	}
	CustomDialog progressDialog;
	String nickname;
	Handler handler =new EditNameHandler(this);
}
