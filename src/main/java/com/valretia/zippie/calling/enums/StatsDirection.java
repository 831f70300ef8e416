/*
 * Two directions, inbound or outbound, that a statistics value can refer to.
 */
package com.valretia.zippie.calling.enums;

public enum  StatsDirection {
    INBOUND,
    OUTBOUND
}
