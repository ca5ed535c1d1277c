package com.pelmevex.app.util;

import java.io.File;

/** Told when a VoiceRecorder recording ends: the file, or a failure (too short or an error). */
public interface RecorderStopListener {
    void onRecordFinished(File file);

    void onRecordFailed();
}
