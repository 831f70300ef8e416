package com.valretia.zippie.enums;

/**
 * Determine the network quality of user for calling
 */
public enum CallingNetworkStatus {
    /**
     * Quality is declared from best to worst, followed by DISCONNECTED and UNKNOWN.
     */
    GOOD,
    FAIR,
    POOR,
    DISCONNECTED,
    UNKNOWN
}
