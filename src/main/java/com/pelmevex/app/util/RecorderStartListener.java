package com.pelmevex.app.util;

/** Gets the recording's amplitude (MediaRecorder.getMaxAmplitude) while VoiceRecorder records. */
public interface RecorderStartListener {
    void onVolumeChanged(int amplitude);
}
