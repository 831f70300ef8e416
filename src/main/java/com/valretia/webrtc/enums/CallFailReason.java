/*
 * Nine plain constants, UNKNOWN among them, with no fields or codes.
 */
package com.valretia.webrtc.enums;

public enum CallFailReason {
    OFFLINE,
    NO_ANSWER,
    REJECTED,
    CANCELED,
    BUSY,
    BYE_BEFORE_TALKING,
    PEER_CONNECTION_FAILED,
    CONNECTION_ERROR,
    UNKNOWN
}
