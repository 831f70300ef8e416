// Stand-in for libnsgif's com.hzy.libnsgif.NsGifPlayer (not served): plays a GIF by decoding its frames with GifDecoder on its own thread and handing each to the listener on the main thread.
package com.hzy.libnsgif;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class NsGifPlayer {

    /**
     * Time between two frames; Android's decoder gives no per-frame delays.
     */
    static final int FRAME_INTERVAL_MS = 40;

    final OnFrameAvailable listener;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    String file;
    byte[] buffer;
    volatile boolean playing;
    Thread thread;

    public NsGifPlayer(OnFrameAvailable listener) {
        this.listener = listener;
    }

    public void setFileLoad(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Loops the animation until stop; a still image is shown once. Nothing is shown when the
     * buffer holds no GIF.
     */
    public synchronized void start() {
        if (playing) {
            return;
        }
        final GifDecoder decoder = new GifDecoder();
        if (!decoder.load(buffer)) {
            return;
        }
        playing = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int duration = decoder.getDuration();
                int time = 0;
                while (playing && decoder.decodeFrameAt(time)) {
                    postFrame(decoder.getBitmap());
                    if (duration <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(FRAME_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                    time = (time + FRAME_INTERVAL_MS) % duration;
                }
                playing = false;
            }
        }, "NsGifPlayer");
        thread.start();
    }

    void postFrame(final Bitmap frame) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnFrameAvailable(frame);
                    listener.onRender();
                }
            }
        });
    }

    /**
     * Stops playing; frames not yet shown are dropped.
     */
    public synchronized void stop() {
        playing = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
