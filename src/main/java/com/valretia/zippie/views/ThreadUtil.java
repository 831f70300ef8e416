package com.valretia.zippie.views;

import android.os.Looper;

/**
 * Guards for code that touches views or adapters and so must run on the main thread.
 */
public class ThreadUtil {

    /**
     * Throws IllegalStateException when the calling thread is not the main thread; the message
     * names the caller.
     */
    public static void throwIfNotCalledOnMainThread(String caller) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(caller + " must be called on the main thread, not on " + Thread.currentThread().getName());
        }
    }
}
