/*
 * Network quality in four levels, from GOOD down to DISCONNECTED.
 */
package com.valretia.zippie.calling.enums;

public enum NetworkStatus {
    GOOD,
    FAIR,
    POOR,
    DISCONNECTED
}
