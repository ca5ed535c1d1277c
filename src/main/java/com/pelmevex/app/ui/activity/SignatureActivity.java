/*
 * Screen for writing a personal signature, with an edit field, a preview text, a back area and a
 * send button. onCreate marks the screen enabled and attaches SignatureTextWatcher to the field.
 * It also creates a GestureDetector backed by SignatureGestureListener and gives the send button a
 * touch listener instead of a click listener. SignatureHandler receives results.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevex.app.R;

public class SignatureActivity extends Activity {
	private Button sendButton;
	EditText signEdit;
	TextView signPreview;
	boolean enabled = true;
	GestureDetector gestureDetector;
	Context context;
	
	Handler handler = new SignatureHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		enabled = true;
		setContentView(R.layout.signature_layout);
	    findViewById(R.id.title_bar_left_layout).setOnClickListener(new SignatureBackListener(this));
	    
		signEdit = (EditText) findViewById(R.id.editText_by_alltrend);
	    signPreview = (TextView) findViewById(R.id.text_by_alltren);
	    signEdit.addTextChangedListener(new SignatureTextWatcher(this));
	    // A GestureDetector gets no events on its own; they must be passed to its onTouchEvent.
	    gestureDetector = new GestureDetector(this, new SignatureGestureListener(this));
	    sendButton = (Button) findViewById(R.id.btn_right_txt);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText("发表");
        ((TextView) findViewById(R.id.tv_title)).setText("写签名");		
		// A touch listener receives every down, move and up event of the button, not only
		// completed clicks.
		sendButton.setOnTouchListener(new SignatureTouchListener(this));
	}
}
