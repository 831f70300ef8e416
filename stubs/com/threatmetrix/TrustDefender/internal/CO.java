// Stand-in for ThreatMetrix's internal class CO (fraud check, not served): holds the type of the options of a profiling start.
package com.threatmetrix.TrustDefender.internal;

public class CO {

    /**
     * Options of a profiling start.
     */
    public static class O {
    }
}
