/*
 * Runs one VoIP call screen, treated as incoming or outgoing according to the CALL_FLAG extra.
 * onCreate reads the caller extras and raises the call volumes. It then obtains a VoipProxy,
 * registers HBEventReceiver with callEventHandler, starts ringing, resolves the name and avatar
 * from local contacts and then by account, and takes a static wake lock and a keyguard lock.
 * Listener and handler classes act on the activity through its package-level static helpers and
 * fields. While paused, an ongoing notification with id 1000 is posted, and finish() runs the
 * cleanup once, guarded by finishing.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.ContactPortraitManager;
import com.pelmevex.app.receiver.HBEventReceiver;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.ui.view.InCallInfo;
import com.pelmevex.app.util.BitmapUtil;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ItemLookup;
import com.pelmevex.app.util.Logger;

import java.util.Timer;

import pelmevex.max.format.RecordDao;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.voip.VoipProxy;

/**
 * 通话中界面类
 */
public class HBInCallActivity extends Activity {
	/**
	 * Shared by all instances and created lazily; because it is reference counted, each acquire in
	 * onCreate needs the matching release in finish.
	 */
	private static WakeLock wakeLock = null;
	private String callAccount;
	String callName;
	String callPhone;
	Context context;
	/**
	 * Static and shared across instances; finish() clears it to null.
	 */
	static InCallInfo callInfo;
	VoipProxy voipClient;
	AudioManager audioManager;
	Vibrator vibrator;
	protected MediaPlayer ringPlayer;
	boolean finishing;
	/**
	 * Music-stream level restored on finish; onKeyDown refreshes it whenever a volume key is
	 * pressed.
	 */
	private int savedVolume; // 默认的音量
	boolean dismissed;
	private KeyguardLock keyguardLock = null;
	boolean incoming = false;
	/**
	 * Once setMaxVolumeSet has set it, resetAudio and turnOnSpeaker stop changing the music
	 * volume; it is also passed to RecordDao.saveRecord.
	 */
	boolean maxVolumeSet = false;
	private HBEventReceiver eventReceiver = null;
	boolean voiceMode = false;
	long[] vibratePattern = new long[] { 100, 200 }; // 关闭 开启

