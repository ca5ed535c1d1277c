/*
 * Shows a title and a descriptive text passed in the intent extras "title" and "key", with a
 * title-bar area and the back key that both close the screen. When the "qq" extra holds a
 * non-empty value, it is shown in an extra text view made visible. Without extras, only the layout
 * and the back handling are set up.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;

public class HBShowTipsApp extends Activity{

	private TextView titleView;
	private TextView descriptionView;
	private LinearLayout leftLayout;
	private TextView qqView;
	/**
	 * Starts empty, so the "qq" view keeps its layout visibility when no extras arrive.
	 */
	private String qq="";
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Consumes only the first back press; other keys return false.
		if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			res = true;
		}
		return res;		
	}
	private View.OnClickListener backListener = new FinishClickListener2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_descrip_info);
		leftLayout = (LinearLayout)findViewById(R.id.title_bar_left_layout);
		leftLayout.setOnClickListener(backListener);
		qqView=(TextView)findViewById(R.id.qq_content);
		Bundle extra = getIntent().getExtras();
		// With no extras, the title and description keep their layout text.
		if (extra != null) {
			String titleDesc = extra.getString("from");
			if (titleDesc!=null
					&&titleDesc.equals("注册")) {
			}
			titleView = (TextView)findViewById(R.id.tv_title);
			descriptionView = (TextView)findViewById(R.id.description_content);
			String content = extra.getString("key");
			descriptionView.setText(content);
			String title = extra.getString("title");
			titleView.setText(title);
			try {
				qq=extra.getString("qq");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The empty check comes first and is safe when qq is null; null or empty leaves the view
		// as laid out.
		if(!"".equals(qq) && qq!=null){
			qqView.setText(qq);
			qqView.setVisibility(View.VISIBLE);
		}
	}	
}
