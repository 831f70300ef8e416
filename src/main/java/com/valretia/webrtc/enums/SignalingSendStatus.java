/*
 * Three plain constants, SENDING, SUCCESS and FAILED, with no fields.
 */
package com.valretia.webrtc.enums;

public enum SignalingSendStatus {
    SENDING,
    SUCCESS,
    FAILED
}
