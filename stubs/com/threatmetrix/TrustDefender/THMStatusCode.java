// Stand-in for ThreatMetrix's com.threatmetrix.TrustDefender.THMStatusCode (fraud check, not served): how a profiling ended.
package com.threatmetrix.TrustDefender;

public enum THMStatusCode {
    THM_OK("Profiling completed"),
    THM_NOT_PROFILED("No profile was collected");

    final String desc;

    THMStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
