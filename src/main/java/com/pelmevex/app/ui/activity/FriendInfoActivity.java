/*
 * Shows a contact card for a ContactEntry passed in the "contact" extra: name, a level label from
 * flag, the first phone number and the account. The portrait starts as the application's default
 * head drawable. It is replaced by a local contact photo matched by phone, or else loaded through
 * ImageCache from contact.signature. Without extras it shows an error dialog and finishes. Clicks
 * and the handler live in separate listener classes that get this activity.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ContactImageLoader;
import com.pelmevex.app.util.ItemLookup;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.project.im.MaxApplication;

/**
 * 名片
 */

@SuppressWarnings("deprecation")
public class FriendInfoActivity extends Activity{
	
	ImageView portraitView; //头像
	
	
	ContactEntry contact; //联系人信息
	/**
	 * Read from the "isContactName" extra; false when the extra is absent.
	 */
	boolean isContactName;//是否是联系人
	private String account;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_info_layout);
		
		context = FriendInfoActivity.this;
		//标题栏
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("搜索结果");
		findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		
		portraitView = (ImageView) findViewById(R.id.friend_portrait);
		portraitView.setBackgroundDrawable(MaxApplication.getInstance().getDefaultHeadDrawable());
		TextView nameTextView = (TextView) findViewById(R.id.friend_name); //姓名
		TextView levelTextView = (TextView) findViewById(R.id.level_tv); //等级
		TextView phoneTextView = (TextView) findViewById(R.id.friend_phone);
		TextView addrTextView = (TextView) findViewById(R.id.friend_phone_address);
		TextView accountTextView = (TextView) findViewById(R.id.friend_account);
		
		findViewById(R.id.friend_add_button).setOnClickListener(clickListener);
		
		Bundle b = getIntent().getExtras();
		
		if(b!=null){
			contact = (ContactEntry) b.get("contact");
			isContactName = b.getBoolean("isContactName");
			
			account = contact.account;
			// Requires the entry to hold at least one phone number; only the first is shown and
			// used for the lookups below.
			String phoneNo = (String) contact.phoneNumbers.get(0);
			//姓名
			nameTextView.setText(contact.displayName);
			//等级
			boolean result = contact.flag > 0 ;
			String level = result ? "达人" : "新人";
			levelTextView.setText(level);
			phoneTextView.setText(phoneNo);
			accountTextView.setText(account);
			
			//通过手机号或头像地址加载头像
			ContactEntry entry = ItemLookup.findByAlias(phoneNo, context);
			Drawable temp = entry != null ? ContactManager.loadPhoto(getContentResolver(), entry.status) : null;
			if(temp!=null){
				portraitView.setImageDrawable(temp);
			}else if(!"".equals(contact.signature)){
				ImageCache.getInstance().loadImageAsync(null, contact.signature, new FriendInfoAvatarListener(this));
			}
			
			// The location label for phoneNo is applied to addrTextView by
			// FriendInfoLocationListener.
			ContactImageLoader.getInstance().lookupLabel(
					context, phoneNo, 0, 
					new FriendInfoLocationListener(this, addrTextView));
		}else{
			new MessageDialog(context, "传参错误！");
			finish();
		}
	}
	
	
	
	CustomDialog progressDialog;
	private View.OnClickListener clickListener = new FriendInfoClickListener(this);
	
	Handler handler = new FriendInfoHandler(this);

}
