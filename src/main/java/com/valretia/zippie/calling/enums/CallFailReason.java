/*
 * Eleven reasons a call can fail, including server, balance and UNKNOWN cases.
 */
package com.valretia.zippie.calling.enums;

public enum CallFailReason {
    OFFLINE, REJECTED, CANCELED, NO_ANSWER, BUSY, CONNECTION_ERROR,
    BYE_BEFORE_TALKING, VODI_SERVER_ERROR, VODI_BALANCE_INVALID, NATIVE_CALL,
    UNKNOWN
}
