package app.device.probe;

import android.util.Log;

/**
 * Logging of the device probes and the profiling, under one tag per class.
 */
public class DebugLog {

    public static String tagFor(Class<?> type) {
        return "Probe/" + type.getSimpleName();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
