// Stand-in for ThreatMetrix's internal class XU (fraud check, not served): holds the location record that P.a makes.
package com.threatmetrix.TrustDefender.internal;

import android.location.Location;

public class XU {

    /**
     * A location given for profiling, with the flag it was given with.
     */
    public static class c_2 {
        public final Location location;
        public final boolean flag;

        c_2(Location location, boolean flag) {
            this.location = location;
            this.flag = flag;
        }
    }
}
