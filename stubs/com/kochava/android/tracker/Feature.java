// Stand-in for Kochava's com.kochava.android.tracker.Feature (not served): an attribution tracker that sends nothing and has no attribution to tell.
package com.kochava.android.tracker;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class Feature {

    static Handler attributionHandler;

    final Map<String, Object> initData;

    public Feature(Context context, HashMap<String, Object> initData) {
        this.initData = new HashMap<>(initData);
    }

    /**
     * The handler would get attribution messages; this stand-in has none to send.
     */
    public static void setAttributionHandler(Handler handler) {
        attributionHandler = handler;
    }

    /**
     * No attribution was received.
     */
    public static String getAttributionData() {
        return null;
    }
}
