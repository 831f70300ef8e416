/*
 * Records microphone audio to an AAC file through one shared MediaRecorder held by a lazily
 * created singleton. startRecording replaces any earlier recorder and starts writing to the given
 * path, stopRecording stops and frees it, and deleteFile removes a path, logging exceptions
 * instead of throwing them.
 */
package app.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    public MediaRecorder recorder;
    public static AudioRecorder instance;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void stopRecording() {
        try {
            stopAndRelease();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void stopAndRelease() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    public void deleteFile(String nodePath) {
        try {
            FileUtils.deleteDirectory(new File(nodePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startRecording(String path) {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and file, then
        // prepare before start. 60_500 ms caps one take at 60.5 seconds.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        recorder.setMaxDuration(60_500);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
