/*
 * Six plain constants with no fields or codes.
 */
package com.valretia.webrtc.enums;

public enum EndCallType {
    BUSY,
    BYE,
    CANCEL,
    PICKUP,
    REJECT,
    TIMEOUT;
}
