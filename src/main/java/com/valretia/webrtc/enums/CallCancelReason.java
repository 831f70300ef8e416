/*
 * Seven plain constants with no code or other field attached.
 */
package com.valretia.webrtc.enums;

public enum CallCancelReason {
    REJECT,
    CANCELED,
    PICKUP,
    REMOTE_TIME_OUT,
    TIME_OUT,
    PEER_CONNECTION_FAILED,
    CONNECTION_ERROR
}
