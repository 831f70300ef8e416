package com.valretia.zippie.enums;

/**
 * This class store all status of incoming/outcoming call status
 *
 */
public enum CallState {
    /**
     * No code value is attached, so name() is the only stable identifier.
     */
    INCOMING,
    OUTGOING,// Calling the other person
    MISSED,
    FAILED,
    BUSY, // Busy call
    CANCEL,
    NO_ANSWER // NO CHOICE ACCEPT|CANCEL
}