	/**
	 * Returns the single static lock and creates it on first use. FULL_WAKE_LOCK with
	 * ACQUIRE_CAUSES_WAKEUP keeps the screen on and turns it on when acquired, and synchronized
	 * keeps two callers from creating two locks.
	 */
	private static synchronized WakeLock acquireWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(
					PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP,
					"com.pelmevex.app");
			wakeLock.setReferenceCounted(true);
		}
		return wakeLock;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.in_call_main);

		context = this;

		Bundle extras = getIntent().getExtras();
		// A launch without extras has no call to show, and the overridden finish() skips its
		// cleanup in that case too.
		if (extras == null) {
			finish();
			return;
		} else {
			callName = extras.getString("CALL_NAME");
			callPhone = extras.getString("CALL_PHONE");
			callAccount = extras.getString("CALL_ACCOUNT");

			vibrator = (Vibrator) getSystemService(Activity.VIBRATOR_SERVICE);
			callInfo = (InCallInfo) findViewById(R.id.inCallInfo);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The current music level is captured before both streams are pushed to maximum, so
			// finish can put it back.
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					0);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
					0);
			// Reuses the main screen's VoIP manager when present; otherwise a new proxy reports to
			// voipHandler, which field initialization has already created.
			voipClient = HBMainScreen.voipManager;
			if (voipClient == null) {
				voipClient = new VoipProxy(voipHandler);
			}
			eventReceiver = new HBEventReceiver();
			findViewById(R.id.mute_layout).setClickable(false);
		}
		findViewById(R.id.handFree_layout).setOnClickListener(clickListener);
		findViewById(R.id.contact_layout).setOnClickListener(clickListener);
		findViewById(R.id.mute_layout).setOnClickListener(clickListener);
		findViewById(R.id.declineCallButton).setOnClickListener(clickListener);
		findViewById(R.id.resiverCallButton).setOnClickListener(clickListener);
		// Call events broadcast with this action reach callEventHandler; finish removes the
		// handler and unregisters the receiver.
		eventReceiver.addHandler(callEventHandler);
		registerReceiver(eventReceiver, new IntentFilter(
				"com.max.pjsvc.indication"));

		String callInfoString = getIntent().getExtras().getString(
				"CALL_FLAG");
		// Any other or missing CALL_FLAG value is treated as an outgoing call.
		if ("incoming".equals(callInfoString)) {
			incoming = true;
			callInfo.showCallState(false);
			ringPlayer = MediaPlayer.create(this,
					Settings.System.DEFAULT_RINGTONE_URI);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			if (voipClient != null) {
				// An account id takes priority over the phone number when dialing; if both are
				// empty nothing is dialed, though the screen still opens.
				if (callAccount != null && !"".equals(callAccount)) {
					voipClient.call(callAccount);
				} else if (callPhone != null && !"".equals(callPhone)) {
					voipClient.call(callPhone);
				}
			}
			callInfo.showCallState(true);
			ringPlayer = MediaPlayer.create(this, R.raw.ring);
		}
		startRinging();
		// The default head image is set first so an avatar shows even when no contact or portrait
		// is found below.
		BitmapDrawable defaultAvatar = (BitmapDrawable) MaxApplication.getInstance().getDefaultHeadDrawable();
		(((ImageView) callInfo.findViewById(R.id.peer_headimg)))
				.setImageDrawable(new BitmapDrawable(getResources(),
						BitmapUtil.toRoundBitmap(defaultAvatar.getBitmap())));

		int callPeerState = 0; // 0：未找到联系人 1：找到联系人且有头像 2：找到联系人但没有头像
		if (callPhone != null && !"".equals(callPhone)) {
			ContactEntry entry = ItemLookup.findByAlias(callPhone, context);
			if (entry != null) {
				callName = entry.displayName;
				Drawable photo = ContactManager.loadPhoto(
						getContentResolver(), entry.status);
				if (photo != null) {
					BitmapDrawable bm = (BitmapDrawable) photo;
					(((ImageView) callInfo.findViewById(R.id.peer_headimg)))
							.setImageDrawable(new BitmapDrawable(getResources(),
									BitmapUtil.toRoundBitmap(bm.getBitmap())));
					callPeerState = 1;
				} else {
					callPeerState = 2;
				}
			}
		}
		// 本地没找到该手机号码或其头像，则通过帐号取名字和头像
		if (callPeerState == 0 || callPeerState == 2) {
			// In state 2 the local contact's name is kept and only the portrait comes from the
			// account entry.
			if (callAccount != null && !"".equals(callAccount)) {
				ContactEntry contactEntry = ItemLookup.findById(callAccount);
				if (contactEntry != null) {
					if (callPeerState == 0) {
						callName = contactEntry.displayName;
					}
					if (contactEntry.signature != null
							&& !"".equals(contactEntry.signature)) {
						// A cached portrait is used at once; otherwise it is requested and
						// AvatarLoadCallback2 receives it later.
						if (ContactPortraitManager.getInstance().getPortrait(
								contactEntry.signature) != null) {
							BitmapDrawable bm = (BitmapDrawable) ContactPortraitManager
									.getInstance().getPortrait(
											contactEntry.signature);
							(((ImageView) callInfo
									.findViewById(R.id.peer_headimg)))
									.setImageDrawable(new BitmapDrawable(
											getResources(),
											BitmapUtil.toRoundBitmap(bm.getBitmap())));
						} else {
							ContactPortraitManager.getInstance().requestPortrait(
									contactEntry.signature,
									new AvatarLoadCallback2(this));
						}
					}
				}
			}
		}

		callInfo.showCallerInfo(callAccount, callPhone, callName);

		// Acquired after the UI is set up; finish releases it only if it is still held.
		acquireWakeLock(this).acquire();
		keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE))
				.newKeyguardLock("");
		// The keyguard stays disabled for the call and is re-enabled in finish.
		keyguardLock.disableKeyguard();
	}

	/**
	 * Loops the ringtone chosen in onCreate; a player in an illegal state only logs the exception.
	 */
	final void startRinging() {
		try {
			if (ringPlayer != null) {
				ringPlayer.setLooping(true);
				ringPlayer.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	static void setDismissed(HBInCallActivity activity) {
		activity.dismissed = true;
	}

	final void stopRinging() {
		if (ringPlayer != null) {
			ringPlayer.stop();
		}
		// In voice mode the audio mode is left as it is.
		if (!voiceMode) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}

	private OnClickListener clickListener = new InCallClickListener(this);

	/**
	 * Switches to normal mode with the speaker off and, unless maxVolumeSet is true, restores the
	 * saved music level; any exception is only logged.
	 */
	final void resetAudio() {
		try {
			if (audioManager != null) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
				}
				if (!maxVolumeSet)
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 打开扬声器并调到最大音量
	static void turnOnSpeaker(HBInCallActivity activity) {
		try {
			// MODE_IN_CALL is set before the speaker is switched on, and the music volume is
			// forced to maximum only while maxVolumeSet is false.
			activity.audioManager.setMode(AudioManager.MODE_IN_CALL);
			if (!activity.audioManager.isSpeakerphoneOn()) {
				activity.audioManager.setSpeakerphoneOn(true);
			}
			if (!activity.maxVolumeSet) {
				activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler callEventHandler = new InCallHandler(this);
	Handler voipHandler = new ProgressHandler(this);

	private void cancelCallNotification() {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id 1000 matches the ongoing notification posted in onPause.
		nm.cancel(1000);

		if (MaxApplication.getInstance().getMainActivity() != null) {
			// Clears the "calling" marker that onPause sets on the main activity.
			MaxApplication.getInstance().getMainActivity().callState = null;
		}
	}

	static void setMaxVolumeSet(HBInCallActivity activity) {
		activity.maxVolumeSet = true;
	}

	@Override
	public void finish() {
		Logger.log("HBInCallActivity----finish");
		Bundle extra = getIntent().getExtras();
		// The finishing flag makes this cleanup run once even if finish is called again. Extras
		// are required because onCreate only set up state when they existed.
		if (extra != null && !finishing) {
			finishing = true;
			cancelCallNotification();
			resetAudio();
			Intent callIntent = new Intent();
			// For an outgoing call to a number with no known id, result code 273 carries the
			// number to the caller as AddPhone.
			if (ItemLookup.getIdByAlias(callPhone) == null && !incoming) {
				callIntent.putExtra("AddPhone", callPhone);
				setResult(273, callIntent);
			}

			// The record is keyed by phone when one exists, otherwise by account; with neither,
			// nothing is saved.
			if (callPhone == null || "".equals(callPhone)) {
				if (callAccount != null && !"".equals(callAccount)) {
					RecordDao.saveRecord(context, callAccount, incoming,
							maxVolumeSet, callInfo.getCallDuration());
				}
			} else {
				RecordDao.saveRecord(this, callPhone, incoming, maxVolumeSet,
						callInfo.getCallDuration());
			}
			if (eventReceiver != null) {
				eventReceiver.removeHandler(callEventHandler);
				// Unregistering is wrapped so that a failure here does not stop the rest of the
				// cleanup.
				try {
					unregisterReceiver(eventReceiver);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Restores the saved music level whatever maxVolumeSet is, after resetAudio's
			// conditional restore.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
			if (ringPlayer != null) {
				// The player is stopped before it is released, then set to null so stopRinging and
				// this block skip it later.
				stopRinging();
				ringPlayer.release();
				ringPlayer = null;
			}
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
			if (keyguardLock != null) {
				keyguardLock.reenableKeyguard();
			}
			// Clears the static reference so the finished screen's view is no longer held.
			callInfo = null;
		}
		// After setResult: the result is handed over when the screen finishes.
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press falls into this empty branch. Because super is never called,
		// Activity's default key handling is skipped, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 不执行默认的操作
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Records the music level at the key press, so the value restored on finish follows
			// the user's adjustment.
			savedVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent clears the dismissed flag and removes the ongoing notification.
		dismissed = false;
		cancelCallNotification();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log("HBInCallActivity----onPause");
		// Skipped once finish has begun, so leaving the screen during cleanup posts no
		// notification.
		if (!finishing) {
			Notification callNotification = new Notification(
					R.drawable.zx_logo, "通话中", System.currentTimeMillis());
			callNotification.defaults = Notification.DEFAULT_LIGHTS;
			// FLAG_NO_CLEAR keeps the notification from being cleared. Tapping it relaunches with
			// this screen's own intent, and FLAG_UPDATE_CURRENT refreshes the extras of an
			// existing PendingIntent.
			callNotification.flags |= Notification.FLAG_NO_CLEAR;

			PendingIntent p = PendingIntent.getActivity(context, 0, getIntent(),
					PendingIntent.FLAG_UPDATE_CURRENT);

			// The label falls back from name to account to phone; e.g. an empty name with account
			// "a1" gives "a1", and an empty name and account gives the phone.
			String name = callAccount;
			if (callName != null && !"".equals(callName)) {
				name = callName;
			} else {
				if (name == null || "".equals(name)) {
					name = callPhone;
				}
			}

			callNotification.setLatestEventInfo(MaxApplication.getInstance(), "通话中", "与"
					+ name + "通话中", p);
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(1000, callNotification);
			// Back on the main screen returns here while the call goes on.
			if (MaxApplication.getInstance().getMainActivity() != null) {
				MaxApplication.getInstance().getMainActivity().callState = "calling";
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the screen removes the notification posted in onPause.
		cancelCallNotification();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the progress image is still visible, a ProgressTimerTask runs once after 500 ms on a
		// Timer thread, not on the UI thread.
		if (callInfo.progressImg.getVisibility() == View.VISIBLE)
			new Timer().schedule(new ProgressTimerTask(this), 500);
	}
}
