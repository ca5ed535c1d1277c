/*
 * Screen for adding a friend by phone number, with an edit field, a confirm button and an
 * underlined link for adding from the address book. All three controls go to
 * SearchFriendsClickListener, and results are posted to SearchFriendsHandler. The screen closes
 * itself when a started activity returns result code 100.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;

public class SearchFriendsActivity extends Activity {
	EditText searchEdit;
	CustomDialog dialog;
	
	private View.OnClickListener clickListener = new SearchFriendsClickListener(this);	
	Handler resultHandler = new SearchFriendsHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored: any returning activity with result code 100 closes this
		// screen too.
		if (resultCode == 100)
			finish();	
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	getWindow().setFormat(PixelFormat.RGBA_8888);
    	// Android requires window features to be requested before setContentView adds content, so
    	// this order cannot change.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.search_friends_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("通过号码添加好友");
        findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
        Button sendButton = (Button)findViewById(R.id.btn_right_txt);
        sendButton.setText("确定");
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(clickListener);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        TextView uptext = (TextView)findViewById(R.id.contactAdd);
        // The u tag underlines the text so that it reads as a link.
        uptext.setText(Html.fromHtml("<u>从通讯录里添加</u>"));
        uptext.setOnClickListener(clickListener);
    }  
}
