/*
 * Four plain constants, NONE through TALKING, with no fields.
 */
package com.valretia.webrtc.enums;

public enum CallState {
    NONE,
    OUTGOING,
    INCOMING,
    TALKING
}
