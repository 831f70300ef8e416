/*
 * Eight plain constants with no codes or other fields attached.
 */
package com.valretia.webrtc.enums;

public enum CallTerminalReason {
    BYE,
    REMOTE_PICKUP,
    REMOTE_BUSY,
    REMOTE_CANCEL,
    REMOTE_REJECT,
    REMOTE_TIME_OUT,
    REMOTE_BYE,
    PEER_CONNECTION_FAILED
}
