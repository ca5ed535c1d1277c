/*
 * Playback completion callback that logs the player's duration and has ChatActivity stop the
 * playing animation on the current view for this clip's audio path.
 */
package com.pelmevex.app.ui.activity;

import android.media.MediaPlayer;

import com.pelmevex.app.util.Logger;

final class ChatPlayCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final ChatActivity activity;
	private final String audioPath;
	
	ChatPlayCompletionListener (ChatActivity activity, String audioPath) {
		this.activity = activity;
		this.audioPath = audioPath;
	}

	public final void onCompletion(MediaPlayer mp) {
		Logger.debug("播放完毕" + activity.mediaPlayer.getDuration());
		ChatActivity.stopPlayingAnimation(activity.playingView, audioPath);
	}
}
