// Stand-in for ThreatMetrix's internal class P (fraud check, not served): the context holder and the device facts that app.device.probe reads.
package com.threatmetrix.TrustDefender.internal;

import android.content.Context;
import android.location.Location;

public class P {

    /**
     * The application context that probes run with.
     */
    public static class a_2 {
        public final Context a;

        public a_2(Context context) {
            this.a = context;
        }
    }

    /**
     * Wraps a location for a profiling request; null for no location.
     */
    public static XU.c_2 a(Location location, boolean flag) {
        return location == null ? null : new XU.c_2(location, flag);
    }

    /**
     * Path of the installed package file of the app.
     */
    public static String i(a_2 context) {
        return context.a.getApplicationInfo().sourceDir;
    }
}
