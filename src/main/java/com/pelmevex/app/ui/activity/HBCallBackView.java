/*
 * Call-back waiting screen: it plays a looping ringback tone and reports the dialed number or
 * numbers through a CallbackReportTask on a worker thread. It shows the peer's name, number and
 * portrait, and posts a timeout runnable on the handler. initViews must run before the tone starts
 * because it assigns audioManager. handler and timeoutTask are field initializers, so they exist
 * before onCreate uses them. finish stops the tone, removes the pending timeout and may return the
 * dialed number as a result; onDestroy releases the player only if stopRingback has not already
 * done so.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.BitmapUtil;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ItemLookup;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.ContactPortraitManager;
import pelmevex.max.db.PhoneLocator;
import pelmevex.max.webinterface.CallbackReportTask;

import java.util.List;
import java.util.Timer;

import pelmevex.max.project.im.MaxApplication;

public class HBCallBackView extends Activity{
	/** 电话号码**/
	private TextView phoneText;
	/** 名字**/
	private TextView nameText;
	/** 提示**/
	TextView callingText;
	/** 动画图片**/
	ImageView progressImg;
	/** 动画图片**/
	ImageView progressMiddleImg;
	/** 去广告图片**/
	private ImageView adImg;
	private RelativeLayout titleLayout;
	private LinearLayout bottomLayout;
	/** 头像**/
	private ImageView peerImg;
	
	CustomDialog loadingDialog;
	
	private AudioManager audioManager;
	private MediaPlayer mediaPlayer;
	private Timer progressTimer;
	
	private List contactList;
	int layoutWidth;
	private int screenHeight;
	
	String peerPhone;
	String peerName;
	boolean isGroup;
	boolean finished;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callback_info);
		finished = false;
		context = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		initViews();
		mediaPlayer = MediaPlayer.create(this, R.raw.ringback);
		 // The timeout is rescheduled in finally, so the 6000 ms task is still posted when
		 // starting the tone throws IllegalStateException. Removing it first avoids posting a
		 // second copy from here.
		 try {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		 }catch(IllegalStateException e){
		      e.printStackTrace();
		 }finally {
		      handler.removeCallbacks(timeoutTask); 
		      handler.postDelayed(timeoutTask, 6000);
		 }
		bottomLayout.setOnClickListener(new CallBackFinishListener(this));
	}
	private void initViews() {
		titleLayout = (RelativeLayout)findViewById(R.id.title);
		bottomLayout = (LinearLayout)findViewById(R.id.bottomLayout);
		
		adImg = (ImageView)findViewById(R.id.adImg);
		phoneText = (TextView)findViewById(R.id.phoneNumber);
		nameText = (TextView)findViewById(R.id.name);
		callingText=(TextView)findViewById(R.id.MaxCallingText);
		progressImg = (ImageView)findViewById(R.id.progress_img);
		peerImg = (ImageView)findViewById(R.id.peerImg);
		progressMiddleImg = (ImageView)findViewById(R.id.progress_middle_img);
		
		/**
		 * 设置控件的高度
		 */
		//标题高度
		if(screenHeight<=320){
			titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 150));
			adImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 77));
			bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 47));
		}else if(screenHeight<=480){
			titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 170));
			adImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 97));
			bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 57));
		}
		RelativeLayout layoutId = (RelativeLayout)findViewById(R.id.layoutId);
		// Measuring with UNSPECIFIED specs gives the layout's natural width before any layout pass
		// has run, and that width is kept in layoutWidth.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		layoutId.measure(w, h);
		layoutWidth = layoutId.getMeasuredWidth();
		peerName = getIntent().getExtras().getString("name");
		String phone = getIntent().getExtras().getString("phone");
		contactList = (List)getIntent().getExtras().getSerializable("list");
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		callingText.setText("正在连接网络提交呼叫");
		// A non-empty phone extra wins over the contact list; the list is used only when phone is
		// null or empty.
		if(phone != null && !"".equals(phone)){
			peerPhone = phone;
			new Thread(new CallbackReportTask(handler, phone)).start();
			showPeerInfo(peerPhone, peerName);
		
		}else if(contactList != null && contactList.size() >0){
			peerPhone = "";
			peerName = "";
			// Joins the first number of each contact with commas and the display names with 、. For
			// example, contacts A/111 and B/222 give peerPhone 111,222 and peerName A、B, and that
			// joined number string is what gets reported.
			for(int i=0;i<contactList.size();i++){
				peerPhone = peerPhone + ((ContactEntry)contactList.get(i)).phoneNumbers.get(0);
				peerName = peerName + ((ContactEntry)contactList.get(i)).displayName;
				if(i != (contactList.size()-1)){
					peerPhone = peerPhone + ",";
					peerName = peerName + "、";
				}
			}
			new Thread(new CallbackReportTask(handler, peerPhone)).start();
			// More than one contact marks the call as a group and shows the combined names with a
			// shared head image. showPeerInfo is skipped, so phoneText keeps its layout state.
			if(contactList.size() > 1){
				peerImg.setBackgroundResource(R.drawable.peer_all_headimg);
				isGroup = true;
				Logger.debug(" name=" + peerName);
				if (peerName != null && !"".equals(peerName)) {
					nameText.setText(peerName);
				} else {
					nameText.setText("");
				}
			}else{
				peerImg.setBackgroundResource(R.drawable.peer_headimg);
				showPeerInfo(peerPhone, peerName);
			}
		}
		// For a single peer the default portrait is the application's head drawable, made round. A
		// contact photo replaces it when the number resolves by alias to an entry with a photo.
		if(!isGroup){
			BitmapDrawable drawable = (BitmapDrawable)MaxApplication.getInstance().getHeadDrawable();
			((ImageView)this.findViewById(R.id.peer_headimg)).setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.toRoundBitmap(drawable.getBitmap())));
			boolean isLoaded = false;
			if(phone != null){
				ContactEntry entry = ItemLookup.findByAlias(phone, this);
				if(entry!=null){
					Drawable myPhoto = ContactManager.loadPhoto(getContentResolver(), entry.status);
					if (myPhoto != null) {
						drawable = (BitmapDrawable)myPhoto;
						((ImageView)this.findViewById(R.id.peer_headimg)).setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.toRoundBitmap(drawable.getBitmap())));
						isLoaded = true;
					}
				}
				// Without a local photo, a portrait is requested asynchronously only when the
				// entry found by findItem has a non-empty signature; the result arrives through
				// CallBackHeadImageCallback.
				if(!isLoaded){
					// 异步方式加载联系人头像
					ContactEntry ce = ItemLookup.findItem(phone, this);
					if (ce != null && ce.signature != null && ce.signature.length() > 0) {
						ContactPortraitManager.getInstance().requestPortrait(ce.signature, new CallBackHeadImageCallback(this));
					}
				}
			}
		}else{
			BitmapDrawable drawable = (BitmapDrawable)this.getResources().getDrawable(R.drawable.detail_default_icon);
			((ImageView)this.findViewById(R.id.peer_headimg)).setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.toRoundBitmap(drawable.getBitmap())));
		}
	}
	Context context;
	private void showPeerInfo(String phone,String name) {
		Logger.debug(" phone="+phone+" name="+name);
		String peerName = name;
		if (peerName != null && !"".equals(peerName)) {
			nameText.setText(peerName);
		} else {
			nameText.setText("");
		}

		if (phone != null && !"".equals(phone)) {
			// The number is followed by a space and the first element returned by
			// PhoneLocator.locate, and the combined text is parsed as HTML before display.
			String condition = phone + " " + new PhoneLocator(context).locate(phone)[0];
			phoneText.setText(Html.fromHtml(condition));
			// 0 is View.VISIBLE; the else branch uses 8, View.GONE, so an empty number removes the
			// row from the layout.
			phoneText.setVisibility(0);
		} else {
			phoneText.setVisibility(8);
		}
	}
	
	/**
	 * Switches the audio mode to in-call, then stops and releases the tone. Nulling mediaPlayer
	 * keeps onDestroy and any repeated call from touching a released player.
	 */
	final void stopRingback() {
		 try{
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		    if(mediaPlayer!=null){
		    	mediaPlayer.stop();
		    	mediaPlayer.release();
		    	mediaPlayer = null;
		    }
		 }catch(IllegalStateException e){
		      e.printStackTrace();
		 }
	}
	@Override
	protected void onResume() {
		super.onResume();
        // The progress task is restarted only while the progress image is shown. Cancelling the
        // old Timer first leaves a single timer, and the task runs once after 500 ms.
        if (progressImg.getVisibility() == View.VISIBLE) {
            if (progressTimer != null)
                progressTimer.cancel();
            progressTimer = new Timer();
            progressTimer.schedule(new CallBackProgressTask(this), 500);
        }
	}

	@Override
	protected void onPause() {
		// Stopping the timer here pairs with the restart in onResume, so no progress task fires
		// while the screen is in the background.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is never consumed here: the method always returns false, so the framework's
			// default back handling applies.
			if (event.getRepeatCount() == 0) {
			}
			break;
		default:
			break;
		}
		return processed;
	}
	
	@Override
	public void finish() {
		Logger.info("---------finish()----------");
		try {
			finished = true;
			stopRingback();
			Intent intent = new Intent();
			// The number is returned only for a single peer whose number has no id by alias, under
			// extra AddPhone with result code 273. Group calls and known numbers finish with no
			// result set here.
			if (! isGroup && ItemLookup.getIdByAlias(peerPhone) == null){
				intent.putExtra("AddPhone", peerPhone);
				setResult(273, intent);
			}
			// Removing the pending timeout keeps it from running after the screen has finished.
			handler.removeCallbacks(timeoutTask);
		} catch (Exception e) {
			// Any exception in the cleanup is only printed, so super.finish below still runs.
			e.printStackTrace();
		}
		// After setResult: the result is handed over when the screen finishes.
		super.finish();
	}
	/**
	 * Created at construction, before onCreate, because initViews passes it to CallbackReportTask
	 * and onCreate posts the timeout on it.
	 */
	Handler handler = new CallBackHandler(this);
	private Runnable timeoutTask = new CallBackFinishRunnable(this);
}
