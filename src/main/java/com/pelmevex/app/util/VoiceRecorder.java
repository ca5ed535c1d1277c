package com.pelmevex.app.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Records AMR voice messages with MediaRecorder. While recording, the amplitude goes to the start
 * listener every 200 ms; stop() reports the file to the stop listener, or a failure when the
 * recording is shorter than one second or could not be finished. Listeners run on the main thread.
 */
public final class VoiceRecorder {
    private static VoiceRecorder instance;
    private static final HashMap<String, Integer> durations = new HashMap<String, Integer>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private RecorderStartListener startListener;
    private RecorderStopListener stopListener;
    private File file;
    private long startTime;
    private boolean recording;

    private final Runnable volumePoller = new Runnable() {
        public void run() {
            if (recording && recorder != null) {
                int amplitude = 0;
                try {
                    amplitude = recorder.getMaxAmplitude();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (startListener != null) {
                    startListener.onVolumeChanged(amplitude);
                }
                handler.postDelayed(this, 200);
            }
        }
    };

    private VoiceRecorder() {
    }

    public static synchronized VoiceRecorder getInstance() {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    public void setStartListener(RecorderStartListener listener) {
        this.startListener = listener;
    }

    public void setStopListener(RecorderStopListener listener) {
        this.stopListener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public void start(File file) throws IOException {
        if (recording) {
            return;
        }
        this.file = file;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            throw new IOException(e.getMessage());
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            throw e;
        }
        startTime = System.currentTimeMillis();
        recording = true;
        handler.postDelayed(volumePoller, 200);
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(volumePoller);
        int duration = (int) (System.currentTimeMillis() - startTime);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            ok = false;
        } finally {
            recorder.release();
            recorder = null;
        }
        if (ok && duration >= 1000 && file != null && file.exists()) {
            durations.put(file.getAbsolutePath(), duration);
            if (stopListener != null) {
                stopListener.onRecordFinished(file);
            }
        } else {
            if (file != null) {
                file.delete();
            }
            if (stopListener != null) {
                stopListener.onRecordFailed();
            }
        }
    }

    /** Length in ms: the measured time of a recording made here, else what MediaPlayer reads. */
    public static int getDuration(File file) {
        Integer known = durations.get(file.getAbsolutePath());
        if (known != null) {
            return known.intValue();
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            return Math.max(0, player.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            player.release();
        }
    }
}
