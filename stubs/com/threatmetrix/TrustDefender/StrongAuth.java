// Stand-in for ThreatMetrix's com.threatmetrix.TrustDefender.StrongAuth (fraud check, not served): holds the type of its callback.
package com.threatmetrix.TrustDefender;

public class StrongAuth {

    /**
     * Callback of a strong authentication; this stand-in makes none.
     */
    public interface a_2 {
    }
}
