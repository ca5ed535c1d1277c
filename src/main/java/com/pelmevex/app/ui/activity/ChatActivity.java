/*
 * Runs a chat screen with one peer. onCreate reads the "ChatId" extra, sets the title, and calls
 * loadChatInfo to fill the shared messages list and resolve the contact and jid. It then binds the
 * list, emoji grid, text box and hold-to-talk button to listener objects that call back into this
 * activity. Text is sent by sendFreeSms, and appendSentMessage stores it through saveSmsRecord,
 * appends the row and redraws the list. Voice clips play through one MediaPlayer at a time, and
 * playingView marks the animated bubble. The receiver and the application's chat-active flag and
 * current chat id are set in onCreate and undone in onDestroy, and onNewIntent reloads the screen
 * for a notification.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.ui.adapter.IconGridAdapter;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.ChatHistoryLoader;
import com.pelmevex.app.util.ChatMessageUtil;
import com.pelmevex.app.util.NumberFormatter;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.EmojiParser;
import com.pelmevex.app.util.ItemLookup;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NotificationHelper;
import com.pelmevex.app.util.RecorderStartListener;
import com.pelmevex.app.util.RecorderStopListener;
import com.pelmevex.app.util.VoiceRecorder;

import pelmevex.max.format.SmsDao;
import pelmevex.max.model.RecordBean;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.project.im.service.Message;
import pelmevex.max.project.im.service.ipc.ImServiceHolder;
import pelmevex.max.project.im.service.ipc.Roster;

public class ChatActivity extends Activity {
	/**
	 * Tag for free IM messages, stored as the row's KEY_MEDIA value and as the record's note.
	 */
	public static String freeSmsKey = "hb_free_sms";

	public static String saveSmsKey = "hb_save_sms";
	

	public static String collectionSmsKey = "collection_sms";
	

	public static String voiceSmsKey = "voice_sms";
	

	public int unreadCount = 0;
	/**
	 * Peer id from the "ChatId" extra, with spaces removed in loadChatInfo; a 10-character value
	 * is used directly as an IM account by sendFreeSms.
	 */
	String chatId;
	private String displayName;
	/**
	 * Built in loadChatInfo from the contact's account when one exists, otherwise from the raw
	 * "ChatId" extra rather than the space-stripped chatId.
	 */
	String chatJid;
	ContactEntry contact;
	ListView messageList;
	EditText inputEdit;
	InputMethodManager inputMethodManager;
	Button sendButton;
	private TextView chatNameView, chatNumView;
	ImageButton menuButton;

	private ImageButton menuTwoButton;

	LinearLayout smileyLayout;

	private LinearLayout hideLayoutOne;
	private LinearLayout hideLayoutTwo;
	private ImageView rightButton;

	/**
	 * Each listener object holds this activity and acts on its package-visible fields, so those
	 * fields must be assigned in onCreate before any callback can fire.
	 */
	View.OnClickListener smileyToggleListener = new ChatPanelToggleListener(
			this);
	AdapterView.OnItemClickListener smileyItemListener = new ChatEmojiItemClickListener(
			this);
	LinearLayout hideLayout;
	LinearLayout editBackground;
	private GridView smileyGrid;
	IconGridAdapter smileyAdapter;
	ChatMessageAdapter messageAdapter;

	private ChatHistoryLoader historyLoader;

	/**
	 * Rows keyed by ChatHistoryLoader constants; loadChatInfo replaces the whole list,
	 * appendSentMessage adds to its end, and messageAdapter is notified after each change.
	 */
	List<HashMap<String, Object>> messages;
	/**
	 * Set to this in onCreate and null before, so saveSmsRecord calls made through
	 * appendSentMessage depend on onCreate having run.
	 */
	public ContextWrapper context;
	protected CustomDialog loadingDialog;
	protected int requestCode;
	CustomDialog contactDialog, confirmDialog;

	private MaxApplication app;


	protected boolean active = true;

	/**
	 * Registered for the "chatActivityGetImMessage" action in onCreate and unregistered in
	 * onDestroy; the two calls must stay paired.
	 */
	private BroadcastReceiver receiver = new ChatReceiver(this);

	private Roster imService;

	private ImServiceHolder imServiceHolder;

	private View.OnClickListener backClickListener = new ChatCloseClickListener(this);
	
	Button recordButton;

	private boolean recording = false;
	VoiceRecorder voiceRecorder;
	RecorderStartListener recorderStartListener = new ChatVolumeListener(this);
	RecorderStopListener recorderStopListener = new ChatRecorderResultListener(this);
	LinearLayout recorderAmplitudeLayout, amplitudeLayout;
	ImageView amplitudeImage;
	ProgressBar amplitudeProgress;
	int[] amplitudeIcons = { R.drawable.amplitude_one,
			R.drawable.amplitude_two, R.drawable.amplitude_three,
			R.drawable.amplitude_four
	};

	private View.OnClickListener sendClickListener = new ChatSendClickListener(this);

	Handler uiHandler = new ChatMessageHandler(this);
	
	View.OnTouchListener recordTouchListener = new ChatVoiceTouchListener(this);

	Handler stateHandler = new ChatMessageHandler2(this);
	

	/**
	 * Holds at most one live player, because playVoice stops the one that is playing before it
	 * creates the next.
	 */
	MediaPlayer mediaPlayer;
	ImageView playingView;
	
	/**
	 * Asks getTalkbackIcon for the still drawable of the bubble's side. Only when the view's
	 * background animation is running does it stop it and put that drawable back. Any exception,
	 * such as a ClassCastException when the background is not an AnimationDrawable, is printed and
	 * ignored.
	 */
	static void stopPlayingAnimation(ImageView v, String serverType){
		try {
			int anim = getTalkbackIcon(false, serverType);
			
			if (anim != -1) {
				
				AnimationDrawable myAnimationDrawable = (AnimationDrawable) v.getBackground();
				if(myAnimationDrawable.isRunning()){
					myAnimationDrawable.stop();
					v.setBackgroundResource(anim);
				}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops any clip in progress and resets its bubble, then plays the file at path and animates
	 * the new view. playingView and mediaPlayer are replaced before the file is opened, so a
	 * missing file throws FileNotFoundException with the new view already recorded.
	 */
	static void playVoice(ChatActivity activity, String path, ImageView view,
			String serverType) throws IOException {
		if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.stop();
			stopPlayingAnimation(activity.playingView, serverType);
		}
		activity.playingView = view;
		activity.mediaPlayer = new MediaPlayer();
		File file = new File(path);
		FileInputStream stream = new FileInputStream(file);
		try {
			activity.mediaPlayer.setDataSource(stream.getFD());
		} finally {
			// the descriptor may be closed once setDataSource has returned
			stream.close();
		}
		// prepare is synchronous and must complete before start, or start throws
		// IllegalStateException.
		activity.mediaPlayer.prepare();
		activity.mediaPlayer.start();
		ImageView playing = activity.playingView;
		try {
			int anim = getTalkbackIcon(true, serverType);
			if (anim != -1) {
				playing.setBackgroundResource(anim);
				// Stopping before start restarts the animation from its first frame when the same
				// view is tapped again.
				AnimationDrawable myAnimationDrawable = (AnimationDrawable) playing.getBackground();
				if (myAnimationDrawable.isRunning()) {
					myAnimationDrawable.stop();
				}
				myAnimationDrawable.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener is registered only after start and receives the same serverType that picked
		// the animation.
		activity.mediaPlayer.setOnCompletionListener(new ChatPlayCompletionListener(activity, serverType));
	}

	/**
	 * Acts only while the hold-to-talk button is visible: it brings back the text box and send
	 * button and restores the menu icon. Otherwise it does nothing.
	 */
	static void switchToTextInput(ChatActivity activity) {
		if (activity.recordButton.getVisibility() == View.VISIBLE) {
			activity.recordButton.setVisibility(View.GONE);
			activity.editBackground.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.VISIBLE);
			activity.menuButton.setBackgroundResource(R.xml.sms_icon_back_selector);
		}
	}

	/**
	 * Swaps the progress spinner for the amplitude area during recording; resetRecorderUi reverses
	 * both settings.
	 */
	static void showAmplitudeLayout(ChatActivity activity) {
		activity.amplitudeLayout.setVisibility(View.VISIBLE);
		activity.amplitudeProgress.setVisibility(View.GONE);
	}

	/** Sends the text as a free message over IM; numbers of 10 digits are IM accounts themselves. */
	static void sendFreeSms(ChatActivity activity, String text) {
		// A 10-character chatId is the account itself; otherwise the contact's IM account is used.
		// With neither, e.g. an 11-digit number with no linked account, nothing is sent and no
		// message is shown.
		String account = null;
		if (activity.chatId.length() == 10) {
			account = activity.chatId;
		} else if (activity.contact != null && activity.contact.account != null) {
			account = activity.contact.account;
		}
		if (account != null) {
			String jid = NotificationHelper.toJid(account);
			Logger.debug("短信jid" + jid);
			Message message = new Message(jid);
			// The body is a JSON object with one key, e.g. {"msgTxt":"hi"}.
			HashMap body = new HashMap<>();
			body.put("msgTxt", text);
			message.setBody("" + new JSONObject(body));
			try {
				ChatMessageUtil.sendChatMessage(activity, message);
				// The text is appended and stored with direction "2" only if the send call did not
				// throw.
				activity.appendSentMessage(text, freeSmsKey, "2");
			} catch (RemoteException e) {
				Toast.makeText(activity, "尚未登录IM,无法发送免费信息",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (NullPointerException e) {
				Toast.makeText(activity, "尚未登录IM,无法发送免费信息",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (IllegalStateException e) {
				Toast.makeText(activity, "尚未登录IM,无法发送免费信息",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				// Only this case also broadcasts a rebind request for the IM service.
				activity.sendBroadcast(new Intent("com.zhanxing.action.rebindImServer"));
			}
		}
	}

	/**
	 * Returns the recorder to idle: the overlay and amplitude area are hidden, the spinner is
	 * shown again, and the button gets its normal look and "hold to talk" text.
	 */
	static void resetRecorderUi(ChatActivity activity) {
		activity.recorderAmplitudeLayout.setVisibility(View.GONE);
		activity.amplitudeLayout.setVisibility(View.GONE);
		activity.amplitudeProgress.setVisibility(View.VISIBLE);
		activity.recordButton.setBackgroundResource(R.drawable.chat_voice_btn);
		activity.recordButton.setTextColor(0xFF000000);
		activity.recordButton.setText("按住 说话");
	}

	/**
	 * Does the same as markRecordButtonPressed and also shows the recording overlay.
	 */
	static void showRecordingUi(ChatActivity activity) {
		activity.recorderAmplitudeLayout.setVisibility(View.VISIBLE);
		activity.recordButton.setBackgroundResource(R.drawable.chat_voice_btn_sel);
		activity.recordButton.setTextColor(0xFFFFFFFF);
		activity.recordButton.setText("松开 结束");
	}

	static void markRecordButtonPressed(ChatActivity activity) {
		activity.recordButton.setBackgroundResource(R.drawable.chat_voice_btn_sel);
		activity.recordButton.setTextColor(0xFFFFFFFF);
		activity.recordButton.setText("松开 结束");
	}

	static void markRecordButtonReleased(ChatActivity activity) {
		activity.recordButton.setBackgroundResource(R.drawable.chat_voice_btn);
		activity.recordButton.setTextColor(0xFF000000);
		activity.recordButton.setText("按住 说话");
	}
	
	/**
	 * A serverType of "1" selects the friend-side resources and any other value the own-side ones.
	 * A true flag returns the animation and false the still drawable, e.g. (true, "1") gives
	 * chat_friend_talkback_play_animation. A null serverType throws NullPointerException.
	 */
	static int getTalkbackIcon(boolean myMessage, String serverType) {
		if (serverType.equals("1")) {
			return myMessage ? R.anim.chat_friend_talkback_play_animation
					: R.drawable.chat_friend_talkback_play;
		} else {
			return myMessage ? R.anim.chat_my_talkback_play_animation
					: R.drawable.chat_my_talkback_play;
		}
	}
	/**
	 * Builds a row with the current time, saves it to get its id, appends it, scrolls to the last
	 * row and clears the input. The row's KEY_MEDIA holds senderName. It touches views, so it must
	 * run on the UI thread.
	 */
	final void appendSentMessage(String message, String senderName, String serverType){
		HashMap item = new HashMap();
		SimpleDateFormat fromatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = fromatDate.format(new Date());
		item.put(ChatHistoryLoader.KEY_DIRECTION, serverType);
		item.put(ChatHistoryLoader.KEY_TIME, date);
		item.put(ChatHistoryLoader.KEY_CONTENT, message);
		item.put(ChatHistoryLoader.KEY_MEDIA, senderName);
		long id = saveSmsRecord(context, chatId, message, senderName, serverType, System.currentTimeMillis());
		// When serverType is "0", saveSmsRecord stores nothing, so the id becomes "-1".
		item.put(ChatHistoryLoader.KEY_ID, Long.toString(id));
		messages.add(item);
		messageAdapter.notifyDataSetChanged();
		messageList.setSelection(messages.size() - 1);
		inputEdit.getText().clear();
		inputEdit.requestFocus();
	}
	/**
	 * For serverType "0" it stores nothing and returns -1. Otherwise it normalises the number and
	 * resolves a name, falling back to ContactManager.getContactName, then inserts a RecordBean
	 * through SmsDao and returns the new id. The bean's location holds the name, address the
	 * formatted time, note the senderName and label the text.
	 */
	public static long saveSmsRecord(Context context, String chatId, String message,
			String senderName, String serverType, long time) {
		long id = -1;
		if (serverType.equals("0")) {

		} else {

			chatId = NumberFormatter.format(chatId);
			String name = null;
			if (ContactManager.isValidPhone(chatId)) {
				name = ItemLookup
						.getName(chatId);

			} else {
				// Numbers that fail isValidPhone but have at least 11 characters are looked up by
				// scanning every contact's phone list.
				if (chatId.length() >= 11) {
					ArrayList<ContactEntry> contactList = new ArrayList<ContactEntry>();
					contactList
							.addAll(ContactManager.getInstance(
									context).getContacts());
					if (contactList.size() != 0) {
						// The labelled break leaves both loops at the first exact match, so when
						// two contacts share a number the one listed first supplies the name.
						loop: for (ContactEntry entry : contactList) {
							if (entry.phoneNumbers.size()>0) {
								for (Object phone : entry.phoneNumbers) {
									if (chatId.equals(phone)) {
										name = entry.displayName;
										break loop;
									}
								}
							}

						}
					}

				}

			}
			SimpleDateFormat fromatDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Uses the time argument, not the current clock, so a caller can store a message under
			// the time it happened.
			String date = fromatDate.format(new Date(time));
			RecordBean record = new RecordBean();

			record.setPhone("" + chatId);
			if (name == null || name.equals("")) {
				record.setLocation(ContactManager.getInstance(
								context).getContactName(chatId));
			} else {
				record.setLocation("" + name);
			}
			record.setAddress(date);
			record.setNote(senderName);
			record.setLabel(message);

			id = SmsDao.insertSms(record, serverType);
		}
		return id;
	}
	/**
	 * requestCode is not checked, so any OK result carrying a CONTACT extra replaces the input
	 * text with that contact's name and first number.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			ContactEntry entry = (ContactEntry) bundle.getSerializable("CONTACT");
			
			if(entry != null && entry.phoneNumbers.size()>0){
				inputEdit.setText("姓名：" + entry.displayName + "\n号码:" + entry.phoneNumbers.get(0));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Strips spaces from chatId, reloads history into a new messages list and resolves the
	 * contact. With an IM account it shows the menu button and cancels the notification whose id
	 * is the account's hashCode. Otherwise the jid and notification id come from the intent's raw
	 * "ChatId". It needs menuButton and context set first.
	 */
	private void loadChatInfo() {
		chatId = chatId.replace(" ", "");
		historyLoader = new ChatHistoryLoader();
		messages = historyLoader.loadMessages(
				context, chatId);
		contact = ItemLookup.findItem(chatId, this);
		if (contact != null && contact.account != null) {
			chatJid = NotificationHelper.toJid(contact.account);
			menuButton.setVisibility(View.VISIBLE);
			NotificationHelper.cancelNotification(this, contact.account
					.hashCode());
		} else {
			chatJid = NotificationHelper
					.toJid(this.getIntent().getStringExtra(
							"ChatId"));
			NotificationHelper.cancelNotification(
					this,
					this.getIntent()
							.getStringExtra("ChatId").hashCode());
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the extra-button panel first, then the emoji panel, and leaves the screen
		// only when neither is open.
		if (hideLayout.isShown()) {
			hideLayout.setVisibility(View.GONE);
		} else if (smileyLayout.isShown()) {
			smileyLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.max_im_chat);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		context = this;
		app = (MaxApplication) this.getApplication();
		app.setChatActive(true);
		chatId = this.getIntent().getStringExtra(
				"ChatId");
		ContactEntry contract = ItemLookup.findItem(chatId, this);
		MaxApplication.setCurrentChatId(chatId);
		// The title prefers the contact's display name, then a name from the application's friends
		// list, then the contact's first number; with no contact it shows the raw chatId.
		if (contract != null) {
			if (contract.displayName != null
					&& !contract.displayName.equals("")) {
				((TextView) findViewById(R.id.tv_title))
						.setText(contract.displayName);
			} else {
				String displayName = ItemLookup.getNameFromList(
						app.friends, chatId);
				if (!displayName.equals("")) {
					((TextView) findViewById(R.id.tv_title)).setText(displayName);

				} else {
					((TextView) findViewById(R.id.tv_title))
							.setText((CharSequence) contract.phoneNumbers.get(0));
				}
			}
		} else {
			((TextView) findViewById(R.id.tv_title)).setText(chatId);
		}
		findViewById(R.id.title_bar_left_layout).setOnClickListener(backClickListener);
		rightButton = (ImageView) findViewById(R.id.btn_right);
		rightButton.setImageResource(R.drawable.call_icon_by_chat);
		findViewById(R.id.title_bar_right_layout).setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new ChatActionClickListener(this));
		sendButton = (Button) findViewById(R.id.chatPost);
		inputEdit = (EditText) findViewById(R.id.chatEditText);
		inputEdit.setOnClickListener(new ChatHideBarClickListener(this));
		chatNameView = (TextView) findViewById(R.id.IMChatName);
		chatNumView = (TextView) findViewById(R.id.IMChatNum);
		menuButton = (ImageButton) findViewById(R.id.menuOne);
		menuTwoButton = (ImageButton) findViewById(R.id.menuTwo);
		hideLayout = (LinearLayout) findViewById(R.id.hideButton);
		hideLayoutOne = (LinearLayout) findViewById(R.id.hideButtonOne);
		hideLayoutTwo = (LinearLayout) findViewById(R.id.hideButtonTwo);
		smileyLayout = (LinearLayout) findViewById(R.id.smileyLayout);
		smileyGrid = (GridView) findViewById(R.id.smileyGridView);
		recordButton = (Button) findViewById(R.id.recorderButton);		
		recorderAmplitudeLayout = (LinearLayout) findViewById(R.id.recorderAmplitudeLayout);
		voiceRecorder = VoiceRecorder.getInstance();
		// VoiceRecorder is a shared instance, so these calls replace whatever listeners another
		// screen had set.
		voiceRecorder.setStartListener(recorderStartListener);
		voiceRecorder.setStopListener(recorderStopListener);
		amplitudeImage = (ImageView) findViewById(R.id.amplitudeImageView);
		amplitudeProgress = (ProgressBar) findViewById(R.id.amplitudeProgress);
		amplitudeLayout = (LinearLayout) findViewById(R.id.amplitudeLayout);
		editBackground = (LinearLayout) findViewById(R.id.editBackgroud);
		
		unreadCount = 0;
		// Must come after menuButton is found and context is set, and before setSelection reads
		// messages.
		loadChatInfo();

		messageList = (ListView) findViewById(R.id.msg_detail_listview);
		messageAdapter = new ChatMessageAdapter(this);
		messageList.setAdapter(messageAdapter);
		// Scrolls to the newest row; with an empty history the position is -1.
		messageList.setSelection(messages.size() - 1);
		messageList.setOnItemClickListener(new ChatItemClickListener(this));
		messageList.setOnItemLongClickListener(new ChatItemLongClickListener(this));
		sendButton.setOnClickListener(sendClickListener);
		menuButton.setOnClickListener(new ChatMediaToggleListener(this));
		
		hideLayoutOne.setOnClickListener(new ChatEmojiPanelListener(this));
		hideLayoutTwo.setOnClickListener(new ChatInviteClickListener(this));
			
		// smileyAdapter is null on every fresh creation, so the grid is always set up here.
		if (smileyAdapter == null) {
			smileyAdapter = new IconGridAdapter(context,
					EmojiParser.getInstance(context).getEmojiList());
			smileyGrid.setAdapter(smileyAdapter);
			smileyGrid.setOnItemClickListener(smileyItemListener);
		}
		menuTwoButton.setOnClickListener(smileyToggleListener);		
		
		recordButton.setOnTouchListener(recordTouchListener);
		
		
		if(contact != null){
			displayName = contact.displayName;			
		}else{
			displayName = chatId;
		}
		chatNameView.setText(displayName);
		chatNumView.setText(chatId);
		registerReceiver(receiver, new IntentFilter(
				"chatActivityGetImMessage"));
		imServiceHolder = app.getImServiceHolder();
		try {
			// Makes sure the application's message map has a list for this jid, seeding it with
			// system messages on the first visit, then broadcasts PLAY_IM_ACTION with flag 10006
			// and the jid.
			imService = imServiceHolder.getRoster(false);

			String jid = chatJid;
			MaxApplication app = (MaxApplication) this
					.getApplicationContext();
			HashMap key_values = app.getMessageMap();
			ArrayList messages = (ArrayList) key_values.get(jid);
			if (messages == null) {
				messages = ChatMessageUtil.createSystemMessages(this,
						jid);
			}
			key_values.put(jid, messages);
			app.setMessageMap(key_values);
			jid = chatJid;
			Intent broadcast = new Intent("PLAY_IM_ACTION");
			broadcast.putExtra("flag", 10006);
			broadcast.putExtra("jid", jid);
			this.sendBroadcast(broadcast);

		} catch (RemoteException e) {
			app.resetImService();
			e.printStackTrace();
		} catch (NullPointerException e) {
			app.resetImService();
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onResume() {
		inputEdit.requestFocus();
		// Sets the application-wide current chat id again each time the screen returns to the
		// foreground.
		MaxApplication.setCurrentChatId(chatId);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration done in onCreate and clears the chat-active flag set there.
		unregisterReceiver(receiver);
		app.setChatActive(false);
		this.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only intents with "notify" set switch the chat; any other new intent leaves the screen
		// unchanged.
		if (intent.getBooleanExtra("notify", false)) {
			this.chatId = intent.getStringExtra("ChatId");
			ContactEntry contract = ItemLookup.findItem(chatId, this);
			if (contract != null) {
				if (contract.displayName != null
						&& !contract.displayName.equals("")) {
					((TextView) findViewById(R.id.tv_title))
							.setText(contract.displayName);
				} else {
					String displayName = ItemLookup.getNameFromList(
							app.friends, chatId);
					if (!displayName.equals("")) {
						((TextView) findViewById(R.id.tv_title))
								.setText(displayName);

					} else {
						((TextView) findViewById(R.id.tv_title))
								.setText((CharSequence) contract.phoneNumbers.get(0));
					}
				}
			}else{
				((TextView) findViewById(R.id.tv_title)).setText(chatId);
			}

			MaxApplication.setCurrentChatId(chatId);
			// setIntent must come before loadChatInfo, because that method reads "ChatId" from
			// getIntent() for the jid and notification fallback.
			setIntent(intent);
			this.loadChatInfo();
			messageAdapter.notifyDataSetChanged();
		}
		super.onNewIntent(intent);
	}

	

}
